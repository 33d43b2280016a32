package dalnovex.xiaoli.jiarebang.beans

/** An order placed at the store (pay in cents; state 1 to pay, 2 to deliver, 3 to receive, 4 to evaluate, 5 done, 6 after-sale). */
class StoreOrder {
    var order_code: String = ""
    var state: Int = 0
    var pay: Int = 0
    var date: String = ""
}
