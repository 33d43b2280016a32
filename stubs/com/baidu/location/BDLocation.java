// Stand-in for the Baidu location SDK (not served): one fix, built from the "stub_location"
// setting (lat, lng, province, city, district, street, full address, then the names of nearby places).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    private double latitude;
    private double longitude;
    private Address address;
    private String addrStr;
    private final List<Poi> poiList = new ArrayList<>();

    static BDLocation fromSetting() {
        String[] s = StubSettings.array("stub_location");
        BDLocation l = new BDLocation();
        if (s.length >= 7) {
            l.latitude = Double.parseDouble(s[0]);
            l.longitude = Double.parseDouble(s[1]);
            l.address = new Address(s[2], s[3], s[4], s[5]);
            l.addrStr = s[6];
            for (int i = 7; i < s.length; i++) {
                l.poiList.add(new Poi(s[i]));
            }
        }
        return l;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public Address getAddress() { return address; }
    public String getProvince() { return address == null ? null : address.province; }
    public String getCity() { return address == null ? null : address.city; }
    public String getDistrict() { return address == null ? null : address.district; }
    public String getAddrStr() { return addrStr; }
    public List<Poi> getPoiList() { return poiList; }
}
