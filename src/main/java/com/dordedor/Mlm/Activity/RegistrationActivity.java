/*
 * Collects a new member's details across two accordion panels, checks the mobile number with the
 * server, then registers the member and starts payment. onCreate wires the views and loads the
 * bank spinner through getBanks. The save button runs SaveAndNext, which validates the first panel
 * and, when the number is free, calls register. register stores the returned customer data in
 * MlmSharedPreference and passes the purchase ids and amount to getPayment, whose success opens
 * TreeActivity. A picked image is Base64-encoded in onActivityResult into the data URIs that
 * register sends with the text fields.
 */
package com.dordedor.Mlm.Activity;

import android.app.DatePickerDialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Retrofit.MlmRetrofit;
import com.dordedor.Mlm.Utils.MlmSharedPreference;
import com.dordedor.Mlm.Utils.URLS;
import com.riyagayasen.easyaccordion.AccordionView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends AppCompatActivity {

    AccordionView accordionView;
    AccordionView accordionViews;
    ConstraintLayout constraintLayout;
    ConstraintLayout constraintLayouts;
    /**
     * Request code passed both by Imagepick and by the terms screen launch; onActivityResult
     * checks only the result code, not this value.
     */
    private final int SELECTPHOTO = 1;
    /**
     * Data URI of the picked image, with the extension looked up from the content's MIME type; it
     * stays null until an image is picked, and register sends it as it is.
     */
    String ThumbImage;
    Button saveandnext, submit,skip;
    Button previous;
    ImageButton Imagepick;
    EditText date;
    ImageView Back;
    ImageView Eye;
    EditText AccountNumber,ConfirmAccNumber,AccountName, Address, IFSCCODE, Pin, Name, Email, State, Refereid, Adharid;
    EditText ContactNumber, City;
    ProgressDialog progressDialog;
    /**
     * Filled from the form fields by SaveAndNext and read later when register builds its request,
     * so register must run after SaveAndNext has copied them.
     */
    String state, fname, faddress, city, email, mobile, pin, refid, dob, adharid, bank, accountname, accountnumber, ifsc;
    /**
     * tempuserid comes from the stored USERID when one exists; transactionid is built in register
     * from the new customer id and the current time.
     */
    String tempuserid, transactionid;
    /**
     * usercode and pascode are saved to preferences on every onCreate and joined into the checksum
     * text in setHash.
     */
    public static final String usercode = "YOUR_USER_CODE";
    public static final String pascode = "YOUR_PASSCODE";
    Spinner spinner;
    LinearLayout linearLayout;
    /**
     * Filled by getBanks and backing the spinner adapter; the chosen entry becomes bank in
     * SaveAndNext.
     */
    List<String> banklist;
    CheckBox terms;
    PopupWindow popupWindow;
    /**
     * Static, so the last encoded image survives across instances of this activity in the same
     * process until another pick replaces it.
     */
    private static String encodedimage = "";
    int mYear, mMonth, mDay;
    /**
     * Purchase ids from the register response, passed to getPayment; it is only ever appended to.
     */
    ArrayList<String> list;
    String purchaseids[];
    String purchaseid = "";
    /**
     * Result of setHash; it stays empty when the SHA1 digest is unavailable.
     */
    String hasvalues = "";
    /**
     * imageUrl receives the same data URI as ThumbImage and is sent as a separate register
     * argument.
     */
    String base64, imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        accordionView = findViewById(R.id.test_accordion);
        accordionViews = findViewById(R.id.test_accordions);
        Imagepick = accordionViews.findViewById(R.id.service_image);
        constraintLayout = accordionView.findViewById(R.id.constraint);
        saveandnext = accordionView.findViewById(R.id.next);
        submit = accordionViews.findViewById(R.id.submit);
        previous = accordionViews.findViewById(R.id.previous);
        skip = accordionViews.findViewById(R.id.skip);
        date = accordionView.findViewById(R.id.date);
        Back = findViewById(R.id.appbar_back);
        Name = accordionView.findViewById(R.id.firstname);
        Email = accordionView.findViewById(R.id.email);
        City = accordionView.findViewById(R.id.city);
        ContactNumber = accordionView.findViewById(R.id.number);
        Pin = accordionView.findViewById(R.id.pincode);
        State = accordionView.findViewById(R.id.state);
        Address = accordionView.findViewById(R.id.address);
        Refereid = accordionView.findViewById(R.id.referralid);
        Adharid = accordionViews.findViewById(R.id.adharid);
        AccountName = accordionViews.findViewById(R.id.accountname);
        AccountNumber = accordionViews.findViewById(R.id.accountnumber);
        ConfirmAccNumber = accordionViews.findViewById(R.id.confirmaccountnum);
        IFSCCODE = accordionViews.findViewById(R.id.ifsccode);
        terms = accordionView.findViewById(R.id.termsandconditons);
        Eye = accordionView.findViewById(R.id.eye);
        linearLayout = accordionView.findViewById(R.id.linearlayout);
        constraintLayouts = findViewById(R.id.constraintparent);

        String banks[] = getResources().getStringArray(R.array.bank);
        // Dialog shown by register; non-cancelable, so the user cannot dismiss it while the
        // request runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        banklist = new ArrayList<>();
        list = new ArrayList<>();
        for (String s : new ArrayList<>(Arrays.asList(banks))) {

        }
        // Stores the two codes under USERCODE and PASSCODE each time the screen is created.
        MlmSharedPreference.getInstance(RegistrationActivity.this).save("USERCODE", usercode);
        MlmSharedPreference.getInstance(RegistrationActivity.this).save("PASSCODE", pascode);

        spinner = accordionViews.findViewById(R.id.spinner);
        // The spinner stays empty until the bank request succeeds with at least one entry.
        getBanks();

        saveandnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveAndNext();
            }
        });
        popupWindow = new PopupWindow(this);
        Eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegistrationActivity.this, TermsAndCondition.class);
                // The terms screen returns to onActivityResult under the same request code as a
                // photo pick.
                startActivityForResult(intent, SELECTPHOTO);

            }
        });
        // Prefills the referral field from a stored REFERRALVALUE; register may still replace
        // refid with a stored REFERRALCODE.
        if (MlmSharedPreference.getInstance(RegistrationActivity.this).getvalue("REFERRALVALUE") != null) {
            String referalvalue = MlmSharedPreference.getInstance(this).getvalue("REFERRALVALUE");
            Refereid.setText(referalvalue);
        }
    }

    /**
     * Requests banks with the arguments "bank", "100" and "0" and fills the spinner from
     * pagination.pageData[i].bank_name. The adapter is set only when pageData has at least one
     * entry. A failed response, malformed JSON or a network failure leaves the spinner untouched,
     * so spinner.getSelectedItem() in SaveAndNext can then be null.
     */
    private void getBanks() {
        MlmRetrofit.getRetrofitConnection().GetBanks("bank", "100", "0").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONArray jsonArray = null;
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONObject pagination = jsonObject.getJSONObject("pagination");
                        jsonArray = pagination.getJSONArray("pageData");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String bankname = object.getString("bank_name");
                                // Names are appended to the existing banklist, so entries from
                                // earlier calls remain in the list.
                                banklist.add(bankname);
                            }
                            ArrayAdapter adapter = new ArrayAdapter(RegistrationActivity.this, R.layout.support_simple_spinner_dropdown_item, banklist);
                            spinner.setAdapter(adapter);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Layout click handler that hides the second panel and shows the first; view.GONE reads the
     * static View constant through the instance.
     */
    public void onClickBtn(View view) {
        accordionViews.setVisibility(view.GONE);
        accordionView.setVisibility(view.VISIBLE);


    }

    /**
     * Back arrow handler; it closes this screen.
     */
    public void appbarback(View view) {
        finish();
    }

    /**
     * Opens the system picker for any image type; the chosen item comes back through
     * onActivityResult.
     */
    public void Imagepick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SELECTPHOTO);
    }

    /**
     * For any request that ends with RESULT_OK, it decodes the returned URI to a bitmap and shows
     * it on the pick button. It then stores the bitmap's Base64 JPEG form in encodedimage,
     * ThumbImage and imageUrl. An IOException is logged and leaves the previous image values in
     * place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Bitmap bitmap;
            // try-with-resources closes the stream once decoding is done.
            try (InputStream stream = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(stream);
                ContentResolver cr = getApplicationContext().getContentResolver();
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String type = mime.getExtensionFromMimeType(cr.getType(uri));

                Imagepick.setImageBitmap(bitmap);
                encodedimage = encodeimage(bitmap);
                ThumbImage = "data:image/" + type + ";base64," + encodedimage;
                imageUrl = "data:image/" + type + ";base64," + encodedimage;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and returns it as Base64 text;
     * Base64.DEFAULT wraps lines every 76 characters, so large images give multi-line text.
     */
    private String encodeimage(Bitmap bitmap) {
        ByteArrayOutputStream image_byte = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, image_byte);
        byte[] bytestring = image_byte.toByteArray();
        return Base64.encodeToString(bytestring, Base64.DEFAULT);

    }

    /**
     * Opens a date picker preset to today's day, month and year and writes the chosen date into
     * the date field.
     */
    public void dateClick(View view) {
        final Calendar c = Calendar.getInstance();
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. For 5 January 1990 this
                        // builds "1990-1-5", which Joda parses into a DateTime that the formatter
                        // prints in yyyy-MM-dd form.
                        DateTime dateTime = new DateTime(String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth));
                        DateTimeFormatter dtfOutput = DateTimeFormat.forPattern("yyyy-MM-dd");
                        String printDate = dtfOutput.print(dateTime);
                        date.setText(printDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Reads every field, including the bank fields of the second panel, then checks only the first
     * panel's fields in a fixed order. It flags the first failing field and stops there. When all
     * checks pass it saves EMAIL, shows a "Saving" dialog and asks the server whether the mobile
     * number is taken. tempuserid keeps its previous value when no USERID is stored.
     */
    private void SaveAndNext() {
        if (MlmSharedPreference.getInstance(RegistrationActivity.this).getvalue("USERID") != null) {
            tempuserid = MlmSharedPreference.getInstance(RegistrationActivity.this).getvalue("USERID");
        }
        fname = Name.getText().toString().trim();
        faddress = Address.getText().toString().trim();
        city = City.getText().toString().trim();
        email = Email.getText().toString().trim();
        mobile = ContactNumber.getText().toString().trim();
        pin = Pin.getText().toString().trim();
        state = State.getText().toString().trim();
        refid = Refereid.getText().toString().trim();
        dob = date.getText().toString().trim();
        adharid = Adharid.getText().toString().trim();
        accountname = AccountName.getText().toString().trim();
        accountnumber = AccountNumber.getText().toString().trim();
        ifsc = IFSCCODE.getText().toString().trim();
        // Null when the bank list never loaded, since the spinner then has no selection.
        bank = (String) spinner.getSelectedItem();
        if (fname.isEmpty()) {
            Name.setError("Name Required");
        } else if (email.isEmpty()) {
            Email.setError("Email Required");
        } else if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            Email.setError("Invalid Email");
        } else if (city.isEmpty()) {
            City.setError("City Required");
        } else if (mobile.isEmpty()) {
            ContactNumber.setError("Contact Number Required");
        } else if (pin.isEmpty()) {
            Pin.setError("Pin Number Required");
        } else if (state.isEmpty()) {
            State.setError("State Required");
        } else if (faddress.isEmpty()) {
            Address.setError("Address Required");
        } else if (dob.isEmpty()) {
            date.setError("Pick Your Date Of Birth");
        } else if (!terms.isChecked()) {
            Toast.makeText(this, "Accept Our Terms and Conditions", Toast.LENGTH_SHORT).show();
        } else {
            MlmSharedPreference.getInstance(RegistrationActivity.this).save("EMAIL", email);
            // This local dialog hides the field of the same name inside this branch; the field
            // dialog is the one register shows.
            final ProgressDialog progressDialog = new ProgressDialog(RegistrationActivity.this);
            progressDialog.setMessage("Saving");
            progressDialog.show();
            MlmRetrofit.getRetrofitConnection().CheckMObile(mobile).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Uses contains, so any status text including "true" means the number
                            // is taken; anything else goes on to register.
                            if (status.contains("true")) {
                                progressDialog.dismiss();
                                Toast.makeText(RegistrationActivity.this, "Mobile already taken", Toast.LENGTH_SHORT).show();
                            } else {
                                progressDialog.dismiss();
                                register();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(RegistrationActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Sends the customer id, amount, name, email and purchase ids to the server's PaymentApp URL.
     * On a 2xx response it opens TreeActivity with the raw body as the "value" extra and finishes
     * this screen; otherwise it toasts the HTTP status code.
     */
    private void getPayment(String id, String cusname, String cusemail, final String amount, final ArrayList<String> pids) {
        MlmRetrofit.getRetrofitConnection().Payment(URLS.SERVERURL + "PaymentApp", id, amount, cusname, cusemail, pids).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Intent intent = new Intent(RegistrationActivity.this, TreeActivity.class);
                    // If a TreeActivity is already in the task, the activities above it are
                    // cleared and it is brought to the front.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("value", response.body());
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(RegistrationActivity.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(RegistrationActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Joins usercode, pascode, the stored TRANSACTIONID, the stored AMOUNT, a fixed "A" segment
     * and a fixed key with '|' separators. It hashes that text with SHA-1 into 40 lowercase hex
     * characters and Base64-encodes the hex text, not the raw digest. TRANSACTIONID and AMOUNT are
     * written by register, so they must be stored before this runs.
     */
    private String setHash() {
        String lastdigits = MlmSharedPreference.getInstance(RegistrationActivity.this).getvalue("TRANSACTIONID") + "|" + MlmSharedPreference.getInstance(RegistrationActivity.this).getvalue
                ("AMOUNT") + "|A|YOUR_SECRET_KEY";
        String finalchecksum = usercode + "|" + pascode + "|" + lastdigits;
        try {
            byte[] data = sha1(finalchecksum).getBytes();
            hasvalues = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hasvalues;

    }

    /**
     * Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so each byte
     * becomes exactly two digits; e.g. byte 0x0a gives 0x10a, which prints as "10a" and becomes
     * "0a".
     */
    private String sha1(String name) throws NoSuchAlgorithmException {
        byte[] data = MessageDigest.getInstance("SHA1").digest(name.getBytes());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            sb.append(Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();

    }

    /**
     * Shows the shared dialog and sends the collected fields, both image data URIs and the
     * referral id. A stored REFERRALCODE replaces whatever the user typed for refid. When the
     * status contains "true", it stores the customer data, appends purchaseIDS to list, builds and
     * stores the transaction id and amount, then starts payment.
     */
    private void register() {
        progressDialog.show();
        if (MlmSharedPreference.getInstance(RegistrationActivity.this).getvalue("REFERRALCODE") != null) {
            refid = MlmSharedPreference.getInstance(RegistrationActivity.this).getvalue("REFERRALCODE").trim();
        }
        MlmRetrofit.getRetrofitConnection().Register(ThumbImage, fname, faddress, city, state, pin, mobile, dob, adharid, email, accountname, bank, ifsc, accountnumber, tempuserid, imageUrl, refid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // This toast appears for every 2xx response, before the status is checked.
                    Toast.makeText(RegistrationActivity.this, "success", Toast.LENGTH_SHORT).show();
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String status = jsonObject.getString("status");
                        if (status.contains("true")) {
                            progressDialog.dismiss();
                            JSONObject customerobj = jsonObject.getJSONObject("customer");
                            String code = jsonObject.getString("code");
                            String id = customerobj.getString("id");
                            String uname = customerobj.getString("username");
                            String name = customerobj.getString("name");
                            MlmSharedPreference.getInstance(RegistrationActivity.this).save("CUSTOMERID", id);
                            // The new customer id is also stored as USERID, so a later SaveAndNext
                            // on this device picks it up as tempuserid.
                            MlmSharedPreference.getInstance(RegistrationActivity.this).save("USERID",id);
                            MlmSharedPreference.getInstance(RegistrationActivity.this).save("CUSTOMERNAME", uname);
                            MlmSharedPreference.getInstance(RegistrationActivity.this).save("NAME", name);
                            MlmSharedPreference.getInstance(RegistrationActivity.this).save("CODE",code);
                            JSONArray purchaseid = jsonObject.getJSONArray("purchaseIDS");
                            for (int i = 0; i < purchaseid.length(); i++) {
                                list.add(purchaseid.get(i).toString());
                            }
                            String amount = jsonObject.getString("amount");
                            // The parsed value is discarded; the call only throws
                            // NumberFormatException when amount is not a whole number.
                            Integer.parseInt(amount);
                            Calendar calendar = Calendar.getInstance();
                            Date date = calendar.getTime();
                            String strdate = date.toString();
                            // Date.toString yields text in the form EEE MMM dd HH:mm:ss zzz yyyy,
                            // so the id contains spaces and colons after the prefix and customer
                            // id.
                            transactionid = "YOUR_USER_CODE" + MlmSharedPreference.getInstance(RegistrationActivity.this).getvalue("CUSTOMERID") + strdate;
                            MlmSharedPreference.getInstance(RegistrationActivity.this).save("AMOUNT", amount);
                            MlmSharedPreference.getInstance(RegistrationActivity.this).save("TRANSACTIONID", transactionid);
                            // email is the value SaveAndNext read from the form, not one from the
                            // response.
                            getPayment(id, name, email, amount, list);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(RegistrationActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                    // Shows the numeric HTTP status for a non-2xx reply.
                    Toast.makeText(RegistrationActivity.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(RegistrationActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }
}
