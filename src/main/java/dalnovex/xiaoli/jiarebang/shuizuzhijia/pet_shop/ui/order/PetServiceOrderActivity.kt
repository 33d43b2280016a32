/*
 * Shows service orders split into five status tabs. Each page is a ServiceOrderFragment built with
 * a status filter (an empty filter on the first page) and paged through a BaseFragmentAdapter in
 * the ViewPager that the TabLayout is bound to. Selecting a tab calls onHiddenChanged(false) on
 * the fragment at the same position, and page changes record the current position in index.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import kotlinx.android.synthetic.main.activity_pet_service_order.*

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.baseadapter.BaseFragmentAdapter

class PetServiceOrderActivity :BaseActivity(){
    private lateinit var fragments:Array<Fragment>
    private lateinit var pageTitles :Array<String>
    private var adapter:BaseFragmentAdapter?=null

    override fun setView(): Int {
      return  R.layout.activity_pet_service_order
    }
    var index=0
    var type=0
    override fun initViews(savedInstanceState: Bundle?) {
        initCustomToolbar("服务订单")
        // Fragments and pageTitles are matched by array position, so both arrays must keep the
        // same length and order.
        fragments= arrayOf(ServiceOrderFragment.getInstance(""),ServiceOrderFragment.getInstance("initial"),ServiceOrderFragment.getInstance("store_confirm"),ServiceOrderFragment.getInstance("rider_confirm"),ServiceOrderFragment.getInstance("complete"))
        pageTitles= arrayOf("全部","待接单","待确认","待服务","待评价")

        adapter= BaseFragmentAdapter(supportFragmentManager,fragments, pageTitles)
        viewpager.adapter=adapter
        tab.setupWithViewPager(viewpager)
        // Index is still its initial 0 here unless it was set before initViews ran, so the pager
        // opens on the first tab by default.
        viewpager.currentItem=index
        viewpager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab))
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab) {
            }

            override fun onTabSelected(p0: TabLayout.Tab) {
                // The tab position is used directly as the fragments array index; a position
                // outside 0 to 4 matches no branch and does nothing.
                when(p0.position){
                    0 ->{
                        // Calling onHiddenChanged(false) tells the fragment it is visible again,
                        // even though the pager never hides it.
                        fragments[0].onHiddenChanged(false)
                    }
                    1 ->{
                        fragments[1].onHiddenChanged(false)
                    }
                    2 ->{
                        fragments[2].onHiddenChanged(false)
                    }
                    3 ->{
                        fragments[3].onHiddenChanged(false)
                    }
                    4 ->{
                        fragments[4].onHiddenChanged(false)
                    }
                }
            }
        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                // Keeps index equal to the page on screen, whether reached by swiping or by
                // tapping a tab.
                index=p0
            }
        })
    }

    override fun initData() {

    }
}
