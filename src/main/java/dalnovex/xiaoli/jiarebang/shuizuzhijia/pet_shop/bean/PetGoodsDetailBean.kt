package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

class PetGoodsDetailBean {
    var imgs: List<Img> = ArrayList()
    var detail: String = ""
    var price: String = ""
    var name: String = ""
    var sku: List<Sku> = ArrayList()

    class Img {
        var value: String = ""
    }
}
