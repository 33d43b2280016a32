package dalnovex.xiaoli.jiarebang.beans

import java.io.Serializable

/** A live channel and its programmes (the first one is the current). */
class LiveChannelListBean : Serializable {
    var id: Int = 0
    var programme_list: List<ProgrammeBean> = ArrayList()

    class ProgrammeBean : Serializable {
        /** 0 for a live stream. */
        var pg_type: Int = 0
        /** 1 while streaming. */
        var streamStatus: Int = 0
        var room_id: String = ""
        var nick: String = ""
    }
}
