/*
 * Static helper that writes title into the appbar_heading TextView of the given activity, which
 * must already hold that view.
 */
package com.dordedor.Mlm.Utils;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dordedor.Mlm.R;

public class AppbarTitle extends AppCompatActivity {

    public static void SetAppBarTitle(AppCompatActivity activity,String title){

        ((TextView)activity.findViewById(R.id.appbar_heading)).setText(title);
    }
}
