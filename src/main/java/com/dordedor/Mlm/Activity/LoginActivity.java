/*
 * Validates the two sign-in fields and posts them. When the reply's status contains true, it
 * copies the customer record into preferences under the keys that the cart, password and payment
 * screens read. It then starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which reuses an existing
 * MainActivity and closes the activities above it, and finishes this screen. Forgot password is a
 * separate path: a dialog collects an address, and resetPassword posts it without a progress
 * dialog and shows only the server's message.
 */
package com.dordedor.Mlm.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
 * Signs a member in with common/authenticate, stores the member's details as the other screens
 * read them and returns to MainActivity. Forgot password sends the typed e-mail to
 * common/resetPassword.
 */
public class LoginActivity extends AppCompatActivity {
    EditText Username, Password;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Username = findViewById(R.id.username);
        Password = findViewById(R.id.password);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
    }

    public void login(View view) {
        // Both fields are trimmed before the empty checks, so a field of spaces alone counts as
        // empty.
        String username = Username.getText().toString().trim();
        String password = Password.getText().toString().trim();
        if (username.isEmpty()) {
            Username.setError("Username Required");
        } else if (password.isEmpty()) {
            Password.setError("Password Required");
        } else {
            progressDialog.show();
            MlmRetrofit.getRetrofitConnection().login(username, password).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Dismissed before parsing, so the screen is usable again whatever the outcome
                    // below.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A status text containing true counts as success. Any other status
                            // shows the server's message and stores nothing.
                            if (jsonObject.getString("status").contains("true")) {
                                JSONObject customer = jsonObject.getJSONObject("customer");
                                MlmSharedPreference preference = MlmSharedPreference.getInstance(LoginActivity.this);
                                // The customer object must contain id, username, name, email and
                                // image, and the top level must contain code, because each is read
                                // with getString, which throws JSONException on a missing key.
                                preference.save("CUSTOMERID", customer.getString("id"));
                                // A member's cart is kept under the member's id.
                                preference.save("USERID", customer.getString("id"));
                                // CUSTOMERNAME holds the login username and NAME holds the display
                                // name; the cart's getPayment reads NAME and EMAIL.
                                preference.save("CUSTOMERNAME", customer.getString("username"));
                                preference.save("NAME", customer.getString("name"));
                                preference.save("EMAIL", customer.getString("email"));
                                preference.save("IMAGE", customer.getString("image"));
                                preference.save("CODE", jsonObject.getString("code"));
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                // Finishing removes the login screen, so Back from MainActivity
                                // does not return here.
                                finish();
                            } else {
                                // On refusal the server's own message is shown and the typed
                                // fields are kept for another try.
                                Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "No network", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void forgot(View view) {
        // An EditText created in code is the dialog's only field. It is final so the Send listener
        // can read it.
        final EditText email = new EditText(this);
        email.setHint("Email");
        new AlertDialog.Builder(this)
                .setTitle("Forgot password")
                .setView(email)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed here; the empty check happens in resetPassword,
                        // after the dialog has closed.
                        resetPassword(email.getText().toString().trim());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void resetPassword(String email) {
        // An empty address stops here with a toast and no request.
        if (email.isEmpty()) {
            Toast.makeText(this, "Email Required", Toast.LENGTH_SHORT).show();
            return;
        }
        // No progress dialog is shown for this request, so the screen stays usable while it runs.
        MlmRetrofit.getRetrofitConnection().Forgotpass(email).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // The server's message is shown whatever the status field says.
                        Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Any transport failure, not only a lost connection, is reported as No network.
                Toast.makeText(LoginActivity.this, "No network", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void appbarback(View view) {
        finish();
    }
}
