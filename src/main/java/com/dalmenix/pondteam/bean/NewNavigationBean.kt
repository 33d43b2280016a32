package com.dalmenix.pondteam.bean

import java.io.Serializable

/** Stores of the chain found by a branch search. */
class NewNavigationBean {
    var records: List<NavigationDetail> = ArrayList()

    class NavigationDetail : Serializable {
        var name: String = ""
        var lat: Double = 0.0
        var lng: Double = 0.0
        /** 1, 2 or 3: the kinds in R.array.store_types. */
        var storeType: Int = 0
        var addressDetail: String = ""
        var personName: String = ""
        var telephone: String = ""
        var mobile: String = ""
        var cityNo: String = ""
    }
}
