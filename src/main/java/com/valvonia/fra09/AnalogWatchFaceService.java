/*
 * Draws an analog watch face on a Wear canvas: a background, a battery gauge, a weather icon and
 * text, a date badge, a battery badge, a mail count, and hour, minute and second hands rotated
 * about the centre. The Engine sets up paints and default drawable ids in onCreate and picks a
 * round or square background in onApplyWindowInsets. It redraws on a handler loop while visible
 * and interactive, and on time ticks otherwise. A battery receiver updates the battery fields that
 * onDraw reads, and a Wearable message listener, added once the API client connects, parses an
 * '@'-separated payload to swap text, theme colours and drawable ids. All of this state lives in
 * Engine fields shared by these callbacks and onDraw.
 */
package com.valvonia.fra09;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Supplies the Engine that does all drawing and message handling; the service itself holds only
 * constants.
 */
public class AnalogWatchFaceService extends CanvasWatchFaceService {
    private static final String TAG = "AnalogWatchFaceService";

    /**
     * Update rate in milliseconds for interactive mode (about 60 redraws per second).
     */
    private static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1) / 60;
    private static final IntentFilter INTENT_FILTER;

    static {
        INTENT_FILTER = new IntentFilter();
        INTENT_FILTER.addAction(Intent.ACTION_TIME_TICK);
        INTENT_FILTER.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        INTENT_FILTER.addAction(Intent.ACTION_TIME_CHANGED);
    }

    @Override
    public Engine onCreateEngine() {
        // Each call builds a fresh Engine with its own paints, receivers and API client.
        return new Engine();
    }

    /**
     * Implements the message listener and connection callbacks, so one object both draws the face
     * and applies settings sent over the Wearable message API.
     */
    private class Engine extends CanvasWatchFaceService.Engine implements MessageApi.MessageListener, GoogleApiClient.ConnectionCallbacks {
        /**
         * Handler message id for updating the time periodically in interactive mode.
         */
        static final int MSG_UPDATE_TIME = 0;
        /**
         * Built and connected in initGoogleApiClient, and disconnected in onDestroy.
         */
        private GoogleApiClient mApiClient;
        /**
         * Only messages on this path are parsed; the comparison in onMessageReceived ignores case.
         */
        private static final String WEAR_MESSAGE_PATH = "/message";
        /**
         * The enclosing service, used to register the battery receiver and to build the API
         * client.
         */
        Context context = AnalogWatchFaceService.this;
        /**
         * Fractional clock values recomputed on every onDraw so the hands move smoothly, for
         * example 3:30:00 gives mMinutes 30.0 and mHour 3.5.
         */
        private float mHour;
        private float mSecond;
        private float mMinutes;
        /**
         * Handler to update the time periodically in interactive mode.
         */
        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_TIME:
                        // Requests a frame before deciding whether to reschedule, so the last
                        // frame is still drawn when the loop stops.
                        invalidate();
                        // The loop re-posts itself only while visible and not ambient; once it
                        // stops, onTimeTick drives redraws.
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Aligns each wake-up to a multiple of the rate: 1000 / 60 is 16 in
                            // long division, so at timeMs % 16 == 5 the delay is 11 ms.
                            long delayMs = INTERACTIVE_UPDATE_RATE_MS
                                    - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };
        /**
         * Guards registerReceiver and unregisterReceiver so the time-zone receiver is never
         * registered twice or unregistered when absent.
         */
        boolean mRegisteredTimeZoneReceiver = false;

        Time mTime;

        boolean mLowBitAmbient;

        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Resets mTime to the zone named in the broadcast, then reloads the current time
                // in that zone.
                mTime.clear(intent.getStringExtra(Intent.EXTRA_TIMEZONE));
                mTime.setToNow();
            }
        };

        private Engine() {
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            Log.d(TAG, "onCreate");
            // Turns off the system time display, so the time is shown only by this face's hands.
            setWatchFaceStyle(new WatchFaceStyle.Builder(AnalogWatchFaceService.this).setCardPeekMode(1).setBackgroundVisibility(0).setShowSystemUiTime(false).build());
            // Starts the connection early; the message listener is attached only later, in
            // onConnected.
            initGoogleApiClient();

            // Cached because onDraw and onMessageReceived call getDrawable on it repeatedly.
            resources = AnalogWatchFaceService.this.getResources();

            image1id = R.drawable.sunny_dark;
            image2id = R.drawable.sunny_dark;
            image3id = R.drawable.sunny_dark;

            temperature1String = "29 C";
            temperature2String = "29 C";
            temperature3String = "29 C";
            day1String = "MON";
            day2String = "TUE";
            day3String = "THU";


            // These default hand, badge and icon ids equal the light-theme branch of
            // onMessageReceived and index 0 of the colour arrays, so frames before any message use
            // that set.
            hourHandId = R.drawable.hour_blue_light;
            minuteHandId = R.drawable.minute_blue_light;
            secHandId = R.drawable.second_blue_light;
            dateBgId = R.drawable.date_bg_light;
            batteryBgId = R.drawable.battery_bg_light;

            // Default paint colours match the values the "true" theme branch of onMessageReceived
            // sets.
            batteryPaint = new Paint();
            batteryPaint.setColor(Color.parseColor("#B2B2B2"));
            batteryPaint.setAntiAlias(true);

            batteryDesignPaint = new Paint();
            batteryDesignPaint.setColor(Color.parseColor("#B2B2B2"));
            batteryDesignPaint.setStyle(Paint.Style.STROKE);
            batteryDesignPaint.setAntiAlias(true);

            weatherIconId = R.drawable.sunny_light;
            mailBgId = R.drawable.mail_icon_blue_light;

            weatherPaint = new Paint();
            weatherPaint.setColor(Color.parseColor("#b2b2b2"));
            weatherPaint.setAntiAlias(true);
            weatherPaint.setTextAlign(Paint.Align.CENTER);
            // Each getTypeFace call loads a separate Typeface from assets, so the paints sharing a
            // font file still each load their own copy.
            weatherPaint.setTypeface(getTypeFace("fonts/arial.ttf"));


            temperaturePaint = new Paint();
            temperaturePaint.setColor(Color.parseColor("#b2b2b2"));
            temperaturePaint.setAntiAlias(true);
            temperaturePaint.setTextAlign(Paint.Align.CENTER);
            temperaturePaint.setTypeface(getTypeFace("fonts/arialbd.ttf"));


            monthPaint = new Paint();
            monthPaint.setColor(Color.parseColor("#ffffff"));
            monthPaint.setAntiAlias(true);
            monthPaint.setTextAlign(Paint.Align.CENTER);
            monthPaint.setTypeface(getTypeFace("fonts/arialbd.ttf"));


            datePaint = new Paint();
            datePaint.setColor(Color.parseColor("#b2b2b2"));
            datePaint.setAntiAlias(true);
            datePaint.setTextAlign(Paint.Align.CENTER);
            datePaint.setTypeface(getTypeFace("fonts/arialbd.ttf"));

            batteryLevelPaint = new Paint();
            batteryLevelPaint.setColor(Color.parseColor("#ffffff"));
            batteryLevelPaint.setAntiAlias(true);
            batteryLevelPaint.setTextAlign(Paint.Align.CENTER);
            batteryLevelPaint.setTypeface(getTypeFace("fonts/arialbd.ttf"));

            mailPaint = new Paint();
            mailPaint.setColor(Color.parseColor("#ffffff"));
            mailPaint.setAntiAlias(true);
            mailPaint.setTextAlign(Paint.Align.CENTER);
            mailPaint.setTypeface(getTypeFace("fonts/arial.ttf"));

            // Must exist before onVisibilityChanged and onDraw, which both call methods on it.
            mTime = new Time();

            // Battery-changed is a sticky broadcast, so the receiver gets the current level right
            // after registering; it stays registered until onDestroy.
            context.registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        }

        private void initGoogleApiClient() {
            // Registers this engine for connection callbacks, so onConnected fires once the
            // Wearable API is available.
            mApiClient = new GoogleApiClient.Builder(context)
                    .addApi(Wearable.API)
                    .addConnectionCallbacks(this)
                    .build();

            // Connects only when not already connected or connecting.
            if (mApiClient != null && !(mApiClient.isConnected() || mApiClient.isConnecting())) {
                mApiClient.connect();
            }
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            Log.d(TAG, "onApplyWindowInsets");
            // Sets isRound, which onDraw reads for hand sizing and onMessageReceived reads for the
            // theme background; onDraw draws backgroundDrawable without a null check, so it
            // depends on this callback or a theme message having set it first.
            if (insets.isRound()) {
                backgroundDrawable = resources.getDrawable(R.drawable.round_bg_light);
                isRound = true;
            } else {
                backgroundDrawable = resources.getDrawable(R.drawable.square_bg_light);
                isRound = false;
            }
        }

        private void updateTimer() {
            // Clears any pending tick first so at most one loop is running, then starts a new one
            // at once if the timer should run.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Log.d(TAG, "onVisibilityChanged");
            // The time-zone receiver is kept only while visible, and updateTimer then starts or
            // stops the redraw loop to match.
            if (visible) {
                registerReceiver();
                // Update time zone in case it changed while we weren't visible.
                mTime.clear(TimeZone.getDefault().getID());
                mTime.setToNow();
            } else {
                unregisterReceiver();
            }

            updateTimer();
        }

        private void registerReceiver() {
            if (mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            AnalogWatchFaceService.this.registerReceiver(mTimeZoneReceiver, filter);
        }

        private void unregisterReceiver() {
            if (!mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = false;
            AnalogWatchFaceService.this.unregisterReceiver(mTimeZoneReceiver);
        }

        /**
         * The framework calls this about once a minute, which is the only redraw source in ambient
         * mode because the handler loop stops there.
         */
        @Override
        public void onTimeTick() {
            super.onTimeTick();
            Log.d(TAG, "onTimeTick");
            invalidate();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            Log.d(TAG, "onPropertiesChanged");
            // Falls back to false when the property is absent from the bundle.
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            Log.d(TAG, "onAmbientModeChanged");
            // Redraws for the new mode, then updateTimer stops the loop on entering ambient and
            // restarts it on leaving.
            invalidate();
            updateTimer();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            mTime.setToNow();
            // Stored before any text is sized, because getTextSize reads the width field rather
            // than its argument.
            width = bounds.width();
            height = bounds.height();

            int centerX = bounds.width() / 2;
            int centerY = bounds.height() / 2;
            backgroundDrawable.setBounds(bounds);
            backgroundDrawable.draw(canvas);

            // The battery box is a fixed 14 by 8 pixels whatever the screen size; only its
            // position scales.
            int batteryBoxWidth = 14;
            int batteryBoxHeight = 8;

            // For a 320 by 320 face: x = (240 - 20) - 7 = 213 and y = (160 + 6) - 4 = 162.
            int batteryBoxUpperLeftX = ((width * 3 / 4) - (width / 16)) - 7;
            int batteryBoxUpperLeftY = ((height / 2) + (height / 50)) - 4;

            Rect rect = new Rect(batteryBoxUpperLeftX, batteryBoxUpperLeftY, batteryBoxUpperLeftX + batteryBoxWidth, batteryBoxUpperLeftY + batteryBoxHeight);
            RectF r = new RectF(rect);
            canvas.drawRoundRect(r, 2, 2, batteryDesignPaint);

            // The fill sits 2 px inside the box, so its maximum width of 10 px (batteryLevel at
            // 100%) exactly fills the 14 - 2*2 interior; at 57% the fill is 5 px.
            Rect rect2 = new Rect(batteryBoxUpperLeftX + 2, batteryBoxUpperLeftY + 2, batteryBoxUpperLeftX + 2 + (batteryLevel), (batteryBoxUpperLeftY + batteryBoxHeight - 2));

            canvas.drawRect(rect2, batteryPaint);

            // Reloads and rescales each bitmap on every frame; the cast requires every one of
            // these ids to be a bitmap resource.
            weatherIconDrawable = resources.getDrawable(weatherIconId);
            weatherIconBitmap = ((BitmapDrawable) weatherIconDrawable).getBitmap();
            // Positions and sizes are fractions of a 640-unit reference: at width 320 the icon is
            // 16 by 18 px, drawn at x 150.
            weatherIconBitmap = Bitmap.createScaledBitmap(weatherIconBitmap, (width * 32) / 640, (height * 36) / 640, true);
            canvas.drawBitmap(weatherIconBitmap, (width * 300) / 640, (height * 150) / 640, null);

            // On a 320-wide face, a size of 35 becomes 320 * 35 / 800 = 14 px.
            weatherPaint.setTextSize(getTextSize(width, height, 35));
            canvas.drawText(weatherText, width / 2, (height * 220) / 640, weatherPaint);

            temperaturePaint.setTextSize(getTextSize(width, height, 35));
            canvas.drawText(temperatureText, width / 2, (height * 250) / 640, temperaturePaint);

            monthDateImageDrawable = resources.getDrawable(dateBgId);
            monthDateImageBitmap = ((BitmapDrawable) monthDateImageDrawable).getBitmap();
            monthDateImageBitmap = Bitmap.createScaledBitmap(monthDateImageBitmap, (width * 62) / 640, (height * 70) / 640, true);
            // The badge spans x 170 to 232 in reference units, so the month and day text drawn at
            // x 200 falls near its middle.
            canvas.drawBitmap(monthDateImageBitmap, (width * 170) / 640, (height * 280) / 640, null);


            batteryImageDrawable = resources.getDrawable(batteryBgId);
            batteryImageBitmap = ((BitmapDrawable) batteryImageDrawable).getBitmap();
            batteryImageBitmap = Bitmap.createScaledBitmap(batteryImageBitmap, (width * 62) / 640, (height * 62) / 640, true);
            canvas.drawBitmap(batteryImageBitmap, (width * 410) / 640, (height * 290) / 640, null);

            mailIconDrawable = resources.getDrawable(mailBgId);
            mailIconBitmap = ((BitmapDrawable) mailIconDrawable).getBitmap();
            mailIconBitmap = Bitmap.createScaledBitmap(mailIconBitmap, (width * 77) / 640, (height * 62) / 640, true);
            canvas.drawBitmap(mailIconBitmap, (width * 285) / 640, (height * 405) / 640, null);


            monthPaint.setTextSize(getTextSize(width, height, 30));
            canvas.drawText(getMonth(), (width * 200) / 640, (height * 310) / 640, monthPaint);

            datePaint.setTextSize(getTextSize(width, height, 35));
            canvas.drawText(getDate(), (width * 200) / 640, (height * 342) / 640, datePaint);

            batteryLevelPaint.setTextSize(getTextSize(width, height, 30));
            // Shows the raw level from the battery broadcast, not the 0..10 fill width.
            canvas.drawText(batteryLevelTemp + "%", (width * 440) / 640, (height * 312) / 640, batteryLevelPaint);

            mailPaint.setTextSize(getTextSize(width, height, 30));
            canvas.drawText(numberOfMails, (width * 345) / 640, (height * 429) / 640, mailPaint);


            hourDrawable = resources.getDrawable(hourHandId);
            minDrawable = resources.getDrawable(minuteHandId);
            secDrawable = resources.getDrawable(secHandId);
            // Re-reads the clock so that the whole seconds and the millisecond fraction come from
            // one instant.
            final long now = System.currentTimeMillis();
            mTime.set(now);

            int milliseconds = (int) (now % 1000);
            final int hours = mTime.hour;
            final int minutes = mTime.minute;
            // At 10:15:30.500, seconds is 30.5, mMinutes is 15.508 and mHour is 10.258, giving an
            // hour rotation of about 307.75 degrees; hours run 0 to 23, so 14:00 rotates 420
            // degrees, which draws the same as 60.
            final float seconds = mTime.second + milliseconds / 1000f;
            mSecond = seconds;
            mMinutes = minutes + (seconds / 60f);
            mHour = hours + (mMinutes / 60f);

            // Each hand is drawn between its own save and restore so the rotations do not
            // accumulate.
            canvas.save();
            float hourRotation = mHour / 12f * 360f;
            canvas.rotate(hourRotation, centerX, centerY);
            Drawable hour = hourDrawable;
            int rw = hour.getIntrinsicWidth();
            int rh = hour.getIntrinsicHeight();
            // Hand bounds are centred on the face centre and taken from the drawable's intrinsic
            // size, not from the screen bounds; round faces use a quarter per side (intrinsic 400
            // gives 200 px), square faces 9/41 per side (400 gives 87 per side, 174 px).
            if (isRound) {
                hour.setBounds(centerX - (rw / 4), centerY - (rh / 4), centerX + (rw / 4), centerY + (rh / 4));
            } else {
                hour.setBounds(centerX - ((rw * 9) / 41), centerY - ((rh * 9) / 41), centerX + ((rw * 9) / 41), centerY + ((rh * 9) / 41));
            }

            hour.draw(canvas);
            canvas.restore();
            canvas.save();
            float minutesRotation = mMinutes / 60f * 360f;
            canvas.rotate(minutesRotation, centerX, centerY);

            Drawable min = minDrawable;
            int rw1 = min.getIntrinsicWidth();
            int rh1 = min.getIntrinsicHeight();
            if (isRound) {
                min.setBounds(centerX - (rw1 / 4), centerY - (rh1 / 4), centerX + (rw1 / 4), centerY + (rh1 / 4));
            } else {
                min.setBounds(centerX - ((rw1 * 9) / 41), centerY - ((rh1 * 9) / 41), centerX + ((rw1 * 9) / 41), centerY + ((rh1 * 9) / 41));
            }

            min.draw(canvas);
            canvas.restore();
            canvas.save();
            float secondsRotation = mSecond / 60f * 360f;
            canvas.rotate(secondsRotation, centerX, centerY);

            Drawable second = secDrawable;
            int rw2 = second.getIntrinsicWidth();
            int rh2 = second.getIntrinsicHeight();

            // Round faces draw the second hand larger than the other hands, at 343/1200 per side:
            // an intrinsic 400 gives 114 per side.
            if (isRound) {
                second.setBounds(centerX - ((rw2 * 343) / 1200), centerY - ((rh2 * 343) / 1200), centerX + ((rw2 * 343) / 1200), centerY + ((rh2 * 343) / 1200));
            } else {

                second.setBounds(centerX - ((rw2 * 9) / 41), centerY - ((rh2 * 9) / 41), centerX + ((rw2 * 9) / 41), centerY + ((rh2 * 9) / 41));
            }
            second.draw(canvas);
            canvas.restore();
        }


        /**
         * Set by onApplyWindowInsets and replaced by theme messages.
         */
        Drawable backgroundDrawable;

        Drawable hourDrawable;
        Drawable minDrawable;
        Drawable secDrawable;

        /**
         * Shown until the first valid phone message replaces them.
         */
        String weatherText = "SUNNY";
        String temperatureText = "25 F";
        String numberOfMails = "0";

        private Typeface getTypeFace(String path) {
            // The path is relative to the app's assets folder.
            return Typeface.createFromAsset(getAssets(), path);

        }
        /**
         * Two-digit day of month in the default time zone, read from Calendar rather than mTime;
         * the 5th gives "05".
         */
        private String getDate() {


            Calendar c = Calendar.getInstance();


            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            String formatted = sdf.format(c.getTime());

            return (formatted);

        }
        /**
         * Abbreviated month name in the default locale, upper-cased, such as "JAN" for an English
         * locale.
         */
        private String getMonth() {


            Calendar c = Calendar.getInstance();


            SimpleDateFormat sdf = new SimpleDateFormat("MMM");
            String formatted = sdf.format(c.getTime());

            return (formatted.toUpperCase());

        }
        /**
         * Shared rule for updateTimer and the handler loop: redraw continuously only when visible
         * and interactive.
         */
        private boolean shouldTimerBeRunning() {
            return isVisible() && !isInAmbientMode();
        }


        private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra gives 0, which empties the gauge.
                batteryLevelTemp = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

                // Width in pixels of the battery fill bar (0..10).
                batteryLevel = batteryLevelTemp / 10;

                Log.d("Battery Level", batteryLevel + "");

            }
        };

        @Override
        public void onDestroy() {
            // Each receiver is released here; the time-zone receiver goes through the guard, while
            // the battery one was registered unconditionally in onCreate.
            unregisterReceiver();
            context.unregisterReceiver(this.mBatInfoReceiver);
            if (mApiClient != null) {
                mApiClient.unregisterConnectionCallbacks(this);
                // The listener was added only in onConnected, so it is removed only while
                // connected, before the client disconnects.
                if (mApiClient.isConnected()) {
                    Wearable.MessageApi.removeListener(mApiClient, this);
                }
                mApiClient.disconnect();
            }

            super.onDestroy();
        }

        /**
         * Updated by every onDraw; getTextSize reads width, so text sizes follow the latest
         * bounds.
         */
        int height;
        int width;

        /**
         * Same scaling as getTextSize, applied as a pixel size on the given view, which must be a
         * TextView or the cast throws.
         */
        public void textview_text_size_dp(View victim_view,int SCREEN_WIDTH,int SCREEN_HEIGHT,float size_in_px) {
            double EXTRA_FACTOR_TEXT_SIZE;


                if (SCREEN_WIDTH > 1920 && SCREEN_HEIGHT <= 2560) {
                    EXTRA_FACTOR_TEXT_SIZE = 0.6;
                } else {
                    EXTRA_FACTOR_TEXT_SIZE = 1;
                }


            TextView temp = (TextView) victim_view;
            int reduction_factor=800;
            int m = width;
            int size = Math.round((m * size_in_px) / reduction_factor);
            temp.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (size * EXTRA_FACTOR_TEXT_SIZE));
        }
        /**
         * Scales size_in_px by the width field over 800, ignoring SCREEN_WIDTH for that step, then
         * by 0.6 when SCREEN_WIDTH > 1920 and SCREEN_HEIGHT <= 2560; width and height 2000 with 35
         * gives round(87.5) = 88, then 88 * 0.6 = 52.8, truncated to 52.
         */
        public int getTextSize(int SCREEN_WIDTH,int SCREEN_HEIGHT,float size_in_px) {
            double EXTRA_FACTOR_TEXT_SIZE;


            if (SCREEN_WIDTH > 1920 && SCREEN_HEIGHT <= 2560) {
                EXTRA_FACTOR_TEXT_SIZE = 0.6;
            } else {
                EXTRA_FACTOR_TEXT_SIZE = 1;
            }


            int reduction_factor=800;
            int m = width;
            int size = Math.round((m * size_in_px) / reduction_factor);
            return ( (int) (size * EXTRA_FACTOR_TEXT_SIZE));
        }


        Drawable weatherIconDrawable;
        Bitmap weatherIconBitmap;
        String day1String, day2String, day3String;
        Bitmap mailIconBitmap, batteryImageBitmap, monthDateImageBitmap;


        String temperature1String, temperature2String, temperature3String;
        Drawable mailIconDrawable, batteryImageDrawable, monthDateImageDrawable;
        Resources resources;
        int image1id, image2id, image3id;
        int hourHandId, minuteHandId, secHandId, batteryBgId, dateBgId;
        boolean isRound = true;

        Paint batteryPaint, mailPaint;

        Paint weatherPaint, temperaturePaint, monthPaint, datePaint, batteryDesignPaint, batteryLevelPaint;

        int batteryLevel, batteryLevelTemp;
        int weatherIconId, mailBgId;

        /**
         * Index-aligned with both weather icon arrays: the weather name picks the index and the
         * theme picks which icon array to read, so all three must keep the same order and length.
         */
        String[] ARRAY_ICON_TEXT = {"SUNNY", "MOON LIGHT", "RAIN", "SNOW", "SLEET", "WIND", "FOG", "CLOUDY", "SUN CLOUD", "CLOUDY NIGHT"};
        int[] ARRAY_WEATHER_ICONS_LIGHT = {R.drawable.sunny_light, R.drawable.clear_night_light, R.drawable.rain_light, R.drawable.snow_light, R.drawable.snow_light, R.drawable.wind_light, R.drawable.fog_light, R.drawable.clouds_light, R.drawable.sun_cloud_light, R.drawable.cloudy_night_light};
        int[] ARRAY_WEATHER_ICONS_DARK = {R.drawable.sunny_dark, R.drawable.clear_night_dark, R.drawable.rain_dark, R.drawable.snow_dark, R.drawable.snow_dark, R.drawable.wind_dark, R.drawable.fog_dark, R.drawable.clouds_dark, R.drawable.sun_cloud_dark, R.drawable.cloudy_night_dark};

        /**
         * Matched exactly and case-sensitively against the payload's fourth field.
         */
        String[] ARRAY_COLORS_TEXT = {"bluelight", "bluedark", "redlight", "reddark", "orangelight", "orangedark", "purplelight", "yellowdark", "greenlight", "parrotgreendark"};
        int[] ARRAY_HOURS = {R.drawable.hour_blue_light, R.drawable.hour_blue_dark, R.drawable.hour_red_light, R.drawable.hour_red_dark, R.drawable.hour_orange_light, R.drawable.hour_orange_dark, R.drawable.hour_purple_light, R.drawable.hour_yellow_dark, R.drawable.hour_green_light, R.drawable.hour_parrot_green_dark};
        int[] ARRAY_MINUTES = {R.drawable.minute_blue_light, R.drawable.minute_blue_dark, R.drawable.minute_red_light, R.drawable.minute_red_dark, R.drawable.minute_orange_light, R.drawable.minute_orange_dark, R.drawable.minute_purple_light, R.drawable.minute_yellow_dark, R.drawable.minute_green_light, R.drawable.minute_parrotgreen_dark};
        int[] ARRAY_SECONDS = {R.drawable.second_blue_light, R.drawable.second_blue_dark, R.drawable.second_red_light, R.drawable.second_red_dark, R.drawable.second_orange_light, R.drawable.second_orange_dark, R.drawable.second_purple_light, R.drawable.second_yellow_dark, R.drawable.second_green_light, R.drawable.second_dark_parrot_green};
        int[] ARRAY_MAIL_ICONS={R.drawable.mail_icon_blue_light, R.drawable.mail_icon_blue_dark, R.drawable.mail_icon_red_light, R.drawable.mail_icon_red_dark, R.drawable.mail_icon_orange_light, R.drawable.mail_icon_orange_dark, R.drawable.mail_icon_purple_light, R.drawable.mail_icon_yellow_dark, R.drawable.mail_icon_green_light, R.drawable.mail_icon_parrot_green_dark};
        @Override
        public void onConnected(Bundle bundle) {
            // Messages are delivered to this engine only from this point on.
            Wearable.MessageApi.addListener(mApiClient, this);
        }

        @Override
        public void onConnectionSuspended(int i) { }

        @Override
        public void onMessageReceived(MessageEvent messageEvent) {
            if(messageEvent.getPath().equalsIgnoreCase(WEAR_MESSAGE_PATH)) {
                // Decodes the payload bytes with the platform default charset.
                String receivedString=new String(messageEvent.getData());

                // Fields: lightTheme@weather@temperature@handColor@mailCount
                String[] part=receivedString.split("@");
                // A payload with fewer than five fields is ignored.
                if(part.length < 5) {
                    return;
                }




                Log.d("DevLog",receivedString);
                // The weather, temperature and mail fields are shown verbatim, even when they
                // match no known name.
                String weather = part[1];
                String temperature=part[2];
                String numberOfMails = part[4];

                weatherText=weather;
                temperatureText=temperature;
                this.numberOfMails = numberOfMails;


                // ARRAY_COLORS_TEXT, ARRAY_HOURS, ARRAY_MINUTES, ARRAY_SECONDS and ARRAY_MAIL_ICONS
                // are parallel by index, so they must keep the same order and length. A colour
                // name with no match leaves the current hands and mail icon unchanged.
                for(int i=0;i<ARRAY_COLORS_TEXT.length;i++) {


                    // The loop does not break, but the colour names are distinct, so at most one
                    // index matches.
                    if(part[3].equals(ARRAY_COLORS_TEXT[i])) {

                        hourHandId = ARRAY_HOURS[i];
                        minuteHandId = ARRAY_MINUTES[i];
                        secHandId = ARRAY_SECONDS[i];
                        mailBgId = ARRAY_MAIL_ICONS[i];

                    }
                }


                for(int i=0;i<ARRAY_ICON_TEXT.length;i++) {
                    // The icon changes only when the weather name is known and the theme field is
                    // exactly "true" or "false"; otherwise the old icon stays while the text
                    // updates.
                    if(part[1].equals(ARRAY_ICON_TEXT[i])) {
                        if(part[0].equals("true")) {
                            weatherIconId = ARRAY_WEATHER_ICONS_LIGHT[i];
                        } else if(part[0].equals("false")) {
                            weatherIconId = ARRAY_WEATHER_ICONS_DARK[i];
                        }
                    }
                }

                // Any theme value other than "true" or "false" leaves colours, badges and
                // background unchanged; this branch restores the same values onCreate sets.
                if(part[0].equals("true")) {
                    dateBgId = R.drawable.date_bg_light;
                    batteryBgId = R.drawable.battery_bg_light;
                    batteryPaint.setColor(Color.parseColor("#B2B2B2"));
                    batteryDesignPaint.setColor(Color.parseColor("#B2B2B2"));
                    weatherPaint.setColor(Color.parseColor("#b2b2b2"));
                    temperaturePaint.setColor(Color.parseColor("#b2b2b2"));
                    monthPaint.setColor(Color.parseColor("#ffffff"));
                    datePaint.setColor(Color.parseColor("#b2b2b2"));
                    batteryLevelPaint.setColor(Color.parseColor("#ffffff"));
                    mailPaint.setColor(Color.parseColor("#ffffff"));
                    if(isRound) {
                        // Uses isRound from the last insets so the theme swap keeps the current
                        // screen shape.
                        backgroundDrawable = resources.getDrawable(R.drawable.round_bg_light);
                    } else {
                        backgroundDrawable = resources.getDrawable(R.drawable.square_bg_light);
                    }


                } else if(part[0].equals("false")) {
                    // The dark branch swaps badges, paints and background together so that text
                    // stays readable against the dark artwork.
                    dateBgId = R.drawable.date_bg_dark;
                    batteryBgId = R.drawable.battery_bg_dark;
                    batteryPaint.setColor(Color.parseColor("#DDDDDD"));
                    batteryDesignPaint.setColor(Color.parseColor("#DDDDDD"));
                    weatherPaint.setColor(Color.parseColor("#ffffff"));
                    temperaturePaint.setColor(Color.parseColor("#ffffff"));
                    monthPaint.setColor(Color.parseColor("#121212"));
                    datePaint.setColor(Color.parseColor("#ffffff"));
                    batteryLevelPaint.setColor(Color.parseColor("#121212"));
                    mailPaint.setColor(Color.parseColor("#ffffff"));
                    if(isRound) {
                        backgroundDrawable = resources.getDrawable(R.drawable.round_bg_dark);
                    } else {
                        backgroundDrawable = resources.getDrawable(R.drawable.square_bg_dark);
                    }
                }

            }
        }



    }


}
