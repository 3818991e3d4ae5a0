/*
 * Integer ids for binding variables, matched by setVariable overrides such as the item rows.
 */
package com.torsano.sy

object BR {
    const val item = 1
    const val model = 2
    const val click = 3
}
