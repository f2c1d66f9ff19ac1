/*
 * Requests weather for a coordinate through GeneralJSON and turns the JSON array it returns into a
 * list of Weather entries, mapping icon codes to display labels.
 */
package com.valvonia.fra09;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfoJson extends GeneralJSON {

	public String getWeather(double latitude, double longitude){
	
		// Blocks until the request ends; returns null when it failed.
		return super.getJson(Utils.getWeatherInfo(latitude, longitude));
	}
	
	public List<Weather> getWeatherInObjectForm(String weatherJson ) 
	{
		List<Weather> weatherList = new ArrayList<Weather>();
		try {
			JSONArray jsonArray = new JSONArray(weatherJson);
				
			// Only the first element is read; an empty array makes getJSONObject throw, which is
			// caught below.
			for(int i=0; i<1; i++){
				Weather weatherInformation = new Weather();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				// An icon code outside these ten leaves setIcon uncalled; a missing icon key
				// throws JSONException.
				if(jsonObject.getString("icon").equals("clear-day")){
					
					weatherInformation.setIcon("SUNNY");
				} else if(jsonObject.getString("icon").equals("clear-night")){
					
					weatherInformation.setIcon("MOON LIGHT");
				} else if(jsonObject.getString("icon").equals("rain")){
					
					weatherInformation.setIcon("RAIN");
				} else if(jsonObject.getString("icon").equals("snow")){
					
					weatherInformation.setIcon("SNOW");
				} else if(jsonObject.getString("icon").equals("sleet")){
					
					weatherInformation.setIcon("SLEET");
				} else if(jsonObject.getString("icon").equals("wind")){
					
					weatherInformation.setIcon("WIND");
				} else if(jsonObject.getString("icon").equals("fog")){
					
					weatherInformation.setIcon("FOG");
				} else if(jsonObject.getString("icon").equals("cloudy")){
					
					weatherInformation.setIcon("CLOUDY");
				} else if(jsonObject.getString("icon").equals("partly-cloudy-day")){
					
					weatherInformation.setIcon("SUN CLOUD");
				} else if(jsonObject.getString("icon").equals("partly-cloudy-night")){
					
					weatherInformation.setIcon("CLOUDY NIGHT");
				}
				
				// getString also accepts a number and gives its text, e.g. 21.5 becomes "21.5".
				weatherInformation.setTemperature(jsonObject.getString("temperature"));

				Log.v("", "name " + weatherInformation.getIcon());
				
				weatherList.add(weatherInformation);
			}

		} catch (JSONException | NullPointerException e) {
			// A failed request gives null instead of JSON, which JSONArray does not take.
			e.printStackTrace();
		}
		// Any failure yields an empty list, never null.
		return weatherList;
	}
}
