/*
 * One search runs at a time on a background thread that owns its socket. The shared socket field
 * marks the current run: when stopRun clears it or a new start replaces it, the old loop ends, and
 * closing the socket wakes a blocked receive. Devices are deduplicated by did within one run only.
 */
package com.dalmenix.uniplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * LAN search for devices: sends {"cmd":"search"} by UDP to the given port of searchHost (the LAN's
 * broadcast address; a setting) once a second until stopRun, and hands each device that answers
 * ({"res","type","did","pwd","ver"}) to the handler once, as a Message whose obj is its DeviceInfo.
 */
public class AqDeviceFind {
    /**
     * Read when a run starts, so a change applies from the next start.
     */
    public static String searchHost = "255.255.255.255";
    private static final AqDeviceFind INSTANCE = new AqDeviceFind();
    private Handler handler;
    /**
     * Volatile so the search thread sees the change made by stopRun or start without locking.
     */
    private volatile DatagramSocket socket;

    public static AqDeviceFind getInstance() {
        return INSTANCE;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized void start(Activity activity, int port) {
        // Ends any earlier run first, so a second start restarts the search rather than running
        // two.
        stopRun();
        final DatagramSocket s;
        try {
            s = new DatagramSocket();
            s.setBroadcast(true);
            // The 1-second receive timeout lets the loop send again each second even when nothing
            // answers.
            s.setSoTimeout(1000);
        } catch (Exception e) {
            // If the socket can't be opened, no search starts and the field stays null.
            return;
        }
        socket = s;
        new Thread(() -> {
            byte[] ask = "{\"cmd\":\"search\"}".getBytes(StandardCharsets.UTF_8);
            byte[] buf = new byte[1024];
            Set<String> found = new HashSet<>();
            try {
                InetAddress to = InetAddress.getByName(searchHost);
                // Compares against this run's own socket, so once another start replaces it this
                // thread quits.
                while (socket == s) {
                    s.send(new DatagramPacket(ask, ask.length, to, port));
                    long next = System.currentTimeMillis() + 1000;
                    // Reads answers until the second is up, then goes round to send the next ask.
                    while (socket == s && System.currentTimeMillis() < next) {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        try {
                            s.receive(p);
                        } catch (SocketTimeoutException e) {
                            // A timeout only means nothing arrived; the time check decides whether
                            // to keep reading or to send again.
                            continue;
                        }
                        DeviceInfo device;
                        try {
                            JSONObject answer = JSON.parseObject(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                            device = new DeviceInfo(answer);
                        } catch (Exception e) {
                            continue;
                        }
                        // A device without a did is keyed as null, so only the first such device
                        // is reported in a run.
                        if (found.add(device.getDid()) && handler != null) {
                            handler.sendMessage(Message.obtain(handler, 0, device));
                        }
                    }
                }
            } catch (Exception ignored) {
                // closed by stopRun
            } finally {
                // Closed here as well as in stopRun; closing an already closed socket has no
                // effect.
                s.close();
            }
        }).start();
    }

    public synchronized void stopRun() {
        DatagramSocket s = socket;
        // Clearing the field first makes the loop's check fail, and closing then breaks a blocked
        // receive with an exception that the thread catches.
        socket = null;
        if (s != null) s.close();
    }
}
