/*
 * Tests the watch face service by driving it through the WatchFaceExample helpers: start creates
 * and shows the engine, battery sends a sticky broadcast, and message hands the engine a phone
 * payload. Each test then draws with invalidate and reads Robolectric's ShadowCanvas for that last
 * frame. The drawn bitmaps are matched by resource name and the drawn texts by their exact
 * strings. The frame-timing tests count the surface's frames while the main looper's clock moves
 * on.
 */
package com.valvonia.fra09;

import static com.valvonia.fra09.WatchFaceExample.battery;
import static com.valvonia.fra09.WatchFaceExample.message;
import static com.valvonia.fra09.WatchFaceExample.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalogWatchFaceServiceTest {

    /**
     * Each lockCanvas replaces the surface's canvas, so the assertions see only the most recent
     * frame. JUnit builds a new test instance per test, so the frame count starts at zero in each
     * test.
     */
    private final WatchFaceExample.BitmapSurface surface = new WatchFaceExample.BitmapSurface();

    /** The last frame's bitmaps, then its texts, each as [TEXT] on its own line. */
    private String drawn() {
        ShadowCanvas canvas = canvas();
        StringBuilder drawn = new StringBuilder(ShadowCanvas.visualize(surface.canvas));
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            // Brackets mark where a text starts and ends, so "[3]" cannot match inside "[13]" or
            // "[37%]".
            drawn.append("\n[").append(canvas.getDrawnTextEvent(i).text).append(']');
        }
        return drawn.toString();
    }

    private void assertDrawn(String... parts) {
        String drawn = drawn();
        for (String part : parts) {
            // The failure message carries the whole dump of the frame, to show what was drawn
            // instead.
            assertTrue(part + " in\n" + drawn, drawn.contains(part));
        }
    }

    private ShadowCanvas canvas() {
        return Shadow.extract(surface.canvas);
    }

    @Test
    public void startsAndDrawsEveryPartOfTheFace() {
        CanvasWatchFaceService.Engine engine = start(surface, true);
        // The broadcast must come before invalidate, since invalidate draws one frame at once from
        // the current state.
        battery(57);
        engine.invalidate();

        Date now = new Date();
        // "[SUNNY]", "[25 F]" and the mail count "[0]" are what the face shows before any phone
        // message arrives.
        assertDrawn("round_bg_light", "sunny_light", "date_bg_light", "battery_bg_light", "mail_icon_blue_light",
                "hour_blue_light", "minute_blue_light", "second_blue_light", "[SUNNY]", "[25 F]",
                "[" + new SimpleDateFormat("MMM").format(now).toUpperCase() + "]",
                "[" + new SimpleDateFormat("dd").format(now) + "]", "[57%]", "[0]");
        // Exactly one round rect and one plain rect are drawn per frame. That is why the next test
        // can take rect 0 as the battery fill.
        assertEquals("battery outline", 1, canvas().getRoundRectPaintHistoryCount());
        assertEquals("battery fill", 1, canvas().getRectPaintHistoryCount());

        // Starts again on the same surface with a square shape, so the new frame replaces the
        // round one.
        start(surface, false).invalidate();
        assertDrawn("square_bg_light");
    }

    @Test
    public void batteryBroadcastSetsPercentageAndFill() {
        CanvasWatchFaceService.Engine engine = start(surface, true);
        battery(73);
        engine.invalidate();

        assertDrawn("[73%]");
        ShadowCanvas.RectPaintHistoryEvent fill = canvas().getDrawnRect(0);
        assertEquals(7f, fill.right - fill.left, 0f);
    }

    @Test
    public void phoneMessagesChangeThemeWeatherHandsAndMail() {
        CanvasWatchFaceService.Engine engine = start(surface, false);

        // The payload splits on "@" into five fields: the theme flag ("false" gives dark), the
        // weather text, the temperature, the colour and theme of the hands, and the mail count.
        // SLEET shows the snow icon.
        message(engine, "/message", "false@SLEET@-2 C@reddark@12");
        engine.invalidate();
        assertDrawn("square_bg_dark", "snow_dark", "date_bg_dark", "battery_bg_dark", "hour_red_dark",
                "minute_red_dark", "second_red_dark", "mail_icon_red_dark", "[SLEET]", "[-2 C]", "[12]");
        // Text colour follows the theme: white for dark here, then #b2b2b2 for light below.
        assertEquals(Color.WHITE, canvas().getDrawnTextEvent(0).paint.getColor());

        message(engine, "/message", "true@RAIN@18 C@greenlight@3");
        engine.invalidate();
        assertDrawn("square_bg_light", "rain_light", "date_bg_light", "hour_green_light", "mail_icon_green_light",
                "[RAIN]", "[18 C]", "[3]");
        assertEquals(Color.parseColor("#b2b2b2"), canvas().getDrawnTextEvent(0).paint.getColor());
        // Snapshot of the valid RAIN frame. The ignored messages further down must leave it
        // unchanged.
        String before = drawn();

        // An unknown colour or weather leaves the hands and the icon as they were.
        message(engine, "/message", "true@HAIL@18 C@pink@3");
        engine.invalidate();
        assertDrawn("rain_light", "hour_green_light", "mail_icon_green_light", "[HAIL]");

        // Another path, or a payload with fewer than five fields, changes nothing.
        message(engine, "/message", "true@RAIN@18 C@greenlight@3");
        message(engine, "/message", "false@FOG");
        message(engine, "/other", "false@FOG@1 C@bluedark@9");
        engine.invalidate();
        assertEquals(before, drawn());
    }

    /** The frames drawn while the clock moves on 100 ms. */
    private int framesIn100Ms() {
        int frames = surface.frames;
        // Runs the delayed tasks due in the next 100 ms of the looper's clock, which is where the
        // face's repeated frames are posted.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return surface.frames - frames;
    }

    @Test
    public void framesRepeatOnlyWhileVisibleAndInteractive() {
        CanvasWatchFaceService.Engine engine = start(surface, true);
        // Clears the tasks already pending so the count below starts from a settled state.
        ShadowLooper.idleMainLooper();
        assertTrue(framesIn100Ms() >= 5);

        engine.onAmbientModeChanged(true);
        // Ambient mode stops the repeating frames, but a time tick still draws exactly one frame.
        assertEquals(0, framesIn100Ms());
        int frames = surface.frames;
        engine.onTimeTick();
        assertEquals(frames + 1, surface.frames);

        engine.onAmbientModeChanged(false);
        assertTrue(framesIn100Ms() >= 5);

        engine.onVisibilityChanged(false);
        assertEquals(0, framesIn100Ms());
    }

    @Test
    public void destroyLeavesNoReceiverRegisteredAndDisconnects() {
        CanvasWatchFaceService.Engine engine = start(surface, true);
        // Starting the face registers at least one receiver, such as the one for the battery
        // broadcast.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());

        // The face is hidden before being destroyed, in the order the system uses.
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        // Reads the private field mApiClient by reflection, so renaming that field breaks this
        // test.
        GoogleApiClient client = ReflectionHelpers.getField(engine, "mApiClient");
        assertFalse(client.isConnected() || client.isConnecting());
    }
}
