package com.dalmenix.pondteam.bean

/** One of the user's forum posts in the list grouped by day; display_type 0 shows the day, 101 hides it. */
class MyPostListModel {
    var id: Int = 0
    var title: String = ""
    var content: String = ""
    var img: List<String>? = null
    /** yyyy-MM-dd */
    var create_time_desc: String = ""
    var display_type: Int = 0
}
