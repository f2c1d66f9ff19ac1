/*
 * Checks CheckInternetConnection.verifyConnection against three active-network states set through
 * Robolectric's connectivity shadow: connected, disconnected and absent. One checker instance is
 * used for all three checks. The test therefore requires that verifyConnection reads the network
 * state on each call rather than once at construction.
 */
package com.valvonia.fra09;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CheckInternetConnectionTest {

    @Test
    public void trueOnlyWhenTheActiveNetworkIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        CheckInternetConnection check = new CheckInternetConnection(context);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(check.verifyConnection());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(check.verifyConnection());

        // With no active network at all, the check must answer false rather than fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(check.verifyConnection());
    }
}
