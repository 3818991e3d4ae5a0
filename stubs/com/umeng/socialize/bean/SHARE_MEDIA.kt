// Stand-in for the Umeng share platforms: board label and the platform app's package.
package com.umeng.socialize.bean

enum class SHARE_MEDIA(val label: String, val pkg: String) {
    WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("朋友圈", "com.tencent.mm"),
    QQ("QQ", "com.tencent.mobileqq"),
    QZONE("QQ空间", "com.tencent.mobileqq")
}
