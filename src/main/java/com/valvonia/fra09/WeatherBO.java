/*
 * Fetches weather JSON for a coordinate and parses it into Weather objects, blocking until the
 * request ends.
 */
package com.valvonia.fra09;

import java.util.List;

public class WeatherBO {

	public List<Weather> getWeather(double latitude, double longitude){
		
		WeatherInfoJson weatherInfoJson = new WeatherInfoJson();
		String weatherJson = weatherInfoJson.getWeather(latitude, longitude);
		return weatherInfoJson.getWeatherInObjectForm(weatherJson);
	}	
}
