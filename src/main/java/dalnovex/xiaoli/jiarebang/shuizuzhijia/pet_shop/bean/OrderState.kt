package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

class OrderState {
    var id: String = ""
    var order_status: String = ""
}
