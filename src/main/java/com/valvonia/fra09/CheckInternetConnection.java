/*
 * Answers whether the device can reach the internet by delegating to a ConnectionDetector built
 * once, in the constructor, from the given context.
 */
package com.valvonia.fra09;

import android.content.Context;

public class CheckInternetConnection {

	private ConnectionDetector connectionDetector;
	private Context context;
	
	public CheckInternetConnection(Context context) {
		this.setContext(context);
		this.connectionDetector = new ConnectionDetector(context);
	}
	
	public boolean verifyConnection(){
		return this.connectionDetector.isConnectingToInternet();
	}
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
