/*
 * Shows the stored referral code. On Share, it sends a referral link built from that code and the
 * stored CUSTOMERID through the system share chooser.
 */
package com.dordedor.Mlm.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Utils.MlmSharedPreference;

public class ReferelCodeActivity extends AppCompatActivity {
    TextView Referaid;
    ImageView Whatsapp,Gmail,Appbar;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referelcode);
        Referaid=findViewById(R.id.referralid);
        Appbar=findViewById(R.id.appbar_back);
        // If CODE is absent, the text view keeps its layout text, which Share will then use.
        if (MlmSharedPreference.getInstance(this).getvalue("CODE")!=null){
            Referaid.setText(MlmSharedPreference.getInstance(this).getvalue("CODE"));
        }
    }

    public void Share(View view) {
        String referalCode = Referaid.getText().toString().trim();
        String id =  MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID");
        // Uses the displayed, trimmed code: a code of "AB12" and customer id "7" give a link
        // ending in "/AB12/7". A missing CUSTOMERID becomes "null" in the link.
        String share = "http://portal.example/Referal/"+referalCode+"/"+id;
        Intent intent =new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, share);
        startActivity(Intent.createChooser(intent, "Share Using"));
    }
    public void appbarback(View view){
        finish();
    }

    }
