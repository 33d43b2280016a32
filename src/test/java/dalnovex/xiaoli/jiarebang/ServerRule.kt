package dalnovex.xiaoli.jiarebang

import android.os.Looper
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.volley.VolleyPresenter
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
        Const.CERT_QUERY_URL = Const.baseUrl + "cert?chip_code=%s"
    }

    override fun after() {
        // the app's one Volley queue outlives the test: what it still holds must not answer the next one
        volley()?.cancelAll(RequestQueue.RequestFilter { true })
        server.stop()
    }
}

private fun volley() = VolleyPresenter::class.java.getDeclaredField("queue").apply { isAccessible = true }.get(null) as RequestQueue?

/** Idles the main looper until every request sent so far has been answered and its answer delivered. */
fun waitForAnswers(timeoutMs: Long = 5000) = waitFor(timeoutMs) {
    val current = RequestQueue::class.java.getDeclaredField("mCurrentRequests").apply { isAccessible = true }
    // (requests cancelled at the end of an earlier test may stay listed: their delivery went with that test's looper)
    (volley()?.let { current.get(it) as Set<*> })?.none { !(it as Request<*>).isCanceled } ?: true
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
