/*
 * Declares an empty settings type with no fields or behaviour.
 */
package com.box.persistence.bean

class BoxSetting
