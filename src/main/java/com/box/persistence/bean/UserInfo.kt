/*
 * Holds a user's login name and money as strings, both empty by default.
 */
package com.box.persistence.bean

class UserInfo(var user_login: String = "", var money: String = "")
