/*
 * Fetches the tree of the customer stored as CUSTOMERID and shows the left and right children in
 * two ListViews. While parsing, it also builds comma-terminated strings of both sides. download
 * sends those strings to ExportTreeCSV, reads the returned file name and hands the base URL plus
 * that name to DownloadManager. Storage permission is requested at start on API 23 and up, and
 * again before each download below Android 10.
 */
package com.dordedor.Mlm.Activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dordedor.Mlm.Model.ModelTree;
import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Retrofit.MlmRetrofit;
import com.dordedor.Mlm.Retrofit.MlmretrofitClient;
import com.dordedor.Mlm.Utils.MlmSharedPreference;
import com.dordedor.Mlm.Utils.URLS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TreeTest extends AppCompatActivity {
ListView leftListView;
ListView rightListView;
List<ModelTree> modelTrees;
String treelist;
ArrayList<String>left;
String leftchild;
ArrayList<String>right;
String rightchild;
ArrayList<String> leftchid;
ArrayList<String>rightchilds;
ModelTree modelTree;
ProgressDialog progressDialog;
JSONArray lefts;
JSONArray rights;
ImageView imageView;
ImageView download;
RecyclerView recyclerView;
String id;
/**
 * Each child followed by a comma, so children ["A","B"] give "A,B,". getData fills these, and a
 * download started before the response has arrived sends "".
 */
String leftchildlist="";
String rightchildlist="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treelist);
        modelTree=new ModelTree();
        left=new ArrayList<>();
        right=new ArrayList<>();
        leftListView=findViewById(R.id.listview1);
        rightListView=findViewById(R.id.listview2);
        download=findViewById(R.id.download);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        imageView=findViewById(R.id.appbar_back);
        recyclerView=findViewById(R.id.recyclerview);
        modelTrees=new ArrayList<>();
        leftchid=new ArrayList<>();
        rightchilds=new ArrayList<>();
        getData();

        //for storage permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isStoragePermissionGranted();
        }
    }
    private void getData()
    {
        progressDialog.show();
        // When CUSTOMERID is unset, id stays null and is sent as it is.
        if(MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID")!=null)
        {
            id=MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID");
        }
        MlmretrofitClient mlmretrofitClient= MlmRetrofit.getRetrofitConnection();
        Call<String>call=mlmretrofitClient.TreeList(id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String>call, Response<String>response) {
                if(response.isSuccessful())
                {
                    try {
                        // The body is expected as an object whose "list" holds a "treelist" array
                        // plus "leftchilds" and "rightchilds" arrays; treelist is only tested for
                        // being non-empty.
                        JSONObject jsonObject=new JSONObject(response.body()).getJSONObject("list");
                        JSONArray list = jsonObject.getJSONArray("treelist");
                        // An empty treelist shows "No data" and leaves both lists and export
                        // strings empty.
                        if (list.length()>0)
                        {
                            progressDialog.dismiss();
                            lefts =jsonObject.getJSONArray("leftchilds");
                            if(lefts.length()>0)
                            {
                                for(int i=0;i<lefts.length();i++) {
                                    leftchild=lefts.getString(i);
                                    if(lefts.length()!=0)
                                    {
                                        // The length test always holds inside the loop, so every
                                        // child is appended, trailing comma included.
                                        leftchildlist=leftchildlist+lefts.getString(i)+",";
                                    }

                                    left.add(leftchild);
                            }

                            }

                            rights=jsonObject.getJSONArray("rightchilds");
                            if(rights.length()>0)
                            {

                                for(int j=0;j<rights.length();j++)
                                {
                                    rightchild=rights.getString(j);
                                    if(rights.length()!=0)
                                    {
                                        rightchildlist=rightchildlist+rights.getString(j)+",";
                                    }
                                    right.add(rightchild);
                                }
                            }
                            // Both adapters are set even when a side had no children, which gives
                            // an empty list for that side.
                            ArrayAdapter rightAdapter=new ArrayAdapter(TreeTest.this,android.R.layout.simple_list_item_1,right);
                            rightListView.setAdapter(rightAdapter);
                            ArrayAdapter leftAdapter=new ArrayAdapter(TreeTest.this,android.R.layout.simple_list_item_1,left);
                            leftListView.setAdapter(leftAdapter);
                        }else{
                            progressDialog.dismiss();
                            Toast.makeText(TreeTest.this,"No data",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed body only dismisses the dialog and logs the error; the user
                        // sees no message.
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }else {
                    progressDialog.dismiss();
                    Toast.makeText(TreeTest.this,String.valueOf(response.code()),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(TreeTest.this,"No network",Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void appbarback(View view)
    {
        finish();
    }

    /**
     * Depends on getData having filled leftchildlist and rightchildlist.
     */
    public void download(View view) {
        for(int i=0;i<left.size();i++)
        {

        }

        for(int j=0;j<right.size();j++)
        {
           rightchilds.add(right.get(j));
        }
        MlmretrofitClient mlmretrofitClient= MlmRetrofit.getRetrofitConnection();
        Call<String>call=mlmretrofitClient.ExportTreeCSV(leftchildlist,rightchildlist);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String>call, Response<String>response) {
                if(response.isSuccessful())
                {
                    try {
                        JSONObject jsonObject=new JSONObject(response.body());
                        String fileres=jsonObject.getString("file");
                        // The URL is joined by plain concatenation, so any path separator has to
                        // be at the end of DOWNLOADURL or at the start of the name.
                        filedownload(URLS.DOWNLOADURL,fileres);

                    } catch (JSONException e) {
                        // A body without "file" fails silently apart from the stack trace.
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(TreeTest.this,String.valueOf(response.code()),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(TreeTest.this,"No network",Toast.LENGTH_SHORT).show();
            }
        });
    }
    //file download
    private void filedownload(String filepath,String name) {
        // Before Android 10 a download into a public directory needs the storage permission; it
        // is asked for again, and the user downloads once it is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !isStoragePermissionGranted()) {
            return;
        }
        // The app_files folder is created under external storage, but the download itself is saved
        // to the public Downloads directory.
        File file=new File( Environment.getExternalStorageDirectory(),"app_files"
        );
        if(!file.exists())
        {
            file.mkdirs();
        }


        DownloadManager downloadManager=(DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        // The DownloadManager system service does the transfer in the background, and the id
        // returned by enqueue is not kept.
        Uri uri= Uri.parse(filepath+name);
        DownloadManager.Request request=new DownloadManager.Request(uri);
        // Downloads over mobile data or Wi-Fi but not while roaming, into the public Downloads
        // directory (Android 10 and later refuse any other), with a visible notification.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                .setAllowedOverRoaming(false).setTitle(name)
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        downloadManager.enqueue(request);
        // The toast only means the request was queued; success or failure shows up in the system
        // notification.
        Toast.makeText(TreeTest.this,"Downloading",Toast.LENGTH_SHORT).show();

    }
    /**
     * Returns true when the permission is already held or on API below 23. Otherwise it opens the
     * system request with code 1 and returns false right away, and the user's answer arrives later
     * in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("permission","Permission is granted");
                return true;
            } else {

                Log.v("permission","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation

            Log.v("permission","Permission is granted");
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant is only logged; nothing is retried, so the user has to tap download again.
        if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
            Log.v("permission","Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }
}
