/*
 * Shows the signed-in user's name, email and order amount from MlmSharedPreference, and converts
 * the amount to hundredths. On a Proceed tap it starts TreeActivity, passing the payment
 * credentials, the converted amount, the hash value, a fixed charge code and a response address as
 * intent extras. Everything is read once in onCreate, so values saved to preferences later are not
 * picked up until the screen is recreated.
 */
package com.dordedor.Mlm.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Utils.MlmSharedPreference;

public class OrderActivity extends AppCompatActivity{
    TextView Name,Email,Amount;
    Button Proceed;
    String amount;
    int amounts;
    String money,serverurl,usercode,passcode,chargecode,transactionid,hashvalue;
    ImageView imageView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        Name =findViewById(R.id.name);
        Email=findViewById(R.id.email);
        Amount=findViewById(R.id.amount);
        Proceed=findViewById(R.id.proceed);
        imageView = findViewById(R.id.appbar_back);

        String name = MlmSharedPreference.getInstance(this).getvalue("NAME");
        String email = MlmSharedPreference.getInstance(this).getvalue("EMAIL");
        amount = MlmSharedPreference.getInstance(this).getvalue("AMOUNT");
        Name.setText(name);
        Email.setText(email);
        Amount.setText(amount);
        // Scales the whole-unit amount by 100, so an AMOUNT of "250" becomes 25000.
        // Integer.parseInt throws NumberFormatException if AMOUNT is missing or is not integer
        // text, so that value must be stored as digits.
        amounts = Integer.parseInt(amount)*100;
        money = String.valueOf(amounts);
        serverurl = "https://portal.example/PaymentResponseApp";
        usercode = MlmSharedPreference.getInstance(this).getvalue("USERCODE");
        passcode = MlmSharedPreference.getInstance(this).getvalue("PASSCODE");
        transactionid = MlmSharedPreference.getInstance(this).getvalue("TRANSACTIONID");
        hashvalue = MlmSharedPreference.getInstance(this).getvalue("HASHVALUE");
        Proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(OrderActivity.this,TreeActivity.class);
               intent.putExtra("user_code",usercode);
               intent.putExtra("'pass_code",passcode);
               // Sends the scaled figure captured in onCreate, not the text shown on screen.
               intent.putExtra("amount",String.valueOf(amounts));
               intent.putExtra("hash_value",hashvalue);
               intent.putExtra("charge_code","A");
               intent.putExtra("reserve10","https://api.portal.example/public/v1/PaymentResponseApp");
               startActivity(intent);
            }
        });
    }
    public void appbarback(View view){
        finish();
    }
}
