// Stand-in for the Baidu SDK, which cannot be had: only the members the app calls.
// The position is a setting: system properties baidu.location.latitude / longitude / province /
// city / district / street / streetNumber / address, with a fixed default in Jinan.
package com.baidu.location;

public class BDLocation {
	private final double latitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "36.6683"));
	private final double longitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "117.0204"));
	private final String province = System.getProperty("baidu.location.province", "山东省");
	private final String city = System.getProperty("baidu.location.city", "济南市");
	private final String district = System.getProperty("baidu.location.district", "历下区");
	private final String street = System.getProperty("baidu.location.street", "泉城路");
	private final String streetNumber = System.getProperty("baidu.location.streetNumber", "1号");
	private final String address = System.getProperty("baidu.location.address", province + city + district + street + streetNumber);

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
	public String getStreet() { return street; }
	public String getStreetNumber() { return streetNumber; }
	public String getAddrStr() { return address; }

	@Override
	public String toString() {
		return "BDLocation[" + latitude + "," + longitude + " " + address + "]";
	}
}
