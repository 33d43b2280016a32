/*
 * Builds the byte frames that the live-room chat socket sends: each public method names a type
 * code and its fields, and frame turns them into a length-prefixed JSON payload.
 */
package dalnovex.xiaoli.jiarebang.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * The live-room chat requests, framed as the server frames its messages: a 4-byte big-endian
 * length, then a GB2312 JSON object (type code, room, user and the rest). A chat line carries the
 * message type its sender gives (03000 for a plain message).
 */
public class ChatParams {
    public static final String TYPE_ENTER = "03001";
    public static final String TYPE_LEAVE = "03002";
    public static final String TYPE_FORBID = "03005";
    public static final String TYPE_RESUME = "03006";

    public byte[] sendParamsMap(String roomId, String userId, String nickName, String type, String content) {
        return sendParamsMap(roomId, userId, nickName, type, content, null);
    }

    /**
     * A null talk leaves the key out, so the five-argument form sends no talk field.
     */
    public byte[] sendParamsMap(String roomId, String userId, String nickName, String type, String content, String talk) {
        return frame(type, "room_id", roomId, "user_id", userId, "nick", nickName, "text", content, "talk", talk);
    }

    public byte[] enterLivingRoom(String roomId, String userId, String nickname) {
        return frame(TYPE_ENTER, "room_id", roomId, "user_id", userId, "nick", nickname);
    }

    public byte[] exitLivingRoom(String roomId, String userId) {
        return frame(TYPE_LEAVE, "room_id", roomId, "user_id", userId);
    }

    public byte[] forbidUser(String roomId, String userId, String anchorId) {
        return frame(TYPE_FORBID, "room_id", roomId, "user_id", userId, "z_id", anchorId);
    }

    public byte[] resumeUser(String roomId, String userId, String anchorId) {
        return frame(TYPE_RESUME, "room_id", roomId, "user_id", userId, "z_id", anchorId);
    }

    /**
     * keyValues alternates key and value; a pair with a null value is dropped, and the i + 1 bound
     * ignores a lone trailing key.
     */
    private static byte[] frame(String type, String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i + 1] != null) {
                    json.put(keyValues[i], keyValues[i + 1]);
                }
            }
        } catch (JSONException e) {
            // put throws only for a null key, which the literal keys here rule out, so the checked
            // exception is rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
        byte[] payload = json.toString().getBytes(Charset.forName("GB2312"));
        byte[] out = new byte[payload.length + 4];
        // The prefix counts payload bytes, not characters, because a GB2312 Chinese character
        // takes two bytes; 300 bytes gives 00 00 01 2C, and the four header bytes are not counted.
        int n = payload.length;
        out[0] = (byte) (n >>> 24);
        out[1] = (byte) (n >>> 16);
        out[2] = (byte) (n >>> 8);
        out[3] = (byte) n;
        System.arraycopy(payload, 0, out, 4, n);
        return out;
    }
}
