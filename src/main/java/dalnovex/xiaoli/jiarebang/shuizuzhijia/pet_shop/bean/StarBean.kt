package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean

class StarBean(var isCheck: Boolean)
