package com.dalmenix.pondteam.bean;

import java.util.List;

/** A custom schedule (type 6): every cd days or on the weekdays of mask w (bit 0 is Monday), five periods from h:m (UTC) for d minutes. */
public class PenLinCustomModel {
    public int type;
    public int cd;
    public int w;
    public List<FengShanModel.Per> per;
}
