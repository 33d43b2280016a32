/*
 * Gives a companion object one lazily created instance of T, built from the argument of the first
 * call. Both getters use double-checked locking on the volatile field, and arguments passed after
 * the first are ignored.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util

/**
 * Desc  创建类的单例实现帮助类
 */
open class SingletonHolder<out T : Any, in A>(private var creator: ((A) -> T)?) {

    @Volatile
    private var instance: T? = null

    fun getInstance2(arg: A): T {
        return instance ?: synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                // Dropping the creator after first use releases whatever it captured.
                creator = null
            }
        }
    }

    fun getInstance(arg1: A): T {
        if (instance == null) {
            synchronized(this) {
                if (instance == null) {
                    instance = creator!!(arg1)
                }
            }
        }
        return instance!!
    }
}
