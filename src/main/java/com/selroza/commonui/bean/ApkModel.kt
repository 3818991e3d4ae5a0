/*
 * Serializable app entry with an id, names, package name, icon and download addresses, and an
 * integer priority.
 */
package com.selroza.commonui.bean

import java.io.Serializable

class ApkModel : Serializable {
    var id = ""
    var name = ""
    var name_sub = ""
    var packagename = ""
    var iconUrl = ""
    var platUrl = ""
    var url = ""
    var priority = 0
}
