/*
 * Stand-in for the device's launcher, the host's part of starting the app: it starts the stand-in
 * server, points the app at it with the mlm.server property, launches the manifest's launcher
 * activity under Robolectric, lets its delay pass, follows the intent it starts and prints what
 * the home screen then shows. Not a test: run it with the README's start command.
 */
package com.dordedor.Mlm.server;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordedor.Mlm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MlmServer server = MlmServer.start(0);
        System.setProperty("mlm.server", server.url());
        System.out.println("Stand-in server at " + server.url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launched " + splash.getClass().getSimpleName());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Opened " + home.getClass().getSimpleName());
        RecyclerView kits = home.findViewById(R.id.recyclerview);
        long deadline = System.currentTimeMillis() + 10_000;
        while ((kits.getAdapter() == null || kits.getChildCount() == 0) && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        int count = kits.getAdapter() == null ? 0 : kits.getAdapter().getItemCount();
        System.out.println("Home shows " + count + " kits:");
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = kits.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                kits.scrollToPosition(i);
                shadowOf(getMainLooper()).idle();
                holder = kits.findViewHolderForAdapterPosition(i);
            }
            System.out.println("  " + ((TextView) holder.itemView.findViewById(R.id.title)).getText()
                    + ": " + ((TextView) holder.itemView.findViewById(R.id.price)).getText());
        }
        TextView badge = home.findViewById(R.id.count);
        System.out.println("Cart badge: " + (badge.getVisibility() == View.VISIBLE ? badge.getText() : "hidden (empty cart)"));
        server.stop();
    }
}
