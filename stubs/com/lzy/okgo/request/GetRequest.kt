// Stand-in for OkGo's GetRequest: the url a download task fetches.
package com.lzy.okgo.request

class GetRequest<T>(val url: String)
