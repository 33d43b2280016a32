/*
 * Tests ChatTcp against a ServerSocket on the loopback address that plays the chat server. Frames
 * in both directions are a 4-byte big-endian length followed by that many bytes of GB2312 JSON;
 * the content of incoming messages is DES-encrypted JSON in Base64, built by encode. The listener
 * receives one list per frame, so the queue is polled once per frame sent. ChatTcp.getInstance
 * returns one shared client, so each test closes it at the end.
 */
package dalnovex.xiaoli.jiarebang.utils

import android.util.Base64
import dalnovex.xiaoli.jiarebang.beans.BaseChatResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.nio.ByteBuffer
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/** The live-room chat client against a local TCP peer on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class ChatTcpTest {
    private fun encode(text: String): String {
        // ECB with PKCS5 padding; the encrypted bytes are Base64-encoded with NO_WRAP, so no line
        // break ends up inside the JSON string.
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec("YOUR_DES_KEY".toByteArray())))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }

    /** One frame in one write. */
    private fun DataOutputStream.frame(json: String) {
        // The length counts encoded bytes, not characters: in GB2312 each of the two characters in
        // "你好" takes 2 bytes, 4 in all.
        val bytes = json.toByteArray(charset("GB2312"))
        // Header and body go out in one write; ByteBuffer.putInt is big-endian, as readInt expects
        // on the other side.
        write(ByteBuffer.allocate(4 + bytes.size).putInt(bytes.size).put(bytes).array())
        flush()
    }

    @Test
    fun entersTheRoomReceivesDecodedMessagesAndCloses() {
        // Port 0 lets the system choose a free port, read back through localPort.
        val peer = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        val received = LinkedBlockingQueue<ArrayList<BaseChatResponse>>()
        val chat = ChatTcp.getInstance()
        chat.setmSocketListener { received.add(it) }
        chat.connecSocket("127.0.0.1", peer.localPort)
        val conn = peer.accept()
        val input = DataInputStream(conn.getInputStream())
        val out = DataOutputStream(conn.getOutputStream())
        // Gives the client time after the connection is accepted before the test sends.
        Thread.sleep(200)

        chat.sendEnterLivingRoomMessage("room1", "1001", "小李")
        // The client's frame is read with the same length-prefixed layout.
        val sent = ByteArray(input.readInt()).also { input.readFully(it) }
        val enter = JSONObject(String(sent, charset("GB2312")))
        assertEquals(ChatParams.TYPE_ENTER, enter.getString("type"))
        assertEquals("小李", enter.getString("nick"))

        // one object frame, then an array frame with two messages, in one write
        val chatLine = """{"type":"03000","content":"${encode("""{"nick":"阿明","text":"你好"}""")}"}"""
        val comment = """{"type":"000000","content":"${encode("""{"nickname":"小红","comment":"好看","parent_id":0}""")}"}"""
        out.frame(chatLine)
        // The array frame gives the listener one list whose entries keep their order.
        out.frame("[$chatLine,$comment]")
        val first = received.poll(3, TimeUnit.SECONDS)!!
        assertEquals("你好", first[0].contentBean.text)
        val second = received.poll(3, TimeUnit.SECONDS)!!
        assertEquals(listOf("03000", "000000"), second.map { it.type })
        assertEquals("好看", second[1].contentBean.comment)
        // a frame longer than one read (2048 bytes) comes in parts
        out.frame("[" + List(30) { chatLine }.joinToString(",") + "]")
        assertEquals(30, received.poll(3, TimeUnit.SECONDS)!!.size)

        chat.closeSocket()
        // For one second after closeSocket, no new connection may arrive.
        peer.soTimeout = 1000
        val reconnect = try { peer.accept() } catch (e: SocketTimeoutException) { null }
        assertNull("a closed client does not reconnect", reconnect)
        peer.close()
    }

    @Test
    fun aDroppedConnectionIsTriedAgainAfterAPause() {
        val peer = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        val chat = ChatTcp.getInstance()
        chat.connecSocket("127.0.0.1", peer.localPort)
        val conn = peer.accept()
        Thread.sleep(200)
        // count is read before the drop so that only later attempts are counted.
        val tries = chat.count
        peer.close() // the server goes away: the connection is reset and new ones are refused
        // A linger time of 0 makes close reset the connection, and with the listening socket
        // closed, new attempts are refused.
        conn.setSoLinger(true, 0)
        conn.close()
        Thread.sleep(1000)
        chat.closeSocket()
        // At most one more attempt in that second shows the client waits between tries.
        assertTrue("${chat.count - tries} tries in a second", chat.count - tries <= 1)
    }
}
