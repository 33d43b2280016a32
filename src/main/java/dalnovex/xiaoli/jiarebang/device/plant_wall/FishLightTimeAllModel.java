package dalnovex.xiaoli.jiarebang.device.plant_wall;

/** One light period of the plant wall as the device stores it (UTC hours and minutes, on/off). */
public class FishLightTimeAllModel {
    public int h0;
    public int m0;
    public int h1;
    public int m1;
    public int en;
}
