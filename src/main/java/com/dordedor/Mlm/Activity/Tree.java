/*
 * Shows the stored customer's downline as a table. onCreate builds a LeftChild/RightChild header
 * row, then addData asks the server for that customer's tree and appends one row with every left
 * child followed by every right child. Each cell is a TextView from getTextView with this activity
 * as its click listener, and onClick toasts the tapped cell's id and text.
 */
package com.dordedor.Mlm.Activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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

public class Tree extends AppCompatActivity implements View.OnClickListener {
    List<String> Leftchilds;
    List<String> RightChilds;

    ImageView appbarback;
    String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tree);
        Leftchilds = new ArrayList<>();
        RightChilds = new ArrayList<>();
        appbarback = findViewById(R.id.appbar_back);
        addHeaders();
        addData();
    }

    /**
     * Builds one table cell with upper-cased text, 40 px padding on every side and this activity
     * as its click listener; the id is what onClick later uses to find the cell.
     */
    private TextView getTextView(int id, String title, int color, int typeface, int bgColor) {
        TextView tv = new TextView(this);
        tv.setId(id);
        tv.setText(title.toUpperCase());
        tv.setTextColor(color);
        tv.setPadding(40, 40, 40, 40);
        tv.setTypeface(Typeface.DEFAULT, typeface);
        tv.setBackgroundColor(bgColor);
        tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tv.setOnClickListener(this);
        return tv;
    }

    public void addHeaders() {
        TableLayout tl = findViewById(R.id.table);
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        // Both header cells get id 0; data cells start at 1, so they never share an id with the
        // header cells.
        tr.addView(getTextView(0, "LeftChild", Color.WHITE, Typeface.BOLD, Color.BLUE));
        tr.addView(getTextView(0, "RightChild", Color.WHITE, Typeface.BOLD, Color.BLUE));
        tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * id stays null when no CUSTOMERID is stored and is sent as is. The response must hold
     * list.treelist as an array even though its contents are ignored. A missing treelist,
     * leftchilds or rightchilds throws JSONException, and then no data row is added.
     */
    public void addData() {
        if (MlmSharedPreference.getInstance(Tree.this).getvalue("CUSTOMERID") != null) {
            id = MlmSharedPreference.getInstance(Tree.this).getvalue("CUSTOMERID");
        }
        MlmRetrofit.getRetrofitConnection().TreeList(id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONObject jsonObject1 = jsonObject.getJSONObject("list");
                        jsonObject1.getJSONArray("treelist");
                        JSONArray leftchilds = jsonObject1.getJSONArray("leftchilds");
                        for (int i = 0; i < leftchilds.length(); i++) {
                            Leftchilds.add(leftchilds.getString(i));
                        }
                        JSONArray rightchilds = jsonObject1.getJSONArray("rightchilds");
                        for (int i = 0; i < rightchilds.length(); i++) {
                            RightChilds.add(rightchilds.getString(i));
                        }
                        int left = Leftchilds.size();
                        int right = RightChilds.size();

                        // All children go into this single row, so a larger downline widens the
                        // row rather than adding rows.
                        TableRow tr = new TableRow(Tree.this);
                        TableLayout tl = findViewById(R.id.table);
                        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                        // For 2 left and 3 right children the left cells get ids 1 and 2 and the
                        // right cells get ids 3, 4 and 5.
                        for (int i = 0; i < left; i++) {
                            tr.addView(getTextView(i + 1, Leftchilds.get(i), Color.WHITE, Typeface.NORMAL, ContextCompat.getColor(Tree.this, R.color.gainsboro)));
                        }
                        // Right-side ids follow the left-side ids so every cell id is unique
                        for (int j = 0; j < right; j++) {
                            tr.addView(getTextView(left + j + 1, RightChilds.get(j), Color.WHITE, Typeface.NORMAL, ContextCompat.getColor(Tree.this, R.color.lightgray)));
                        }

                        tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only a network failure is reported; a non-2xx response leaves the table with
                // just its header.
                Toast.makeText(Tree.this, "No network", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // findViewById returns the first view in the layout with this id, so a tap on either
        // header cell resolves to the first header cell.
        int id = view.getId();
        TextView tv = findViewById(id);
        if (tv != null) {
            Log.i("onClick", "Clicked on row :: " + id);
            Toast.makeText(this, "Clicked on row :: " + id + ", Text :: " + tv.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back arrow handler; it closes this screen.
     */
    public void appbarback(View view) {
        finish();
    }


}
