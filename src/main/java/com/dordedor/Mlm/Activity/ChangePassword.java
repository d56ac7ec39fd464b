/*
 * Checks three typed fields in order (current, new, confirmation), marks the first one that fails
 * and stops there. Otherwise it sends the stored CUSTOMERID with the current and new passwords and
 * shows the server's message. The screen closes only when the reply's status text contains true;
 * any other reply keeps it open for another try.
 */
package com.dordedor.Mlm.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Retrofit.MlmRetrofit;
import com.dordedor.Mlm.Utils.MlmSharedPreference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the signed-in member's password with common/changepassword; the server checks the
 * current one.
 */
public class ChangePassword extends AppCompatActivity {
    EditText Current, NewPassword, Confirm;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        Current = findViewById(R.id.current);
        NewPassword = findViewById(R.id.newpassword);
        Confirm = findViewById(R.id.confirm);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving");
        progressDialog.setCancelable(false);
    }

    public void change(View view) {
        // All three inputs are trimmed, so leading or trailing spaces never become part of a sent
        // password.
        String current = Current.getText().toString().trim();
        String newpass = NewPassword.getText().toString().trim();
        String confirm = Confirm.getText().toString().trim();
        if (current.isEmpty()) {
            Current.setError("Current Password Required");
        } else if (newpass.isEmpty()) {
            NewPassword.setError("New Password Required");
        } else if (!newpass.equals(confirm)) {
            Confirm.setError("Password not matching");
        } else {
            progressDialog.show();
            // CUSTOMERID is the id that LoginActivity stored at sign-in.
            String id = MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID");
            MlmRetrofit.getRetrofitConnection().changepass(id, current, newpass).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The message is shown on success and on refusal alike, so the user
                            // sees the server's wording either way.
                            Toast.makeText(ChangePassword.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // Uses contains rather than equals, so any status text that includes
                            // true counts as success.
                            if (jsonObject.getString("status").contains("true")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            // A body that is not the expected JSON is only logged. The dialog is
                            // already gone and the screen stays open.
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(ChangePassword.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(ChangePassword.this, "No network", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void appbarback(View view) {
        finish();
    }
}
