package dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker

/** A picked day; month is 0-based, as in Calendar. */
data class DateBean(val year: Int, val month: Int, val day: Int)
