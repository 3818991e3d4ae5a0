/*
 * Introduction payload: a list of Photo entries, each holding only a URL.
 */
package com.torsano.sy.model

data class GameDetailIntroduceResult(var photo: MutableList<Photo> = mutableListOf()) {
    data class Photo(var url: String = "")
}
