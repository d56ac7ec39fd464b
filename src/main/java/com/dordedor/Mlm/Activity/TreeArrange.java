/*
 * Lets the user place a member, whose id comes in the "id" intent extra, under a node of a binary
 * tree. It reads the predecessors and vacant slots from the shared Appdata treeAsign and fills a
 * parent spinner with the user's own name plus each predecessor that roots a vacant slot. Choosing
 * a parent then limits the position spinner to that slot's free sides. Continue sends the side,
 * the parent id and the member id through saveTree. After a successful save, and on either back
 * path, it clears shared tree data and returns to getAllChild.
 */
package com.dordedor.Mlm.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.dordedor.Mlm.Model.Predecesors;
import com.dordedor.Mlm.Model.Vacant;
import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Retrofit.MlmRetrofit;
import com.dordedor.Mlm.Retrofit.MlmretrofitClient;
import com.dordedor.Mlm.Utils.Appdata;
import com.dordedor.Mlm.Utils.MlmSharedPreference;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TreeArrange extends AppCompatActivity{
   Spinner parents;
   Spinner positionspinner;
    ProgressDialog progressDialog;
    ImageView imageView;
    Button Assign;
    /**
     * Spinner choices for the free sides of the chosen parent; index 0 "Select" means no choice
     * has been made.
     */
    String[] bothSides={"Select","Right","Left"};
    /**
     * One-sided variants used when the chosen parent's vacant slot is free on only one side.
     */
    String[] rightSide={"Select","Right"};
    String[] leftSide={"Select","Left"};
    List<Predecesors> predecesors;
    /**
     * Vacant-position text of the chosen parent's slot, searched for "left", "right" or "both"; it
     * is "" when no slot's root matches.
     */
    String child="";
    ArrayList<String>parent;
    ArrayList<String>pos;
    ArrayList<String>id;
    ArrayList<String>data;
    String parentname;
    ArrayList<String>vacantposition;
    String idnumber;
    /**
     * Last side label picked past "Select"; it is not reset when the position adapter is swapped,
     * so it can keep an earlier parent's choice.
     */
    String selectedItemText="";
    ArrayList<String>root;
    /**
     * Either "rightchild" or "leftchild", derived in Continue from selectedItemText and sent to
     * saveTree.
     */
    String rootposition="";
    List<Vacant> vacantList;
    String memberid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treearange);
        imageView=findViewById(R.id.appbar_back);
        Assign=findViewById(R.id.assign);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("loading");
        memberid=getIntent().getStringExtra("id");
        parents=findViewById(R.id.parent);
        positionspinner=findViewById(R.id.position);
        vacantposition=new ArrayList<>();
        pos=new ArrayList<>();
        root=new ArrayList<>();
        parent=new ArrayList<>();
        predecesors=new ArrayList<Predecesors>();
        vacantList=new ArrayList<>();
        id=new ArrayList<>();

        // These replace the empty lists created above, and the null checks below cover a holder
        // that returns none.
        predecesors= Appdata.getInstance().treeAsign.getPredecesors();
        vacantList=Appdata.getInstance().treeAsign.getVacant();
        // If NAME is unset, parentname stays null, and that null still becomes the first parent
        // entry.
        if(MlmSharedPreference.getInstance(this).getvalue("NAME")!=null){
            parentname=MlmSharedPreference.getInstance(this).getvalue("NAME");
        }
        if(predecesors!=null){

            for(int i=0;i<predecesors.size();i++)
            {
                id.add(predecesors.get(i).getId());
            }
        }
        if(vacantList!=null){

            for (int j=0;j<vacantList.size();j++)
            {
                // root and vacantposition are filled side by side, so index j of both describes
                // the same vacant slot; the parent listener depends on this through root.indexOf.
                root.add(vacantList.get(j).getRoot());
                vacantposition.add(vacantList.get(j).getPosition());
            }

        }
        // predecessors that are the root of a vacant slot
        List<String> listA = new ArrayList<String>(id);
        List<String> listB = new ArrayList<String>(root);
        // Example: with ids [1,2,3] and roots [2], data becomes [2].
        listA.retainAll(listB);
        data = new ArrayList<String>(listA);



        if(predecesors!=null){

            // The first entry is the user's own name, paired with null in pos, so parent and pos
            // stay index-aligned with the spinner.
            parent.add(parentname);
            pos.add(null);
            for (int i=0;i<predecesors.size();i++)
            {
                String ids=predecesors.get(i).getId();
                // Keeps the predecessors' order: with ids [1,2,3] and data [2], parent becomes
                // [NAME, name of 2] and pos becomes [null, "2"].
                if(data.contains(ids)){
                    parent.add(predecesors.get(i).getName());
                    pos.add(ids);
                }

            }

        }

