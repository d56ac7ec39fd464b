/*
 * Checks the splash screen's two paths. With the default network it opens home after a delay.
 * Without a connected network it shows a dialog that sends the user to the system settings.
 */
package com.dordedor.Mlm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.dordedor.Mlm.Activity.MainActivity;
import com.dordedor.Mlm.Splash.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    @Test
    public void splashOpensHomeAfterTwoSeconds() {
        SplashActivity splash = start(SplashActivity.class);
        // Nothing has started after 1900 ms. Another 200 ms, 2100 in all, starts MainActivity and
        // finishes the splash, so the delay lies between the two.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutAConnectedNetworkAsksForSettings() {
        ConnectivityManager manager = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connecting = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING);
        // A missing network and one still connecting both count as not connected, so each leads to
        // the same dialog.
        for (NetworkInfo network : new NetworkInfo[]{null, connecting}) {
            shadowOf(manager).setActiveNetworkInfo(network);
            SplashActivity splash = start(SplashActivity.class);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("NO INERNET CONNECTION", shadowOf(dialog).getTitle().toString());
            // Confirming the dialog starts the system settings and finishes the splash.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent settings = shadowOf(splash).getNextStartedActivity();
            assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
            assertTrue(splash.isFinishing());
            // The dialog record is reset so that the second round reads its own dialog.
            ShadowAlertDialog.reset();
        }
    }
}
