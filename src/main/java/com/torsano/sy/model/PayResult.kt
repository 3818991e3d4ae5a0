/*
 * Order id and htmlurl returned by the order-creating requests.
 */
package com.torsano.sy.model

data class PayResult(var orderid: String = "", var htmlurl: String = "")
