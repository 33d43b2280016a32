package com.dalmenix.pondteam.bean

/** A page of a forum post's comments (each with its replies), the post itself in PostsAll. */
class TieZiModel {
    var list: List<TieZiEntity> = ArrayList()

    class PostsAll {
        var id: Int = 0
        var uid: Int = 0
        var uname: String = ""
        var title: String = ""
        var content: String = ""
        /** seconds */
        var create_time: String = ""
        var create_time_desc: String = ""
        var views: Int = 0
        var img: List<String> = ArrayList()
    }

    class TieZiEntity {
        var id: String = ""
        /** the post */
        var pid: String = ""
        var uid: String = ""
        var uname: String = ""
        var to_uid: String = ""
        var to_uname: String = ""
        var content: String = ""
        /** seconds */
        var create_time: String = ""
        var img: ArrayList<String>? = ArrayList()
        var replys_info: List<TieZiEntity> = ArrayList()
    }
}
