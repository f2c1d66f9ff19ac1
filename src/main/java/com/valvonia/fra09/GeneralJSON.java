/*
 * Fetches the body of an HTTP GET as text on a worker thread while the calling thread waits for
 * it. getJson starts a GetJsonFromServer and waits on that worker's monitor until its finished
 * flag is set. The worker holds the same monitor for the whole request, stores the body, then sets
 * the flag and notifies in a finally block. GetJsonString turns the response entity into a string
 * line by line.
 */
package com.valvonia.fra09;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GeneralJSON {

	/**
	 * Blocks the calling thread until the worker thread has finished. Returns null when the
	 * request or the read failed, because the result is never set then.
	 */
	public String getJson(String urlToBeHit){
		
		GetJsonFromServer getJsonFromServer = new GetJsonFromServer(urlToBeHit);
		getJsonFromServer.start();
		// wait here and notify in the worker use this same object's monitor, which is why both
		// sides must hold it.
		synchronized (getJsonFromServer) {
			try {
				// The flag covers a worker that finishes before this thread waits.
				while (!getJsonFromServer.finished) {
					getJsonFromServer.wait();
				}
			} catch (Exception e) { }
		}
		return getJsonFromServer.getJsonString();
	}
	
	
	private class GetJsonFromServer extends Thread {

		private String jsonString = null;
		private String url;
		private boolean finished = false;

		public GetJsonFromServer(String urlFromWhereJsonReturns) {
			
			setUrl(urlFromWhereJsonReturns);
		}

		@Override
		public void run() {
			super.run();
			synchronized (this) {
				HttpClient client = new DefaultHttpClient();
				try {
					URI uri = new URI(getUrl());
					HttpGet request = new HttpGet();
					request.setURI(uri);
					HttpResponse response = client.execute(request);
					// If execute or the read throws, the stored result stays null.
					String jsonString = new GetJsonString().getJsonString(response);
					setJsonString(jsonString);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
					// wake the waiting caller even when the request failed
					finished = true;
					notify();
				}
			}
		}

		public String getJsonString() {

			return jsonString;
		}

		public void setJsonString(String jsonString) {

			this.jsonString = jsonString;
		}

		protected class GetJsonString {

			public String getJsonString(HttpResponse response)
					throws IllegalStateException, IOException {
				StringBuffer buffer = new StringBuffer("");
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				String line;
				// readLine strips line ends, so every line, the last one included, gets the
				// platform separator back: lines a and b come out as a, separator, b, separator.
				String nl = System.getProperty("line.separator");
				try {
					while ((line = reader.readLine()) != null) {
						buffer.append(line + nl);
					}
				} finally {
					reader.close();
				}
				return buffer.toString();
			}
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
