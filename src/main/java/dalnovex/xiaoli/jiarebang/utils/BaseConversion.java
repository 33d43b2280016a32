package dalnovex.xiaoli.jiarebang.utils;

/** Byte conversions of the chat protocol's frame lengths. */
public class BaseConversion {
    /** The byte read as unsigned (0..255). */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }
}
