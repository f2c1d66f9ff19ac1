/*
 * Tests Utils' static helpers on a fixed 540 x 1000 display at mdpi, where dp equal pixels. setUp
 * creates an activity and constructs Utils with it and its display before each test. The screen
 * scaling, fonts, drawables and progress dialog are then checked against that setup, along with
 * stream copying and date and time formatting.
 */
package com.valvonia.fra09;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h1000dp-mdpi")
public class UtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The instance is discarded. The static calls in every test depend on the activity and
        // display this constructor is given.
        new Utils(activity, activity.getWindowManager().getDefaultDisplay());
    }

    @Test
    public void scalesToTheScreen() {
        // 1000 x 100 / 1280 = 78.125 and 540 x 100 / 800 = 67.5, truncated before rounding
        assertEquals(78, Utils.getScreenHeight(100));
        assertEquals(67, Utils.getScreenWidth(100));
        // Fractions of the screen: 540 x 0.5 = 270 and 1000 x 0.25 = 250.
        assertEquals(270f, Utils.getWidth(0.5f), 0f);
        assertEquals(250f, Utils.getHeight(0.25f), 0f);
    }

    @Test
    public void loadsFontsColoursAndPressedStates() {
        assertNotNull(Utils.getFont("arialbd.ttf"));
        assertEquals(Color.RED, Utils.getColor("#ff0000"));

        StateListDrawable state = Utils.setDrawableState(R.drawable.date_bg_light, R.drawable.date_bg_dark);
        state.setState(new int[] { android.R.attr.state_pressed });
        // The pressed state selects the second drawable given, and the empty state selects the
        // first.
        assertEquals(R.drawable.date_bg_dark, shadowOf(state.getCurrent()).getCreatedFromResId());
        state.setState(new int[] {});
        assertEquals(R.drawable.date_bg_light, shadowOf(state.getCurrent()).getCreatedFromResId());
    }

    @Test
    public void showsAndDismissesProgressDialog() {
        Utils.showProgressDialog(activity, "Weather", "Loading", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading", shadowOf((ProgressDialog) dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).isCancelable());

        // No dialog is passed here, so Utils must hold on to the dialog it showed.
        Utils.dismissProgressDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void copiesEveryByte() {
        byte[] bytes = new byte[2500];
        // A fixed seed keeps the 2500 bytes the same on every run.
        new Random(9).nextBytes(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Utils.CopyStream(new ByteArrayInputStream(bytes), out);
        assertArrayEquals(bytes, out.toByteArray());
    }

    @Test
    public void formatsTheCurrentDateAndTime() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Twelve hours apart, one of the two zones is in the morning and the other after noon.
            for (int hours : new int[] { 0, 12 }) {
                TimeZone.setDefault(new SimpleTimeZone(hours * 3600000, "UTC+" + hours));
                String time = Utils.getTime("hh", ":mm", ":ss", " a");
                String date = Utils.getDate("yyyy", "-MM", "-dd");
                Date now = new Date();
                // The expected text has no seconds, so getTime must leave out the ":ss" part it is
                // given.
                assertEquals(new SimpleDateFormat("hh:mm a").format(now), time);
                assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now), date);
            }
        } finally {
            // Restores the default zone so that later tests are not run in the zone set here.
            TimeZone.setDefault(zone);
        }
    }
}
