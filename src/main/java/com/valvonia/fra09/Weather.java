package com.valvonia.fra09;

/**
 * One forecast as WeatherInfoJson reads it: the face's icon name and the temperature text.
 */
public class Weather {

	private String icon;
	private String temperature;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
}
