// Stand-in for the Baidu location SDK (not served): the client's options.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private String addrType = "";
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private boolean needAddress;

    public boolean isOpenGps() { return openGps; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public int getScanSpan() { return scanSpan; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public String getAddrType() { return addrType; }
    public void setAddrType(String addrType) { this.addrType = addrType; }
    public LocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(LocationMode locationMode) { this.locationMode = locationMode; }
    public void setIsNeedAddress(boolean need) { this.needAddress = need; }
    /**
     * Both switches ignore their argument, and BDLocation here fills the POI list whatever is
     * asked, while Baidu returns POIs only on request.
     */
    public void setIsNeedLocationDescribe(boolean need) { }
    public void setIsNeedLocationPoiList(boolean need) { }
}
