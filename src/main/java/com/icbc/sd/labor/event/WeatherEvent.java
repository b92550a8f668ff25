/*
 * Event wrapping one weather result.
 */
package com.icbc.sd.labor.event;

import com.icbc.sd.labor.beans.Weather;

/**
 * 天气请求结果事件
 */
public class WeatherEvent {
	private Weather weather;

	public WeatherEvent(Weather weather) {
		this.weather = weather;
	}

	public Weather getWeather() {
		return weather;
	}
}
