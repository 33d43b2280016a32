// Stand-in for the HiFlying smartlink SDK (a Wi-Fi provisioning device SDK, not served). It sends the
// Wi-Fi credentials ("ssid\npassword", UTF-8) by UDP to host:port every 300 ms; a module that joined answers
// "mac,id" (its ip is the sender's): reported with onLinked, then onCompleted; with no
// answer in timeoutMs, onTimeOut. host, port and timeoutMs are settings (the real SDK sends multicast).
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class MulticastSmartLinker implements ISmartLinker {
    public static String host = "239.1.2.110";
    public static int port = 49999;
    public static long timeoutMs = 60000;
    private static final MulticastSmartLinker INSTANCE = new MulticastSmartLinker();

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnSmartLinkListener listener;
    private int mixType;
    private volatile DatagramSocket socket;

    public static MulticastSmartLinker getInstance() {
        return INSTANCE;
    }

    /**
     * The value is stored but never read, so unlike the SDK, the mix type changes nothing here.
     */
    public void setMixType(int mixType) {
        this.mixType = mixType;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start(Context context, String password, String... ssid) throws Exception {
        stop();
        final DatagramSocket s = new DatagramSocket();
        s.setSoTimeout(300);
        socket = s;
        final byte[] data = (ssid[0] + "\n" + password).getBytes(StandardCharsets.UTF_8);
        final InetAddress to = InetAddress.getByName(host);
        new Thread(() -> {
            long end = System.currentTimeMillis() + timeoutMs;
            byte[] buf = new byte[256];
            try {
                while (socket == s) {
                    if (System.currentTimeMillis() > end) {
                        post(() -> listener.onTimeOut());
                        break;
                    }
                    s.send(new DatagramPacket(data, data.length, to, port));
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        s.receive(p);
                        String[] a = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).split(",");
                        SmartLinkedModule m = new SmartLinkedModule(a[0], p.getAddress().getHostAddress(), a.length > 1 ? a[1] : "");
                        post(() -> listener.onLinked(m));
                        post(() -> listener.onCompleted());
                        break;
                    } catch (SocketTimeoutException ignored) {
                    }
                }
            } catch (Exception ignored) {
                // closed by stop()
            } finally {
                s.close();
                if (socket == s) socket = null;
            }
        }).start();
    }

    private void post(Runnable r) {
        if (listener != null) main.post(r);
    }

    @Override
    public synchronized void stop() {
        DatagramSocket s = socket;
        socket = null;
        if (s != null) s.close();
    }
}
