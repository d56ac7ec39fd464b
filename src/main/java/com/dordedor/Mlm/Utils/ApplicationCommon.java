/*
 * Instance counterpart of AppbarTitle.SetAppBarTitle: sets the appbar_heading text of the passed
 * activity, which must contain that view.
 */
package com.dordedor.Mlm.Utils;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dordedor.Mlm.R;

public class ApplicationCommon extends AppCompatActivity {


    public void setAppbar(AppCompatActivity activity,String s){

        TextView textView=activity.findViewById(R.id.appbar_heading);
        textView.setText(s);
    }
}
