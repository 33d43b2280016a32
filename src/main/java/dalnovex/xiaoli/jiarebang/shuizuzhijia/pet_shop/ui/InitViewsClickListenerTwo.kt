/*
 * Singleton click listener whose onClick ignores the view and does nothing.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui

import android.view.View

internal object InitViewsClickListenerTwo : View.OnClickListener {
    override fun onClick(view: View?) {

    }
}
