/*
 * Loads the cart lines for the stored USERID from the server into carts and sums price times
 * quantity for the total. Each row's buttons send one change through change(), and a successful
 * change calls getCart() again, which calls showCart(); showCart swaps carts and refreshes the
 * adapter. Checkout either opens RegistrationActivity or runs Redeem and then the PaymentApp
 * request under one progress dialog that stays open across both calls, and the second reply goes
 * to TreeActivity. The Retrofit callbacks run on the Android main thread, so they update the views
 * directly.
 */
package com.dordedor.Mlm.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dordedor.Mlm.Model.Cart;
import com.dordedor.Mlm.Model.ModelCart;
import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Retrofit.MlmRetrofit;
import com.dordedor.Mlm.Retrofit.MlmretrofitClient;
import com.dordedor.Mlm.Utils.MlmSharedPreference;
import com.dordedor.Mlm.Utils.URLS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart of the stored USERID: its lines with quantity buttons, the total and checkout. A guest's
 * checkout is the joining form; a member's redeems the cart and shows the payment page.
 */
public class CarrList extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView Total, Empty;
    Button Checkout;
    ProgressDialog progressDialog;
    /**
     * Read once in onCreate. When it is null, getCart shows an empty cart and makes no request.
     */
    String userid;
    /**
     * Starts empty, so the adapter reports zero rows until the first reply arrives. showCart
     * replaces the whole list, and the adapter reads this field on every call, so it always sees
     * the newest list.
     */
    List<Cart> carts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        recyclerView = findViewById(R.id.recyclerview);
        Total = findViewById(R.id.total);
        Empty = findViewById(R.id.empty);
        Checkout = findViewById(R.id.checkout);
        // Not cancelable, so nothing else can be tapped while a request is running. The callbacks
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any data arrives; at this point it renders the empty
        // initial carts.
        recyclerView.setAdapter(new CartAdapter());
        userid = MlmSharedPreference.getInstance(this).getvalue("USERID");
        getCart();
    }

    private void getCart() {
        // Even without a request, going through showCart sets the total to 0, shows the empty
        // notice and disables checkout.
        if (userid == null) {
            showCart(new ArrayList<Cart>());
            return;
        }
        progressDialog.show();
        MlmRetrofit.getRetrofitConnection().GetCart(userid).enqueue(new Callback<ModelCart>() {
            @Override
            public void onResponse(Call<ModelCart> call, Response<ModelCart> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // The list in the reply replaces carts completely; no line is kept from the
                    // previous load.
                    showCart(response.body().getCarts());
                } else {
                    // A non-2xx reply shows only its status code, for example 500, and leaves the
                    // previous cart on screen.
                    Toast.makeText(CarrList.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelCart> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CarrList.this, "No network", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showCart(List<Cart> lines) {
        carts = lines;
        // Worked example: a line priced 250 with qty 2 plus a line priced 100 with qty 1 gives
        // 250*2 + 100*1 = 600. Both price and qty must be whole-number text, because each goes
        // through Integer.parseInt.
        int total = 0;
        for (Cart cart : carts) {
            total += Integer.parseInt(cart.getPrice()) * Integer.parseInt(cart.getQty());
        }
        Total.setText("Total: " + total);
        // The empty notice and the checkout button use the same test, so an empty cart cannot be
        // checked out.
        Empty.setVisibility(carts.isEmpty() ? View.VISIBLE : View.GONE);
        Checkout.setEnabled(!carts.isEmpty());
        // A full refresh is needed because the list object itself was replaced.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Sends one change of a line to the server, then shows the cart as the server now holds it.
     */
    private void change(Call<String> call) {
        // Shown before the call and dismissed in its callback. On success, getCart shows it again
        // for the reload.
        progressDialog.show();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // The cart is fetched again instead of being patched locally, so the
                    // quantities and the total match the server after each change.
                    getCart();
                } else {
                    Toast.makeText(CarrList.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CarrList.this, "No network", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void checkout(View view) {
        // A stored CUSTOMERID marks a signed-in member. The variable is final because the Redeem
        // callback passes it to getPayment.
        final String customerid = MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID");
        if (customerid == null) {
            // A guest joins: RegistrationActivity sends this cart's USERID as tempuserid, and the
            // server turns the cart into the joining purchase.
            startActivity(new Intent(this, RegistrationActivity.class));
            return;
        }
        progressDialog.show();
        // Redeems under the same USERID that getCart used. The dialog stays up until a getPayment
        // callback, because the two requests run as one step.
        MlmRetrofit.getRetrofitConnection().Redeem(userid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // Each element of the purchaseIDS array is turned into its string form, so
                        // a numeric id 17 becomes "17" in the list sent to PaymentApp.
                        JSONArray purchaseid = jsonObject.getJSONArray("purchaseIDS");
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < purchaseid.length(); i++) {
                            list.add(purchaseid.get(i).toString());
                        }
                        // The dialog is not dismissed on this path; getPayment's callbacks dismiss
                        // it.
                        getPayment(customerid, jsonObject.getString("amount"), list);
                    } catch (JSONException e) {
                        // A reply without purchaseIDS or amount ends checkout here, with the
                        // dialog closed and only a logged stack trace.
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(CarrList.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CarrList.this, "No network", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getPayment(String id, String amount, ArrayList<String> pids) {
        // NAME and EMAIL are the values LoginActivity stored at sign-in.
        String name = MlmSharedPreference.getInstance(this).getvalue("NAME");
        String email = MlmSharedPreference.getInstance(this).getvalue("EMAIL");
        // The endpoint is a full address built from URLS.SERVERURL. The customer id, amount, name,
        // email and the purchase ids from Redeem are sent together.
        MlmRetrofit.getRetrofitConnection().Payment(URLS.SERVERURL + "PaymentApp", id, amount, name, email, pids).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Intent intent = new Intent(CarrList.this, TreeActivity.class);
                    // The raw reply body is passed to TreeActivity under the extra key value.
                    intent.putExtra("value", response.body());
                    startActivity(intent);
                    // finish removes this screen from the back stack, so Back on TreeActivity does
                    // not return to the cart.
                    finish();
                } else {
                    Toast.makeText(CarrList.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CarrList.this, "No network", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void appbarback(View view) {
        finish();
    }

    /**
     * Rows are built from the outer carts field, so a replaced list is picked up at the next
     * notifyDataSetChanged.
     */
    public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(CarrList.this).inflate(R.layout.cartitem, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Cart cart = carts.get(position);
            // final so that the listener built below can capture this row's kit id.
            final String kitid = cart.getKitid();
            holder.name.setText(cart.getKit());
            holder.price.setText(cart.getPrice());
            holder.qty.setText("Qty: " + cart.getQty());
            // A quantity never goes below one: the last one leaves the cart with Remove.
            holder.decrement.setEnabled(Integer.parseInt(cart.getQty()) > 1);
            // One listener serves all three buttons and tells them apart by view id. Any view
            // other than increment or decrement is treated as remove.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MlmretrofitClient client = MlmRetrofit.getRetrofitConnection();
                    if (v.getId() == R.id.increment) {
                        change(client.IncrementCart(userid, kitid));
                    } else if (v.getId() == R.id.decrement) {
                        change(client.Decrement(userid, kitid));
                    } else {
                        change(client.RemoveItem(userid, kitid));
                    }
                }
            };
            // Listeners are set on every bind because a recycled holder still carries the listener
            // of its previous row.
            holder.increment.setOnClickListener(listener);
            holder.decrement.setOnClickListener(listener);
            holder.remove.setOnClickListener(listener);
        }

        @Override
        public int getItemCount() {
            return carts.size();
        }

        /**
         * Holds the six views of one cartitem row, looked up once when the holder is created
         * instead of on every bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, price, qty;
            Button increment, decrement, remove;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                price = itemView.findViewById(R.id.price);
                qty = itemView.findViewById(R.id.qty);
                increment = itemView.findViewById(R.id.increment);
                decrement = itemView.findViewById(R.id.decrement);
                remove = itemView.findViewById(R.id.remove);
            }
        }
    }
}
