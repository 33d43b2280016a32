package dalnovex.xiaoli.jiarebang.beans

/** The server's answer to an image upload: one entry per stored image. */
class UploadImageBean {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var id: Int = 0
        var imgurl: String = ""
    }
}
