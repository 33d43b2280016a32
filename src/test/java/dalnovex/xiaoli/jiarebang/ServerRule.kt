package dalnovex.xiaoli.jiarebang

import android.os.Looper
import com.dalmenix.pondteam.utils.Const
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** Runs stubs/server, fresh for each test, on a free port that Const.baseUrl is pointed at. */
class ServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start(0)
        Const.baseUrl = "http://127.0.0.1:${server.port()}/"
        Const.imgurl = Const.baseUrl + "img/"
    }

    override fun after() {
        server.stop()
    }
}

/** Idles the main looper until [done] holds (answers come from the server on Volley's threads). */
fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        Thread.sleep(20)
    }
}
