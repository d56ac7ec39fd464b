/*
 * Shows the popup_layout content as a full screen; it never sets a result, so the caller gets
 * RESULT_CANCELED and skips its image handling.
 */
package com.dordedor.Mlm.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dordedor.Mlm.R;

public class TermsAndCondition extends AppCompatActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout);
    }
}
