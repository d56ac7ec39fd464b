/*
 * Lists the customer's payouts. onCreate covers the screen with a progress dialog and requests one
 * page of up to 100 records, starting at offset 0, for the stored CUSTOMERID. The reply's
 * pagination block fills a ModelPayout, and its pageData entries become Datapage objects handed to
 * PayoutAdapter in a vertical RecyclerView. An empty page instead shows a toast and a dialog whose
 * OK button closes the screen.
 */
package com.dordedor.Mlm.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dordedor.Mlm.Adapter.PayoutAdapter;
import com.dordedor.Mlm.Model.Datapage;
import com.dordedor.Mlm.Model.ModelPayout;
import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Retrofit.MlmRetrofit;
import com.dordedor.Mlm.Utils.MlmSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayoutActivity extends AppCompatActivity {
    TextView name,date,year,amount;
            RecyclerView recyclerView;
    String id;
    ProgressDialog progressDialog;
            ModelPayout modelPayout;
    List<Datapage> pageDatas;
            CardView cardView;
            /**
             * Both paging values are sent as strings. The offset is constant, so only the first
             * page is ever requested and payouts beyond the hundredth are not shown.
             */
            private static final String pagelimit  = "100";
            private static final String offset     = "0";
    @Override
            protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payoutactivty);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading");
        // The dialog is not cancelable, so the back key cannot dismiss it while the request runs.
        // The reply or the failure removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The list is created before the request is sent, so the callback has a list to append to.
        pageDatas = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerview);
        id = MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID");
        getPayout(id);
    }

    private void getPayout(String id) {
        Call<String> call = MlmRetrofit.getRetrofitConnection().payout(pagelimit,offset,id);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    // The dialog is dismissed before parsing, so the spinner is gone even when the
                    // JSON below fails to parse.
                    progressDialog.dismiss();
                    try {
                        // Expects an object with a "pagination" object holding currentPage,
                        // lastPage, total and a pageData array. Any missing key throws
                        // JSONException, and the screen stays empty.
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONObject paginationObject = jsonObject.getJSONObject("pagination");
                        modelPayout = new ModelPayout();
                        modelPayout.setCurrentPage(paginationObject.getString("currentPage"));
                        modelPayout.setLastPage(paginationObject.getString("lastPage"));
                        modelPayout.setTotal(paginationObject.getString("total"));
                        JSONArray jsonArray = paginationObject.getJSONArray("pageData");
                        if (jsonArray.length()>0){
                            for(int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Datapage datapage = new Datapage();
                                // Each entry must carry amount, date, name and year. A missing key
                                // aborts the whole loop through the catch below.
                                datapage.setAmount(jsonObject1.getString("amount"));
                                datapage.setDate(jsonObject1.getString("date"));
                                datapage.setName(jsonObject1.getString("name"));
                                datapage.setYear(jsonObject1.getString("year"));
                                pageDatas.add(datapage);
                            }
                            // This runs only after every entry has parsed, so the adapter is never
                            // attached to a partly filled page.
                            modelPayout.setPageData(pageDatas);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PayoutActivity.this,LinearLayoutManager.VERTICAL,false);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            PayoutAdapter payoutAdapter = new PayoutAdapter(PayoutActivity.this,modelPayout);
                            recyclerView.setAdapter(payoutAdapter);

                        }else {
                            Toast.makeText(PayoutActivity.this,"No data",Toast.LENGTH_SHORT).show();
                            // The toast and dialog together signal an empty page. The dialog's OK
                            // finishes the activity, returning to the previous screen.
                            AlertDialog.Builder alBuilder = new AlertDialog.Builder(PayoutActivity.this);
                            alBuilder.setMessage("No data found");
                            alBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            alBuilder.show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    progressDialog.dismiss();
                    Toast.makeText(PayoutActivity.this,String.valueOf(response.code()),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(PayoutActivity.this,"No network",Toast.LENGTH_SHORT).show();
            }
        });

    }
    public void appbarback(View view){
        finish();
    }
}
