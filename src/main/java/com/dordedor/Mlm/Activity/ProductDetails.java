/*
 * Displays one product's name, colour, rate, size, quantity, material and total. Each value comes
 * as a string extra from the launching intent and is shown with a colon prefix. The same values
 * are then copied into a ModelProductDetails held by this screen.
 */
package com.dordedor.Mlm.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordedor.Mlm.Model.ModelProductDetails;
import com.dordedor.Mlm.R;

public class ProductDetails extends AppCompatActivity {
    TextView productname,colour,rate,size,qty,meterial,total;
    ModelProductDetails modelProductDetails;
    ImageView appbar;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetails);
        productname=findViewById(R.id.product);
        colour=findViewById(R.id.colour);
        rate=findViewById(R.id.rate);
        size=findViewById(R.id.size);
        qty=findViewById(R.id.qty);
        meterial=findViewById(R.id.meterial);
        total=findViewById(R.id.total);
        appbar=findViewById(R.id.appbar_back);
        modelProductDetails=new ModelProductDetails();
        Intent intent = getIntent();
        // getStringExtra returns null for an absent key, and string concatenation turns that null
        // into the text ":null".
        productname.setText(":"+intent.getStringExtra("product"));
        rate.setText(":"+intent.getStringExtra("rate"));
        size.setText(":"+intent.getStringExtra("size"));
        qty.setText(":"+intent.getStringExtra("qty"));
        total.setText(":"+intent.getStringExtra("total"));
        // The colour view reads the extra named "color" and the material view reads "meterial", so
        // the sender must use exactly these keys.
        colour.setText(":"+intent.getStringExtra("color"));
        meterial.setText(":"+intent.getStringExtra("meterial"));
        // The model receives the raw extras, without the colon prefix.
        modelProductDetails.setProductname(intent.getStringExtra("product"));
        modelProductDetails.setRate(intent.getStringExtra("rate"));
        modelProductDetails.setSize(intent.getStringExtra("size"));
        modelProductDetails.setQty(intent.getStringExtra("qty"));
        modelProductDetails.setTotal(intent.getStringExtra("total"));
        modelProductDetails.setColour(intent.getStringExtra("color"));
        modelProductDetails.setMeterial(intent.getStringExtra("meterial"));
    }
    public void appbarback(View view){
        finish();
    }
}
