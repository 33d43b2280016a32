package dalnovex.xiaoli.jiarebang.sunsunlingshou.activity

import android.os.Bundle
import com.dalmenix.pondteam.base.BaseActivity

/**
 * Base of the retail screens that name their layout: onCreate sets getLayoutId() (binding the view
 * fields named after its ids, as BaseActivity does) and then runs initData().
 */
abstract class BaseOtherActivity : BaseActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initData()
    }
}
