// Stand-in for the Baidu location SDK's Address (com.baidu.location): the city, city code and
// district of a stand-in position.
package com.baidu.location;

public class Address {
	public final String city;
	public final String cityCode;
	public final String district;

	Address(String city, String cityCode, String district) {
		this.city = city;
		this.cityCode = cityCode;
		this.district = district;
	}
}
