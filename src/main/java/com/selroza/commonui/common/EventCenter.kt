/*
 * Event carrying an integer code and an optional payload, received by BaseVMActivity.onEvent
 * through EventBus.
 */
package com.selroza.commonui.common

class EventCenter<T>(val eventCode: Int, val data: T? = null)
