/*
 * Keeps one shared TCP connection to a chat server, reads packets framed by a four-byte length,
 * and hands the decoded chat messages to one registered listener. connecSocket starts a
 * SendThread. That thread connects, then loops reading bytes, cutting complete frames out and
 * passing each one to handleData, which parses the JSON, decodes the content and calls the
 * listener. The send methods write to the same socket field, and sendChatMessage refuses sends
 * less than three seconds apart. The flag field is shared by the read loop, retry and closeSocket:
 * once closeSocket clears it, the reading stops and no reconnect is made.
 */
package dalnovex.xiaoli.jiarebang.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalmenix.pondteam.utils.LogUtils;
import com.dalmenix.pondteam.utils.loadingutil.MAlert;
import com.dalmenix.pondteam.volley.DESUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import dalnovex.xiaoli.jiarebang.beans.BaseChatResponse;

/**
 * Socket 工具类
 */
public class ChatTcp {
    public static String TAG = "chat_socket";
    private static ChatTcp instance;
    /**
     * Set to false by closeSocket or when the socket is found closed; while it is false the read
     * loop exits and retry does not reconnect.
     */
    private boolean flag = true;
    /**
     * Counts connection attempts, one per run of a SendThread, retries included.
     */
    int count = 0;

    /**
     * Synchronized so that threads calling at the same time share one instance.
     */
    public static synchronized ChatTcp getInstance() {
        if (instance == null) {
            instance = new ChatTcp();
        }

        return instance;
    }

    /**
     * Replaced by each SendThread run; while it is null the send methods return without writing.
     */
    private Socket socket;

    public void setmSocketListener(SocketListener mSocketListener) {
        this.mSocketListener = mSocketListener;
    }

    private SocketListener mSocketListener;

    /**
     * Called on the reading thread, and only with a non-empty list.
     */
    public interface SocketListener {
        void onResponse(ArrayList<BaseChatResponse> result);
    }

    public void connecSocket(final String ip, final int port) {
        LogUtils.w(TAG, "Ready to connect...");
        // Resetting the timer here means a chat message sent within three seconds of connecting is
        // refused.
        lastMessageTime = System.currentTimeMillis();
        new SendThread(ip, port).start();
    }

    class SendThread extends Thread {
        String ip;
        int port;

        public SendThread(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        @Override
        public void run() {
            super.run();
            socket = null;
            socket = new Socket();
            // Keeps this thread's own socket, so the catch blocks close it even if the field has
            // since been replaced or set to null.
            Socket own = socket;
            try {
                byte[] buffer = new byte[2048];
                byte[] pending = new byte[0];
                count++;
                LogUtils.w(TAG, "正在连接socket");
                InetSocketAddress address = new InetSocketAddress(ip, port);
                if (socket != null) {
                    // Waits at most 2000 ms for the connection; a timeout throws and leads to the
                    // retry path.
                    socket.connect(address, 2000);
                }
                LogUtils.w(TAG, "Connect server success  " + ip + ",port：" + port);

                flag = true;

                if (socket == null) {
                    return;
                }
                while (flag) {
                    if (socket.isClosed()) {
                        flag = false;
                        socket = null;
                        break;
                    }

                    // Blocks until bytes arrive; closing the socket from closeSocket makes this
                    // throw a SocketException.
                    int l = socket.getInputStream().read(buffer);
                    if (l < 0) {
                        // End of stream leaves the loop and ends the thread without a retry.
                        break;
                    }
                    if (l > 0) {
                        // Puts the unfinished bytes left from the previous read in front of the
                        // new ones, so a frame split across reads is rebuilt.
                        byte[] data = new byte[pending.length + l];
                        System.arraycopy(pending, 0, data, 0, pending.length);
                        System.arraycopy(buffer, 0, data, pending.length, l);
                        int rlen = 0;
                        // each packet: 4-byte big-endian length followed by the payload
                        while (rlen < data.length && rlen + 4 < data.length) {
                            int findex = rlen + 4;
                            // The four header bytes are weighted by 256³, 256², 256 and 1; the
                            // header 00 00 01 02 gives 258, so the payload is data[4..261].
                            int dlen = BaseConversion.byteToInt(data[rlen]) * 256 * 256 * 256
                                    + BaseConversion.byteToInt(data[rlen + 1]) * 256 * 256
                                    + BaseConversion.byteToInt(data[rlen + 2]) * 256
                                    + BaseConversion.byteToInt(data[rlen + 3]);
                            // An incomplete frame stays unread; the leftover copy below carries it
                            // into the next read.
                            if (findex + dlen > data.length) {
                                break;
                            }

                            byte[] Realdata = new byte[dlen];
                            System.arraycopy(data, findex, Realdata, 0, Realdata.length);
                            // The payload is decoded as GB2312, then NUL characters and
                            // backslashes are removed before parsing.
                            String getdataString2 = new String(Realdata, 0, Realdata.length, "gb2312");
                            getdataString2 = getdataString2.replaceAll("\0", "");
                            getdataString2 = getdataString2.replaceAll("\\\\", "");
                            // Moves to the next header: after a 258-byte payload, rlen grows by
                            // 262.
                            rlen += dlen + 4;
                            handleData(getdataString2);


                        }
                        // Whatever follows the last complete frame, including a header of four
                        // bytes or fewer, becomes the pending prefix.
                        pending = new byte[data.length - rlen];
                        System.arraycopy(data, rlen, pending, 0, pending.length);
                    }

                }
            } catch (SocketException e) {
                closeQuietly(own);
                // Any failure closes this thread's socket and, after the pause in retry, starts a
                // new SendThread.
                retry();
                LogUtils.w(TAG, "Connect fail, socket Exception：" + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                closeQuietly(own);
                retry();
                LogUtils.w(TAG, "Connect fail IO Exception：" + e.getMessage());
                e.printStackTrace();
            } catch (Exception mEvent) {
                closeQuietly(own);
                retry();
            }
        }

        /** Connects again after a pause, so a refused connection is not retried at once; a closed client stays closed. */
        private void retry() {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException interrupted) {
                return;
            }
            // After closeSocket the flag is false, so the exception caused by closing the socket
            // ends here with no reconnect.
            if (flag) {
                connecSocket(ip, port);
            }
        }
    }


