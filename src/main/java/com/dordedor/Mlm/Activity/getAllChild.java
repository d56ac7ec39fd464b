/*
 * Loads the signed-in customer's tree data with a single getallChilds request and lists it in a
 * RecyclerView through TreeAdapter. onCreate reads CUSTOMERID, shows a progress dialog and calls
 * getchild. Its callback parses the pagination object into a TreeAsign holding paging values and
 * lists of predecessors, vacant slots and page data. When page data is present, the TreeAsign goes
 * to the adapter and is also stored in the shared Appdata singleton, where appbarback and
 * onBackPressed later clear its lists. A customer not in the tree, an empty page or a network
 * failure closes the screen with a toast.
 */
package com.dordedor.Mlm.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dordedor.Mlm.Adapter.TreeAdapter;
import com.dordedor.Mlm.Model.Predecesors;
import com.dordedor.Mlm.Model.TreeAsign;
import com.dordedor.Mlm.Model.TreePageData;
import com.dordedor.Mlm.Model.Vacant;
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

public class getAllChild extends AppCompatActivity {

    ImageView appbar;
    RecyclerView recyclerView;
    String userid;
    ProgressDialog progressDialog;
    /**
     * Passed with offset to getallChilds; getchild runs once per onCreate, so only this one
     * request is made, with up to this many entries.
     */
    String pagelimit="1000";
    String offset="0";
    List<Predecesors>listpredecesors;
    List<Vacant>listvacant;
    List<TreePageData> listtreepagedata;
    TreeAsign treeAsign;
    Predecesors predecesor;
    TreePageData treePageData;
    Vacant vacants;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getallchild);
        recyclerView=findViewById(R.id.recyclerviews) ;
        appbar=findViewById(R.id.appbar_back);

        userid=  MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID");

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        // Dismissed inside the callback on success, on an HTTP error and on failure.
        progressDialog.show();
        predecesor=new Predecesors();
        vacants=new Vacant();
        listpredecesors=new ArrayList<>();
        listvacant=new ArrayList<>();
        listtreepagedata=new ArrayList<>();
        getchild(userid);


    }

    private void getchild(String userid) {
        // Asynchronous; nothing is shown in the list until onResponse has parsed the body.
        Call<String> call=MlmRetrofit.getRetrofitConnection().getallChilds(userid,pagelimit,offset);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful())
                {

                    // Dismissed before parsing, so a JSONException below leaves an empty screen
                    // with no dialog and no message, since the exception is only printed.
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject=new JSONObject(response.body());
                        JSONObject jsonObject2=jsonObject.getJSONObject("pagination");
                        // Substring test: any intree value containing "false" closes the screen
                        // before the pagination fields are read.
                        if(jsonObject.getString("intree").contains("false"))
                        {
                            Toast.makeText(getAllChild.this,"You have to be in tree",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else
                        {
                            // Paging values are kept as strings, read with getString whatever
                            // their JSON type.
                            String currentpage=jsonObject2.getString("currentPage");
                            String total=jsonObject2.getString("total");
                            String lastpage=jsonObject2.getString("lastPage");
                            treeAsign=new TreeAsign();
                            treeAsign.setCurrentpage(currentpage);
                            treeAsign.setTotal(total);
                            treeAsign.setLastPage(lastpage);

                            JSONArray jsonArray3=jsonObject2.getJSONArray("predecesors");
                            // The predecessor list is set on treeAsign only when the array has
                            // entries.
                            if(jsonArray3.length()>0)
                            {
                                for (int j=0;j<jsonArray3.length();j++)
                                {
                                    JSONObject jsonObject3=jsonArray3.getJSONObject(j);
                                    String id=jsonObject3.getString("id");
                                    String name=jsonObject3.getString("name");
                                    // A new object for each element keeps every list entry
                                    // distinct.
                                    predecesor=new Predecesors();
                                    predecesor.setId(id);
                                    predecesor.setName(name);
                                    listpredecesors.add(predecesor);
                                }
                                treeAsign.setPredecesors(listpredecesors);
                            }
                            // getString returns the text of whatever value is stored. An empty
                            // string skips the block, an empty array "[]" passes and is stopped by
                            // the length check, and any other non-array value makes getJSONArray
                            // throw.
                            String cont=jsonObject2.getString("vacant");
                            if(!cont.isEmpty())
                            {
                                JSONArray jsonArray2=jsonObject2.getJSONArray("vacant");

                                if(jsonArray2.length()>0)
                                {
                                    for (int k=0; k<jsonArray2.length();k++)
                                    {
                                        JSONObject jsonObject4=jsonArray2.getJSONObject(k);
                                        String root=jsonObject4.getString("root");
                                        String position=jsonObject4.getString("position");
                                        vacants=new Vacant();
                                        vacants.setRoot(root);
                                        vacants.setPosition(position);
                                        listvacant.add(vacants);
                                    }
                                    treeAsign.setVacant(listvacant);

                                }

                            }
                            // pageData must exist; if it is missing, the JSONException ends
                            // parsing with no list and no toast.
                            JSONArray jsonArray=jsonObject2.getJSONArray("pageData");

                            if(jsonArray.length()>0)
                            {

                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    // Every key read below must be present in each element; one
                                    // missing key makes getString throw and abandons the whole
                                    // page, including entries already added.
                                    JSONObject pson= jsonArray.getJSONObject(i);
                                    String id=pson.getString("id");
                                    String name=pson.getString("name");
                                    String address=pson.getString("address");
                                    String mobile=pson.getString("mobile");
                                    String city=pson.getString("city");
                                    String state=pson.getString("state");
                                    treePageData= new TreePageData();

                                    treePageData.setId(id);
                                    treePageData.setSameid(pson.getString("sameid"));
                                    treePageData.setName(name);
                                    treePageData.setAddress(address);
                                    treePageData.setCity(city);
                                    treePageData.setState(state);
                                    treePageData.setPin(pson.getString("pin"));
                                    treePageData.setMobile(mobile);
                                    treePageData.setDob(pson.getString("dob"));
                                    treePageData.setStatus(pson.getString("status"));
                                    treePageData.setCreated(pson.getString("created"));
                                    treePageData.setModified(pson.getString("modified"));
                                    treePageData.setGender(pson.getString("gender"));
                                    treePageData.setEmail(pson.getString("email"));
                                    treePageData.setAdhaar(pson.getString("adhaar"));
                                    treePageData.setParent(pson.getString("parent"));
                                    treePageData.setPosition(pson.getString("position"));
                                    treePageData.setImage(pson.getString("image"));
                                    treePageData.setAdharimage(pson.getString("adharimage"));
                                    treePageData.setAccountname(pson.getString("accountname"));
                                    treePageData.setBankname(pson.getString("bankname"));
                                    treePageData.setIfsc(pson.getString("ifsc"));
                                    treePageData.setAccountnumber(pson.getString("accountnumber"));
                                    treePageData.setDeletestatus(pson.getString("deletestatus"));
                                    treePageData.setApprovedDate(pson.getString("approvedDate"));
                                    treePageData.setAncestors(pson.getString("ancestors"));
                                    treePageData.setPredecesor(pson.getString("predecesor"));
                                    treePageData.setRefereId(pson.getString("refereId"));
                                    treePageData.setOwnRefernceCode(pson.getString("ownRefernceCode"));
                                    treePageData.setPayoutStatus(pson.getString("payoutStatus"));
                                    treePageData.setOtp(pson.getString("otp"));
                                    treePageData.setOtpVerified(pson.getString("otpVerified"));
                                    treePageData.setKycVerified(pson.getString("kycVerified"));
                                    treePageData.setInTree(pson.getString("inTree"));
                                    treePageData.setLevel(pson.getString("level"));
                                    listtreepagedata.add(treePageData);


                                }
                                treeAsign.setTreePageData(listtreepagedata);

                                // The layout manager and adapter are created only when page data
                                // exists.
                                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getAllChild.this);

                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                TreeAdapter treeAdapter = new TreeAdapter(getAllChild.this, treeAsign);
                                recyclerView.setAdapter(treeAdapter);
                                // Stored in the singleton so that appbarback and onBackPressed can
                                // reach this TreeAsign after loading.
                                Appdata.getInstance().treeAsign=treeAsign;

                            }
                            else
                            {
                                // An empty page closes the screen instead of showing an empty
                                // list.
                                Toast.makeText(getAllChild.this,"No data",Toast.LENGTH_SHORT).show();
                                finish();
                            }



                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                else
                {
                    progressDialog.dismiss();
                    // Shows the HTTP status code and, unlike onFailure, leaves the screen open.
                    Toast.makeText(getAllChild.this,String.valueOf(response.code()),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getAllChild.this,"No network",Toast.LENGTH_SHORT).show();
                // A network failure closes the screen, so nothing is left waiting for a retry.
                finish();
            }
        });

    }

    /**
     * Reads the TreeAsign in Appdata, which getchild assigns only after page data loads. Because
     * of the else-if chain, only the first non-null list is cleared, checked in the order
     * predecessors, page data, vacant.
     */
    public void appbarback(View view) {
        if(Appdata.getInstance().treeAsign.getPredecesors()!=null)
        {
            Appdata.getInstance().treeAsign.getPredecesors().clear();
        }
        else if(Appdata.getInstance().treeAsign.getTreePageData()!=null)
        {
            Appdata.getInstance().treeAsign.getTreePageData().clear();
        }
        else if(Appdata.getInstance().treeAsign.getVacant()!=null)
        {
            Appdata.getInstance().treeAsign.getVacant().clear();
        }


        finish();
    }

    @Override
    public void onResume() {
        super.onResume();




    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(Appdata.getInstance().treeAsign.getPredecesors()!=null)
        {
            Appdata.getInstance().treeAsign.getPredecesors().clear();
        }
        else if(Appdata.getInstance().treeAsign.getTreePageData()!=null)
        {
            Appdata.getInstance().treeAsign.getTreePageData().clear();
        }
        else if(Appdata.getInstance().treeAsign.getVacant()!=null)
        {
            Appdata.getInstance().treeAsign.getVacant().clear();
        }

        finish();
    }
}
