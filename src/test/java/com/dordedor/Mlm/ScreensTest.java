/*
 * Opens each activity the package manager lists for the app under Robolectric, all with the same
 * intent extras and after the seed member signs in, and checks that its window shows before taking
 * it down.
 */
package com.dordedor.Mlm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScreensTest extends AppTest {

    /** Every activity of the manifest opens and resumes, with the extras and preferences its code reads. */
    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        signInSeedMember();
        preferences().save("KYC", "0");
        preferences().save("AMOUNT", "1500");
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.dordedor.Mlm", PackageManager.GET_ACTIVITIES).activities;
        // Twenty is the manifest's activity count, so adding or removing an activity there means
        // changing this number.
        assertEquals(20, activities.length);
        for (ActivityInfo info : activities) {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra("value", "<html><body>page</body></html>").putExtra("id", "5").putExtra("product", "Gold kit");
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            assertTrue(info.name, controller.get().getWindow().getDecorView().isShown());
            // Each screen goes through its full teardown, so a screen that fails on pause, stop or
            // destroy fails the test too.
            controller.pause().stop().destroy();
        }
    }
}
