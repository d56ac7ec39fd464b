/*
 * Collects a user's identity and bank details plus one picked image, and sends them through
 * MlmRetrofit's updateKyc call. onCreate shows either the form or a status text, based on the
 * stored KYC value, and starts getBanks, which fills the bank spinner from the server. The spinner
 * listener keeps the chosen bank in spinneritem. Imagepick opens a picker, onActivityResult
 * encodes the result into encodedimage and base64, and onClickBtn checks the fields in order
 * before sending them with the stored customer id. Submission cannot pass validation until an
 * image has been picked.
 */
package com.dordedor.Mlm.Activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Retrofit.MlmRetrofit;
import com.dordedor.Mlm.Utils.MlmSharedPreference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateKyc extends AppCompatActivity {

    /**
     * Preview of the picked image, set in onActivityResult.
     */
    ImageButton ServiceImage;
    /**
     * The image picked on this screen, empty until one is picked; onClickBtn asks for it then.
     */
    private String encodedimage="";
    EditText Adhar,AcName,AcNumber,CnAcNumber,Ifsc;
    /**
     * Request code passed to startActivityForResult in Imagepick.
     */
    private static final int SELECTPHOTO = 1;
    ConstraintLayout constraintLayout;
    TextView Textkyc;
    ProgressDialog progressDialog;
    Spinner spinner;
    /**
     * Bank names added by getBanks; the spinner's adapter reads from this list.
     */
    List<String> banklist;
    /**
     * Bank name last reported by the spinner listener; onClickBtn sends it as the bank.
     */
    String spinneritem;
    /**
     * Trimmed field values read in onClickBtn; base64 is the full data URI built in
     * onActivityResult, not just the encoded bytes.
     */
    String adhar,acname,cnacno,ifsc,acno,base64;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatekyc);

        ServiceImage=findViewById(R.id.service_image);
        Adhar=findViewById(R.id.adharid);
        AcName=findViewById(R.id.accountname);
        AcNumber=findViewById(R.id.accountnumber);
        CnAcNumber=findViewById(R.id.confirmaccountnumber);
        Ifsc=findViewById(R.id.ifsccode);
        spinner=findViewById(R.id.spinner);
        constraintLayout=findViewById(R.id.constraint);
        Textkyc=findViewById(R.id.textkyc);
        // Shown only while the updateKyc request in onClickBtn is running.
        progressDialog=new ProgressDialog(this);
                progressDialog.setMessage("Processing");
        banklist=new ArrayList<>();
        // Substring test: any stored KYC value containing a 0 shows the form. Otherwise the form
        // is hidden and the text tells that the KYC is being checked.
        String  kyc=  MlmSharedPreference.getInstance(this).getvalue("KYC");
        if(kyc.contains("0"))
        {
            Textkyc.setVisibility(View.GONE);
            constraintLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            constraintLayout.setVisibility(View.GONE);
            Textkyc.setVisibility(View.VISIBLE);

        }
        // Runs whichever branch was taken, so the spinner is filled even when the form is hidden.
        getBanks();

        /*Remembers the bank picked in the spinner*/
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinneritem=(String) adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void getBanks() {
        // Asynchronous, so the spinner stays empty until onResponse adds the names.
        Call<String> call=MlmRetrofit.getRetrofitConnection().GetBanks("bank","100","0");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful())
                {
                    try {
                        // Expects the body to have the shape pagination.pageData[].bank_name; a
                        // missing key throws JSONException, which is only printed and leaves the
                        // spinner empty.
                        JSONObject jsonObject=new JSONObject(response.body());
                        JSONObject jsonObject1=jsonObject.getJSONObject("pagination");
                        JSONArray jsonArray=jsonObject1.getJSONArray("pageData");
                        // With no banks the adapter is never set, so the spinner has nothing to
                        // select.
                        if(jsonArray.length()>0)
                        {
                            for (int i = 0; i<jsonArray.length();i++)
                            {
                                JSONObject jsonObject2=jsonArray.getJSONObject(i);
                                String bank=jsonObject2.getString("bank_name");
                                banklist.add(bank);
                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateKyc.this,R.layout.support_simple_spinner_dropdown_item,banklist);
                            spinner.setAdapter(dataAdapter);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only a transport failure shows a message; an unsuccessful HTTP status is
                // ignored.
                Toast.makeText(UpdateKyc.this,"No network",Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Closes the screen without sending anything.
     */
    public void appbarback(View view)
    {


        finish();
    }

    /**
     * The chosen image comes back to onActivityResult under SELECTPHOTO.
     */
    public void Imagepick(View view)
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,SELECTPHOTO);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, since Imagepick is the only place this screen asks for a
        // result. A cancelled pick leaves the earlier image and encodedimage unchanged.
        if (resultCode == RESULT_OK)
        {
            Uri imageUri = data.getData();
            Bitmap selectedImage = null;
            // try-with-resources closes the stream on both the success and the IOException path.
            try (InputStream stream = getContentResolver().openInputStream(imageUri))
            {
                // The image is decoded at full size; a URI that cannot be opened lands in the
                // IOException branch and nothing is stored.
                selectedImage = BitmapFactory.decodeStream(stream);
                ContentResolver cr = getApplicationContext().getContentResolver();
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // Maps the content MIME type to an extension, e.g. image/png gives png, so base64
                // becomes data:image/png;base64, followed by the encoded bytes.
                String type = mime.getExtensionFromMimeType(cr.getType(imageUri));
                encodedimage= encodeimage(selectedImage);
                base64="data:image/"+type+";base64,"+encodedimage;
                ServiceImage.setImageBitmap(selectedImage);
                getResizedBitmap(selectedImage,500);

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }
    /*Scales the bitmap so that its longer side equals maxSize*/
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize)
    {
        // Example: a 1000x500 bitmap with maxSize 500 has ratio 2.0, giving 500x250; a 300x600
        // bitmap has ratio 0.5, giving 250x500.
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = (float) width / (float) height;
        // A square bitmap takes the else branch: 800x800 with maxSize 500 gives 500x500.
        if (ratio > 1)
        {
            width = maxSize;
            height = (int) (width / ratio);
        }
        else
        {
            height = maxSize;
            width = (int) (height * ratio);
        }
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }
    /**
     * Compresses the bitmap to JPEG at quality 100 and Base64-encodes the bytes; with DEFAULT
     * flags the encoded text is wrapped with line breaks.
     */
    private String encodeimage(Bitmap bitmap)
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] imageBytes = outputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Runs the checks in order and stops at the first failure, showing one error per tap; the
     * request is sent only when every check passes.
     */
    public void onClickBtn(View view)
    {
        adhar=Adhar.getText().toString().trim();
        acname=AcName.getText().toString().trim();
        acno=AcNumber.getText().toString().trim();
        cnacno=CnAcNumber.getText().toString().trim();
        ifsc=Ifsc.getText().toString().trim();
        if(adhar.isEmpty())
        {
            Adhar.setError("Adhar No Required");
        }
        else if(acname.isEmpty())
        {
            AcName.setError("Account name Required");
        }
        else if(acno.isEmpty())
        {
            AcNumber.setError(" Account Number Required");
        }
        else if(cnacno.isEmpty())
        {
            CnAcNumber.setError("Confirm account number");
        }
        else if(!acno.equals(cnacno))
        {
            // Both account fields must match exactly after trimming.
            CnAcNumber.setError("Account number not matching");

        }
        else if(ifsc.isEmpty())
        {
            Ifsc.setError("IFSC Required");
        }
        else if(ifsc.length()!=11)
        {
            // Any IFSC whose length after trimming is not 11 characters is rejected.
            Ifsc.setError("Incorrect IFSC");
        }
        else if(encodedimage.isEmpty())
        {
            // encodedimage stays empty until a pick succeeds in onActivityResult.
            Toast.makeText(this,"Upload Your KYC Image",Toast.LENGTH_SHORT).show();
        }
        else
        {
            progressDialog.show();
            String cusid=MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID");
            // The same data URI is passed for both image arguments.
            Call<String> call=MlmRetrofit.getRetrofitConnection().updateKyc(cusid,adhar,acname,spinneritem,ifsc,acno,base64,base64);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if(response.isSuccessful())
                    {
                        // The dialog is dismissed on every callback path, so it never stays on
                        // screen after a reply.
                        progressDialog.dismiss();
                        Toast.makeText(UpdateKyc.this,"success",Toast.LENGTH_SHORT).show();
                        finish();

                    }
                    else
                    {
                        progressDialog.dismiss();
                        // Shows the raw HTTP status code, and the form stays open for another try.
                        Toast.makeText(UpdateKyc.this,String.valueOf(response.code()),Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(UpdateKyc.this,"No network",Toast.LENGTH_SHORT).show();
                }
            });

        }

    }
}
