package com.dalmenix.pondteam.bean

/** A page of the chain's branch stores (retail branch search). */
class NavigationBean {
    var list: MutableList<NavigationDetail>? = null

    class NavigationDetail {
        var name: String? = null
        var addressDetail: String? = null
        var taobao_store_url: String? = null
    }
}
