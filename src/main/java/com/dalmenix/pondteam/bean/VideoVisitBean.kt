package com.dalmenix.pondteam.bean

/** A comment on a shared video; parent_id 0 for a top-level comment, else the comment it answers. */
class VideoVisitBean {
    var uid: Int = 0
    var nickname: String = ""
    var comment: String = ""
    var parent_id: Int = 0
    var at_user_nick: String = ""
    /** seconds */
    var create_time: String = ""
}
