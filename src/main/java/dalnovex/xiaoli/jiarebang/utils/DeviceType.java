package dalnovex.xiaoli.jiarebang.utils;

/** Kinds of devices, where a screen serves several. */
public enum DeviceType {
    DEVICE_POND_FEEDER
}
