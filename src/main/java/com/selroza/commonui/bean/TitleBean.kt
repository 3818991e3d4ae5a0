/*
 * Immutable pair of title and right-hand title, built through a fluent builder where unset fields
 * stay null.
 */
package com.selroza.commonui.bean

class TitleBean(val title: String?, val rightTitle: String?) {
    class Builder {
        private var title: String? = null
        private var rightTitle: String? = null

        /**
         * Each setter returns the builder itself, so calls chain before build.
         */
        fun title(title: String) = apply { this.title = title }
        fun rightTitle(rightTitle: String) = apply { this.rightTitle = rightTitle }
        fun build() = TitleBean(title, rightTitle)
    }

    companion object {
        fun builder() = Builder()
    }
}
