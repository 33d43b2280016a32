package com.dalmenix.pondteam.bean

/** A page of system messages. */
class MessageBean {
    var list: List<MessageArrayEntity> = ArrayList()

    class MessageArrayEntity {
        var title: String = ""
        var content: String = ""
        /** seconds */
        var createTime: String = "0"
        /** "1" once read */
        var msgStatus: String? = null
    }
}
