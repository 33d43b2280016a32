package dalnovex.xiaoli.jiarebang

import android.os.Looper
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** Runs stubs/server on the port the server_url setting names, fresh for each test. */
class ServerRule : ExternalResource() {
    var server: StubServer? = null

    override fun before() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
    }

    override fun after() {
        server?.stop()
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
