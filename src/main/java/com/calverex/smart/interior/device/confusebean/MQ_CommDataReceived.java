/*
 * Holds one received data message: its payload string, the device id it belongs to and an int
 * protocol number. The payload stays a string here and is never parsed.
 */
package com.calverex.smart.interior.device.confusebean;

public class MQ_CommDataReceived {
    private String data;
    private String devId;
    private int protocol;

    /**
     * The int protocol is printed inside quotes like the string fields, so protocol 5 shows as
     * protocol='5'.
     */
    public String toString() {
        return "MQ_CommDataReceived{data='" + this.data + "', devId='" + this.devId + "', protocol='" + this.protocol + "'}";
    }

    public String getData() {
        return this.data;
    }

    public String getDevId() {
        return this.devId;
    }

    public int getProtocol() {
        return this.protocol;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
