/*
 * Entry screen that checks for a connected network once in onCreate: with none it shows a warning
 * toast and a dialog that leads to system settings, and with one it waits SPLASHTIMEOUT
 * milliseconds before opening MainActivity with a fade and finishing itself. Nothing rechecks the
 * network later, so after reconnecting the screen has to be started again.
 */
package com.dordedor.Mlm.Splash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dordedor.Mlm.Activity.MainActivity;
import com.dordedor.Mlm.R;
import com.novoda.merlin.Merlin;

public class SplashActivity extends AppCompatActivity {
    Merlin merlin;
    /**
     * 2000 ms, the pause between the connectivity check and opening MainActivity.
     */
    private static int SPLASHTIMEOUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        connect();
    }






    /**
     * With no connected network, for example one still connecting, shows a dialog whose button
     * closes this screen and opens system settings.
     */
    private void connect(){
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            Toast.makeText(SplashActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
            new AlertDialog.Builder(SplashActivity.this)
                    .setTitle("NO INERNET CONNECTION")
                    .setMessage("Connect to Your Internet.")
                    .setIcon(R.drawable.ic_warning)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                        }
                    })
                    .show();

        } else if (activeNetwork.isConnected()) {
            // A Handler made in onCreate is bound to the main thread's looper, so the delayed run
            // happens on the UI thread, where starting activities and transitions is allowed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent splashIntent = new Intent();
                    splashIntent.setClass(SplashActivity.this, MainActivity.class);
                    startActivity(splashIntent);
                    // Must come right after startActivity to replace the default animation.
                    overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
                    // Finishing removes the splash from the back stack, so Back in MainActivity
                    // does not return here.
                    finish();
                }
            }, SPLASHTIMEOUT);
        }
    }
}
