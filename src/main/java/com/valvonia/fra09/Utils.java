/*
 * Screen, font, drawable, dialog and date helpers that share static state. The two-argument
 * constructor must run first: it stores the activity and display and fixes an 800 by 1280
 * reference size, which the scaling, font, drawable and metric helpers read. A single progress
 * dialog is held statically between show and dismiss.
 */
package com.valvonia.fra09;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class Utils {

	private static int totalSize;
	private static StateListDrawable state = null;
	private static ProgressDialog progressDialog = null;
	static Utils utils = null;
	public static Activity context;
	private static Display display;
	private static int screenTotalHeight;
	private static int screenTotalWidth;
	private static Activity activity;

	public static int getTotalSize() {
		return totalSize;
	}

	public static void setTotalSize(int totalSize) {
		Utils.totalSize = totalSize;
	}

	public Utils() {
	}

	/**
	 * Every instance writes the same static fields, so the most recently constructed one decides
	 * the activity and display used by all the static helpers.
	 */
	public Utils(Activity activity, Display display) {

		setScreenTotalHeight(1280);
		setScreenTotalWidth(800);
		setActivity(activity);
		setDisplay(display);
	}

	public static Typeface getFont(String fontName) {
		return Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName);
	}

	/**
	 * Scales a height given for the 1280-pixel reference screen to the real display. The integer
	 * product is divided before Math.round sees it, so the fraction is truncated: a 1000-pixel
	 * display and height 100 give 100000 / 1280 = 78.
	 */
	public static int getScreenHeight(int height) {

		return Math.round((getDisplay().getHeight() * height)
				/ getScreenTotalHeight());

	}

	/**
	 * Same scaling against the 800-pixel reference width: a 1200-pixel display and width 100 give
	 * 150.
	 */
	public static int getScreenWidth(int width) {

		return Math.round((getDisplay().getWidth() * width)
				/ getScreenTotalWidth());

	}

	private static int getScreenTotalWidth() {
		return screenTotalWidth;
	}

	private static void setScreenTotalWidth(int screenTotalWidth) {
		Utils.screenTotalWidth = screenTotalWidth;
	}

	private static int getScreenTotalHeight() {
		return screenTotalHeight;
	}

	private static void setScreenTotalHeight(int screenTotalHeight) {
		Utils.screenTotalHeight = screenTotalHeight;
	}

	private static Display getDisplay() {
		return display;
	}

	private static void setDisplay(Display display) {
		Utils.display = display;
	}

	private static Activity getActivity() {
		return activity;
	}

	private static void setActivity(Activity activity) {
		Utils.activity = activity;
	}

	public static int getColor(String color) {
		return Color.parseColor(color);
	}

	/**
	 * The pressed entry is added before the empty state set because a StateListDrawable uses the
	 * first matching entry, and an empty set matches every state.
	 */
	public static StateListDrawable setDrawableState(int background,
			int backgroundFocused) {
		state = new StateListDrawable();
		state.addState(new int[] { android.R.attr.state_pressed }, getActivity()
				.getResources().getDrawable(backgroundFocused));
		state.addState(new int[] {}, getActivity().getResources().getDrawable(
				background));
		return state;
	}

	/**
	 * Reads live metrics of the activity's default display rather than the stored display; a
	 * fraction of 0.5 on a 1080-pixel-wide screen gives 540.0.
	 */
	public static float getWidth(float fraction) {

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int width = metrics.widthPixels;
		return width * fraction;
	}

	public static float getHeight(float fraction) {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int height = metrics.heightPixels;
		Log.e("", "height : " + height);
		return height * fraction;
	}

	public static void showProgressDialog(Activity activity, String title,
			String message, boolean isCancalable) {
		// Only the latest dialog is remembered, so one shown before it can no longer be reached by
		// dismissProgressDialog.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(isCancalable);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, and an
	 * exception ends the copy without notice.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			byte[] bytes = new byte[1024];
			while (true) {
				int count = is.read(bytes, 0, bytes.length);
				if (count == -1)
					return;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDate(String yearFormat, String MonthFormat,
			String dateFormate) {
		Calendar c = Calendar.getInstance();
		// The three patterns are joined as given, so separators must be part of them: yyyy, -MM
		// and -dd give a dashed year-month-day date.
		SimpleDateFormat simpleDate = new SimpleDateFormat(yearFormat
				+ MonthFormat + dateFormate);
		return simpleDate.format(c.getTime());
	}

	/**
	 * Formats the current time as HH:mm:ss, parses it back, then formats it with hour, minute and
	 * amPm joined directly, e.g. "hh", ":mm", " a".
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime(String hourFoumat, String minuteFormat,
			String secondFormt, String amPm) {
		String requiredTime = "";
		Calendar c = Calendar.getInstance();
		SimpleDateFormat regularDateFormate = new SimpleDateFormat(
				"HH:mm:ss");
		String strDate = regularDateFormate.format(c.getTime());
		StringTokenizer tk = new StringTokenizer(strDate);
		String time = tk.nextToken();
		try {
			Date dt = regularDateFormate.parse(time);
			SimpleDateFormat requiredDateFormate = new SimpleDateFormat(
					hourFoumat + minuteFormat + amPm);
			requiredTime = requiredDateFormate.format(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return requiredTime;
	}
	
	/**
	 * Only builds the request URL. No request is made here. The system property weather.url
	 * replaces the server's base, http://weather.example.
	 */
	public static String getWeatherInfo(double latitude, double longitude) {
		// Coordinates are appended in Double's string form, so 12.5 stays 12.5 but 0.0001 becomes
		// 1.0E-4.
		return System.getProperty("weather.url", "http://weather.example") + "/WeatherForecast.php?queryid=1&latitude=" + latitude + "&longitude=" + longitude;
	}
}
