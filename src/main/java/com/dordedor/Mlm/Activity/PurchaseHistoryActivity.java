/*
 * Shows the customer's purchase history. onCreate displays a progress dialog and requests the
 * first page of up to 10 purchases for the stored CUSTOMERID. The reply's pagination block fills a
 * ModelPurchase, and each pageData entry becomes a PageData. The finished model is placed on the
 * Appdata singleton and also given to PurchaseAdapter for a vertical RecyclerView. An empty page
 * shows a toast plus a dialog that closes the screen, and HTTP or network failures show a toast.
 */
package com.dordedor.Mlm.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dordedor.Mlm.Adapter.PurchaseAdapter;
import com.dordedor.Mlm.Model.ModelPurchase;
import com.dordedor.Mlm.Model.PageData;
import com.dordedor.Mlm.Model.Product;
import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Retrofit.MlmRetrofit;
import com.dordedor.Mlm.Utils.Appdata;
import com.dordedor.Mlm.Utils.MlmSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseHistoryActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    ModelPurchase modelPurchase;
    ImageView appbarback;
    ProgressDialog progressDialog;
    List<Product> productList;
    List<PageData> pageDatas;
    PageData pageData;
    /**
     * This field is never reassigned, so every model gets an empty total; the reply's total is not
     * read.
     */
    String total = "";
    Product product;
    /**
     * Only the first ten purchases are fetched, because the offset never changes.
     */
    private static final String pageLimit  = "10";
    private static final String offset     = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout);
        appbarback = findViewById(R.id.appbar_back);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        // Unlike the payout screen, this dialog keeps the default cancelable setting, so the back
        // key can close it.
        progressDialog.show();
        String id = MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID");
        // The request is sent before the lists and the RecyclerView are assigned. This works
        // because Retrofit delivers the callback on the main thread after onCreate returns, by
        // which time those fields exist.
        GetList(id);
        productList = new ArrayList<>();
        pageDatas = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerview);
    }

    private void GetList(String id) {
        Log.d("customerid",id);
        Call<String> listCall = MlmRetrofit.getRetrofitConnection().purchase(pageLimit,offset,id);
        listCall.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    // The dialog is dismissed before parsing, so it closes even if the JSON fails.
                    // An HTTP error or a network failure dismisses it too, with a toast.
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONObject paginationObject = jsonObject.getJSONObject("pagination");
                        String currentPage = paginationObject.getString("currentPage");
                        String lastPage = paginationObject.getString("lastPage");
                        modelPurchase = new ModelPurchase();
                        modelPurchase.setCurrentPage(currentPage);
                        modelPurchase.setLastPage(lastPage);
                        modelPurchase.setTotal(total);
                        JSONArray jsonArray = paginationObject.getJSONArray("pageData");
                        if (jsonArray.length()>0){
                            for(int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // This id is the purchase record's id, and it shadows the
                                // customer-id parameter inside the loop.
                                String id = jsonObject1.getString("id");
                                String name = jsonObject1.getString("name");
                                String address = jsonObject1.getString("address");
                                String mobile = jsonObject1.getString("mobile");
                                String kitname = jsonObject1.getString("kitname");
                                String date = jsonObject1.getString("date");
                                pageData = new PageData();
                                pageData.setId(id);
                                pageData.setName(name);
                                pageData.setAddress(address);
                                pageData.setMobile(mobile);
                                pageData.setKitname(kitname);
                                pageData.setDate(date);
                                // throws if the entry has no "0" array
                                jsonObject1.getJSONArray("0");
                                // An entry is added only after all its keys and the "0" array are
                                // present. If a later entry fails, earlier ones stay in pageDatas
                                // but the catch skips the adapter, so nothing is shown.
                                pageDatas.add(pageData);

                            }
                            modelPurchase.setPageData(pageDatas);
                            // Publishes the model through the Appdata singleton, so code outside
                            // this activity can read the loaded history.
                            Appdata.getInstance().modelPurchase=modelPurchase;

                            mLayoutManager = new LinearLayoutManager(PurchaseHistoryActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(mLayoutManager);
                            PurchaseAdapter purchaseAdapter=new PurchaseAdapter(PurchaseHistoryActivity.this,modelPurchase);
                            recyclerView.setAdapter(purchaseAdapter);

                        }else {

                            // Zero entries lead to a toast and a dialog whose OK finishes the
                            // activity; a screen the user has already left shows no dialog.
                            Toast.makeText(PurchaseHistoryActivity.this,"No data",Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder alBuilder = new AlertDialog.Builder(PurchaseHistoryActivity.this);
                            alBuilder.setMessage("No data found");
                            alBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            if (!isFinishing()) {
                                alBuilder.show();
                            }

                        }

                    } catch (JSONException e) {
                        // A parse failure only logs the stack trace; the dialog is already gone
                        // and the list stays empty.
                        e.printStackTrace();
                    }



                }else {
                    progressDialog.dismiss();
                    Toast.makeText(PurchaseHistoryActivity.this,"something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(PurchaseHistoryActivity.this,"error",Toast.LENGTH_SHORT).show();

            }
        });


    }
    public void appbarback(View view){
        finish();
    }

}
