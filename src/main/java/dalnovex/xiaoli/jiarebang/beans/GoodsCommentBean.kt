package dalnovex.xiaoli.jiarebang.beans

/** One page of a goods' comments and the counts of good, middle and bad ones. */
class GoodsCommentBean {
    var list: List<ListBean> = ArrayList()
    var perfect_count: Int = 0
    var good_count: Int = 0
    var low_count: Int = 0

    class ListBean {
        var id: Int = 0
        var uname: String = ""
        var text: String = ""
        var level: Int = 0
        var imgs: String = ""
        var time: String = ""
        var like_count: Int = 0
        /** 1 when the user has liked this comment. */
        var is_evaluated: Int = 0
    }
}
