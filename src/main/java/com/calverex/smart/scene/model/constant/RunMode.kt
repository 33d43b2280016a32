package com.calverex.smart.scene.model.constant

/**
 * desc   : run mode
 */
enum class RunMode(val mode:String){
    /**
     * local run mode
     */
    LOCAL("local"),

    /**
     * cloud run mode
     */
    CLOUD("cloud");

    companion object{
        @JvmStatic
        fun getByValue(mode:String?): RunMode?{
            RunMode.values().forEach {
                if (it.mode == mode) return it
            }
            return null
        }
    }
}
