/*
 * Immutable pair of a city and its weather text.
 */
package com.icbc.sd.labor.beans;

/**
 * 天气：城市与天气描述
 */
public class Weather {
	private String city;
	private String weather;

	public Weather(String city, String weather) {
		this.city = city;
		this.weather = weather;
	}

	public String getCity() {
		return city;
	}

	public String getWeather() {
		return weather;
	}
}
