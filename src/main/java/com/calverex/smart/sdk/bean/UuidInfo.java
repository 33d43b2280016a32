/*
 * Holds a uuid, counter, encryptedData, nodeIdReuseFlag and a flag bit set in public fields.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class UuidInfo implements Serializable {
    public String uuid;

    public String counter;

    public String encryptedData;

    public boolean nodeIdReuseFlag;

    public int flag = 0;

    public static final int FLAG_POS0_MULTI_GW = 0;


    @Override
    public String toString() {
        return "UuidInfo{" +
                "uuid='" + uuid + '\'' +
                ", counter='" + counter + '\'' +
                ", encryptedData='" + encryptedData + '\'' +
                ", nodeIdReuseFlag=" + nodeIdReuseFlag +
                ", flag=" + flag +
                '}';
    }

    /**
     * Tests bit 0 with mask 0x01, matching FLAG_POS0_MULTI_GW: flag = 3 gives true, flag = 2 gives
     * false.
     */
    public boolean isMultiGw() {
        return (flag & 0x01) > 0;
    }
}
