package dalnovex.xiaoli.jiarebang.beans;

import java.io.Serializable;

/** One custom feeding time of a feeder: hour, minute (UTC), feed seconds and on/off. */
public class FeederWeiShiModel implements Serializable {
    public int h;
    public int m;
    public int c;
    public int en;
}
