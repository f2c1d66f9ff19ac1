package com.valvonia.fra09;

import java.util.List;

public class WeatherBO {

	/**
	 * Blocks the calling thread while the request thread fetches the JSON.
	 */
	public List<Weather> getWeather(double latitude, double longitude){
		
		WeatherInfoJson getWeatherList = new WeatherInfoJson();
		String getWeatherInJSonFrom = getWeatherList.getWeather(latitude, longitude);
		List<Weather> getAllWeather = getWeatherList.getWeatherInObjectForm(getWeatherInJSonFrom);
		
		return getAllWeather;
	}	
}
