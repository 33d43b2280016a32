package dalnovex.xiaoli.jiarebang

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import dalnovex.xiaoli.jiarebang.shuizuzhijia.AquariumHomeMainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StubServer

/**
 * The app's start under Robolectric, its host here (README: start command, not part of the tests):
 * runs stubs/server where the server_url setting points, launches the launcher and prints its screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val server = StubServer.start(StubServer.DEFAULT_PORT)
        try {
            val activity = Robolectric.buildActivity(AquariumHomeMainActivity::class.java).setup().get()
            waitFor(10000) { activity.devices.isNotEmpty() || activity.tv_empty.text.isNotEmpty() }
            println("=== " + activity.javaClass.simpleName + " ===")
            printViews(activity.window.decorView, "")
        } finally {
            server.stop()
        }
    }

    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is ListView -> for (i in 0 until view.adapter.count) println("$indent- " + view.adapter.getItem(i))
            is TextView -> if (view.text.isNotEmpty()) println(indent + view.text)
            is ViewGroup -> for (i in 0 until view.childCount) printViews(view.getChildAt(i), indent)
        }
    }
}
