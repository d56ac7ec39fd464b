/*
 * Displays the activity_success layout and does nothing else; it reads no input and makes no
 * server calls.
 */
package com.dordedor.Mlm.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dordedor.Mlm.R;

public class SuccesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
    }
}
