/*
 * Runs WeatherBO against a local WeatherServer started on a free port before each test and stopped
 * after it. The server answers with the forecast of the nearest place in places.csv. The tests
 * check both a parsed forecast and that failures give an empty list.
 */
package com.valvonia.fra09;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherBOTest {

    private HttpServer server;

    @Before
    public void startWeatherServer() throws Exception {
        server = WeatherServer.start(0);
        // WeatherBO is expected to take its base URL from the weather.url property, so the
        // property must be set before any request.
        System.setProperty("weather.url", "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopWeatherServer() {
        System.clearProperty("weather.url");
        server.stop(0);
    }

    @Test
    public void fetchesTheNearestPlacesWeather() {
        List<Weather> london = new WeatherBO().getWeather(51.4, -0.2);
        assertEquals(1, london.size());
        assertEquals("RAIN", london.get(0).getIcon());
        assertEquals("9", london.get(0).getTemperature());

        List<Weather> singapore = new WeatherBO().getWeather(1.3, 103.9);
        assertEquals("SUN CLOUD", singapore.get(0).getIcon());
        assertEquals("31", singapore.get(0).getTemperature());
    }

    @Test
    public void failedRequestGivesEmptyList() {
        // NaN coordinates make the server answer 400, which must give an empty list.
        assertTrue(new WeatherBO().getWeather(Double.NaN, 0).isEmpty());

        // With the server stopped the request cannot connect. Stopping it again in the @After
        // method is still expected to succeed.
        server.stop(0);
        assertTrue(new WeatherBO().getWeather(51.4, -0.2).isEmpty());
    }
}