    /**
     * Accepts null, and reports a close error only by printing it.
     */
    private void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes on the caller's thread as UTF-8; a write error is printed and not reported to the
     * caller.
     */
    public void sendProtocol(String str) {
        if (socket == null) {
            return;
        }
        try {

            socket.getOutputStream().write(str.getBytes("UTF-8"));
            LogUtils.w(TAG, "sendProtocol: " + str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the outcome from the writer thread back to the byte-array sendProtocol.
     */
    boolean result = false;


    /**
     * 发送聊天协议
     *
     * @param b byte[] 字节数组
     */
    public boolean sendProtocol(final byte[] b) {


        // The write runs on a separate thread, which the caller then waits for.
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (socket == null) {
                    return;
                }
                try {
                    socket.getOutputStream().write(b);
                    LogUtils.w(TAG, "send byte[] length：" + b.length);
                    result = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        };
        // Reset before each send, so a null socket, where run returns at once, yields false.
        result = false;
        thread.start();
        try {
            // Waiting makes the returned result reflect this write. If interrupted, it restores
            // the interrupt status and returns false.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }

        return result;
    }

    /**
     * 上次发送消息的时间
     */
    long lastMessageTime = System.currentTimeMillis();

    /**
     * 发送聊天文字
     *
     * @param roomId   聊天室ID
     * @param userId   用户Id
     * @param nickName 用户名称
     * @param type     发送的聊天消息类型
     * @param content  信息内容
     * @return
     */
    public boolean sendChatMessage(String roomId, String userId, String nickName, String type, String content) {
        // The bound is inclusive: with a last send at 10000 ms, a call at 13000 is refused with an
        // alert and one at 13001 goes through.
        if ((System.currentTimeMillis() - lastMessageTime) <= 3000) {
            MAlert.alert("消息发送频率不能超过3秒");
            return false;
        }
        lastMessageTime = System.currentTimeMillis();


        return sendProtocol(new ChatParams().sendParamsMap(roomId, userId, nickName, type, content));
    }

    /**
     * 发送聊天文字
     *
     * @param roomId   聊天室ID
     * @param userId   用户Id
     * @param nickName 用户名称
     * @param type     发送的聊天消息类型
     * @param content  信息内容
     * @param talk     直播ID
     * @return
     */
    public boolean sendChatMessage(String roomId, String userId, String nickName, String type, String content, String talk) {
        if ((System.currentTimeMillis() - lastMessageTime) <= 3000) {
            MAlert.alert("消息发送频率不能超过3秒");
            return false;
        }
        // Updated before the send, so a failed send still starts a new three-second window.
        lastMessageTime = System.currentTimeMillis();

        return sendProtocol(new ChatParams().sendParamsMap(roomId, userId, nickName, type, content, talk));
    }

    /**
     * 进入聊天室
     *
     * @param roomId   聊天室id
     * @param userId   用户id
     * @param nickname 用户昵称
     */
    public boolean sendEnterLivingRoomMessage(String roomId, String userId, String nickname) {
        return sendProtocol(new ChatParams().enterLivingRoom(roomId, userId, nickname));
    }

    /**
     * 离开聊天室
     *
     * @param roomId 聊天室id
     * @param userId 用户id
     */
    public boolean sendLeaveLivingRoomMessage(String roomId, String userId) {
        return sendProtocol(new ChatParams().exitLivingRoom(roomId, userId));
    }

    /**
     * 禁言
     *
     * @param room_id 直播房间号
     * @param u_id   目标用户
     * @param z_id   主播id
     * @return
     */
    public boolean forbidUser(String room_id, String u_id, String z_id) {
        // Each room action builds its payload with ChatParams and sends it through the blocking
        // byte-array sendProtocol, returning its result.
        return sendProtocol(new ChatParams().forbidUser(room_id, u_id, z_id));
    }

    /**
     * 解禁
     *
     * @param room_id 直播房间号
     * @param u_id   禁言目标用户
     * @param z_id   操作解禁的主播ID
     */
    public boolean resumeUser(String room_id, String u_id, String z_id) {
        return sendProtocol(new ChatParams().resumeUser(room_id, u_id, z_id));
    }


    /**
     * Does nothing when no socket exists. It clears the flag before closing, so the reading
     * thread's exception does not trigger a reconnect, and it also drops the listener.
     */
    public void closeSocket() {

        if (socket == null) {
            return;
        }
        try {
            flag = false;
            socket.close();
            socket = null;
            mSocketListener = null;
            LogUtils.w(TAG, "Disconnect...");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Handles one frame's text and gives any decoded messages to the listener; every exception is
     * caught here, so a bad frame does not stop the read loop.
     */
    private void handleData(String result) {

        LogUtils.w(TAG, "receive data to hex：" + result);

        if (result.startsWith("[")) { // if JSONArray, strip the quotes around embedded objects
            // Turns quoted objects inside an array, as in ["{...}"], into plain objects, as in
            // [{...}], so Gson can read them as a list.
            result = result.replace("}\"", "}");
            result = result.replace("\"{","{");
        }

        try {
            // Only the first JSON value is inspected, to choose between the single-object path and
            // the list path.
            Object json = new JSONTokener(result).nextValue();
            ArrayList<BaseChatResponse> data = new ArrayList<>();
            if (json instanceof JSONObject) {


                Type type = new TypeToken<BaseChatResponse>() { }.getType();
                BaseChatResponse respone = new Gson().fromJson(result, type);
                // The content field is DES-decoded with a fixed key; the decoded text is JSON for
                // ContentBean.
                String da = DESUtil.decode(respone.getContent(), "YOUR_DES_KEY");
                LogUtils.w(TAG, "JSON 解析后 JSONObject：" + da);
                // A decoded empty array means there is no message, so nothing is added and the
                // listener is not called.
                if(!da.equals("[]")){
                    Type type1 = new TypeToken<BaseChatResponse.ContentBean>() {
                    }.getType();
                    respone.setContentBean((BaseChatResponse.ContentBean) new Gson().fromJson(da, type1));
                    data.add(respone);
                }


            } else if (json instanceof JSONArray) {
                Type type = new TypeToken<ArrayList<BaseChatResponse>>() {
                }.getType();
                // Each element's content is decoded, then stored both as text and as a parsed
                // ContentBean.
                data = new Gson().fromJson(result, type);
                for (int i = 0; i < data.size(); i++) {
                    String da = DESUtil.decode(data.get(i).getContent(), "YOUR_DES_KEY");
                    data.get(i).setDecodeData(da);
                    BaseChatResponse.ContentBean contentBean = new Gson().fromJson(da, BaseChatResponse.ContentBean.class);
                    data.get(i).setContentBean(contentBean);
                    LogUtils.w(TAG, "JSON 解析后 JSONArray：" + da);
                }
            }

            //RESPONSE result
            if (null != data && data.size() > 0) {
                // The listener is read at this moment, so after closeSocket has cleared it, any
                // frame still being handled is dropped.
                if (null != mSocketListener) {
                    mSocketListener.onResponse(data);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.w(TAG, "receive data JSON Exception：" + e.getMessage());
        }
    }
}
