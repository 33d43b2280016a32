// Stand-in for the SDK's byte utility: string to UTF-8 bytes, byte arrays joined.
package com.calverex.smart.sdk;

import java.nio.charset.StandardCharsets;

public class ByteProcessingUtil {
    public static byte[] stringToByte(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] mergeBytes(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
