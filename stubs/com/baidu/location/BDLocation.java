// Stand-in for the Baidu location SDK (not served): one fix, built from the "stub_location"
// setting (lat, lng, city, street, full address, then the names of nearby places).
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
        if (s.length >= 5) {
            l.latitude = Double.parseDouble(s[0]);
            l.longitude = Double.parseDouble(s[1]);
            l.address = new Address(s[2], s[3]);
            l.addrStr = s[4];
            for (int i = 5; i < s.length; i++) {
                l.poiList.add(new Poi(s[i]));
            }
        }
        return l;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public Address getAddress() { return address; }
    public String getCity() { return address == null ? null : address.city; }
    public String getAddrStr() { return addrStr; }
    public List<Poi> getPoiList() { return poiList; }
}
