/*
 * Shows the stored user name and fetches the dashboard for the stored CUSTOMERID, writing the
 * returned revenue and the right and left child counts into three text views. A tap handler opens
 * ChangePassword. The request is sent once from onCreate, and its callback updates the views only
 * on a successful reply that parses.
 */
package com.dordedor.Mlm.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Retrofit.MlmRetrofit;
import com.dordedor.Mlm.Utils.MlmSharedPreference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {
    String id;
    TextView username,changepassword,revenue,right,left;
    ImageView imageView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        username = findViewById(R.id.username);
        changepassword = findViewById(R.id.changepassword);
        imageView = findViewById(R.id.image);
        revenue = findViewById(R.id.revenue);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        username.setText(MlmSharedPreference.getInstance(this).getvalue("NAME"));
        // If no CUSTOMERID is stored, id stays null and that null is still passed to dashboard.
        if (MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID")!=null){
            id = MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID");

        }



        MlmRetrofit.getRetrofitConnection().dashboard(id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    try {
                        // The body must be a JSON object with revenue, noofrightchilds and
                        // noofleftchilds. All three are read before any view is set, so if one is
                        // missing getString throws and no view is updated.
                        JSONObject jsonObject = new JSONObject(response.body());
                        String revenues =jsonObject.getString("revenue");
                        String rights = jsonObject.getString("noofrightchilds");
                        String lefts = jsonObject.getString("noofleftchilds");
                        revenue.setText(revenues);
                        right.setText(rights);
                        left.setText(lefts);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // A non-2xx HTTP status reaches this branch, while a network or conversion
                    // failure goes to onFailure instead.
                    Toast.makeText(ProfileActivity.this,"something wrong",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(ProfileActivity.this,"No network",Toast.LENGTH_SHORT).show();
            }
        });



    }

    public void appbarback(View view) {
        finish();
    }
    /**
     * This screen stays on the back stack, so returning from ChangePassword shows the profile
     * again.
     */
    public void changepass(View view){
        Intent intent = new Intent(ProfileActivity.this, ChangePassword.class);
        startActivity(intent);
    }
}