// This adapter offers both sides only until Android reports the parent spinner's first selection,
// which swaps in the sides of the first entry.
positionspinner.setAdapter(new ArrayAdapter(this,R.layout.support_simple_spinner_dropdown_item,bothSides));
positionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Index 0 is the "Select" prompt, so picking it leaves selectedItemText unchanged.
        if(i>0)
        {
            selectedItemText=(String) adapterView.getItemAtPosition(i);

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
});
        parents.setAdapter(new ArrayAdapter(this,R.layout.support_simple_spinner_dropdown_item,parent));
        parents.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The free sides come from the vacant slot whose root is the chosen node; the first
                // entry is the user's own node, whose id is CUSTOMERID.
                idnumber=pos.get(i);
                if(vacantList!=null)
                {
                    // For example, with root ["7","9"] and vacantposition ["left","both"],
                    // choosing predecessor 9 gives slot 1 and child "both", so both sides are
                    // offered.
                    int slot=root.indexOf(idnumber==null?MlmSharedPreference.getInstance(TreeArrange.this).getvalue("CUSTOMERID"):idnumber);
                    child=slot<0?"":vacantposition.get(slot);
                    // The match is lowercase and checked in the order left, right, both; when
                    // child matches none, as with "", the previous position adapter stays.
                    if(child.contains("left"))
                    {

                        positionspinner.setAdapter(new ArrayAdapter(TreeArrange.this,R.layout.support_simple_spinner_dropdown_item,leftSide));


                    }else if(child.contains("right"))
                    {

                        positionspinner.setAdapter(new ArrayAdapter(TreeArrange.this,R.layout.support_simple_spinner_dropdown_item,rightSide));

                    }

                    else if(child.contains("both"))
                    {
                        positionspinner.setAdapter(new ArrayAdapter(TreeArrange.this,R.layout.support_simple_spinner_dropdown_item,bothSides));


                    }
                }

                // Registered again after the adapter swap so that picks from the new choices still
                // reach selectedItemText.
                positionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if(i>0)
                        {
                            selectedItemText=(String) adapterView.getItemAtPosition(i);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });




    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the first of the three shared lists found non-null is cleared, checked in the order
        // predecessors, tree page data, vacant. CLEAR_TOP then removes the activities above an
        // existing getAllChild.
        if(Appdata.getInstance().treeAsign.getPredecesors()!=null)
        {
            Appdata.getInstance().treeAsign.getPredecesors().clear();
        }else if(Appdata.getInstance().treeAsign.getTreePageData()!=null)
        {
            Appdata.getInstance().treeAsign.getTreePageData().clear();
        }else if(Appdata.getInstance().treeAsign.getVacant()!=null){
           Appdata.getInstance().treeAsign.getVacant().clear();
        }
        Intent intent=new Intent(this,getAllChild.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    public void appbarback(View view)
    {
        // Does the same clearing and return as the back key, for the app bar icon.
        if(Appdata.getInstance().treeAsign.getPredecesors()!=null)
        {
            Appdata.getInstance().treeAsign.getPredecesors().clear();
        }else if(Appdata.getInstance().treeAsign.getTreePageData()!=null)
        {
            Appdata.getInstance().treeAsign.getTreePageData().clear();
        }else if(Appdata.getInstance().treeAsign.getVacant()!=null){
            Appdata.getInstance().treeAsign.getVacant().clear();
        }
        Intent intent=new Intent(this,getAllChild.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    public void Continue(View view)
    {
        // Both checks run in turn; each label in the side arrays contains just one of the words,
        // so only one branch matches.
        if(selectedItemText.contains("Right"))
        {
            rootposition="rightchild";

        }
        if(selectedItemText.contains("Left"))
        {
            rootposition="leftchild";

        }
        // Validation goes by spinner position, where 0 is "Select", not by selectedItemText.
        if(positionspinner.getSelectedItemPosition()<=0)
        {
            Toast.makeText(this,"Select A position",Toast.LENGTH_SHORT).show();

        }else{
            progressDialog.show();
            MlmretrofitClient mlmretrofitClient= MlmRetrofit.getRetrofitConnection();
            // A null id means the user's own node, the first parent entry, was chosen or no parent
            // was reported, so CUSTOMERID is used as the parent.
            if(idnumber==null)
            {
                idnumber=MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID");
            }

            // Arguments are the side, the parent node's id and the member being placed.
            Call<String>call=mlmretrofitClient.saveTree(rootposition,idnumber,memberid);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String>call, Response<String>response) {
                    if(response.isSuccessful())
                    {
                        progressDialog.dismiss();
                        // On success the screen does the same partial clear and return as the back
                        // handlers, so the member list reloads from a fresh getAllChild.
                        if(Appdata.getInstance().treeAsign.getPredecesors()!=null)
                        {
                            Appdata.getInstance().treeAsign.getPredecesors().clear();
                        }else if(Appdata.getInstance().treeAsign.getTreePageData()!=null)
                        {
                            Appdata.getInstance().treeAsign.getTreePageData().clear();
                        }else if(Appdata.getInstance().treeAsign.getVacant()!=null){
                            Appdata.getInstance().treeAsign.getVacant().clear();
                        }

                        Intent intent=new Intent(TreeArrange.this,getAllChild.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else {
                        progressDialog.dismiss();
                        // Shows only the bare HTTP status code.
                        Toast.makeText(TreeArrange.this,String.valueOf(response.code()),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    // Every transport or conversion failure is reported as "No network".
                    Toast.makeText(TreeArrange.this,"No network",Toast.LENGTH_SHORT).show();
                }
            });

        }

    }
}
