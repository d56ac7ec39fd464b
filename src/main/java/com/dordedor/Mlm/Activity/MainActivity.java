/*
 * Runs the home screen of a shopping app. It shows a three-page banner carousel, loads a
 * horizontal product list from the server and lets the user add products to a server-side cart
 * whose line count appears in a badge. Keys in shared preferences steer the screen: a stored
 * CUSTOMERID shows the drawer button and starts a KYC status check that decides which drawer
 * entries are visible, while USERID names the cart. onCreate wires the views and starts the
 * product, cart and KYC requests; onResume saves referral data from the launching link, refreshes
 * cart and KYC state and swaps the drawer and login buttons. Picking a header picture encodes it
 * as base64, uploads it and reloads the stored image path.
 */
package com.dordedor.Mlm.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordedor.Mlm.Model.Cart;
import com.dordedor.Mlm.Model.CartItems;
import com.dordedor.Mlm.Model.ModelCart;
import com.dordedor.Mlm.Model.ModelProduct;
import com.dordedor.Mlm.Model.ModelPurchase;
import com.dordedor.Mlm.Model.PageData;
import com.dordedor.Mlm.Model.ProductDetailList;
import com.dordedor.Mlm.Model.ProductList;
import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Retrofit.MlmRetrofit;
import com.dordedor.Mlm.Retrofit.MlmretrofitClient;
import com.dordedor.Mlm.Utils.ItemClickListener;
import com.dordedor.Mlm.Utils.MlmSharedPreference;
import com.dordedor.Mlm.Utils.URLS;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views and loaded data are kept as fields so the asynchronous Retrofit callbacks below can still
 * reach them after onCreate has returned.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    int[] image = {R.drawable.watch,R.drawable.watch2,R.drawable.watch3,R.drawable.watch4,R.drawable.watch5};
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    DrawerLayout drawer;
    ProductList productList;
    ProductDetailList productDetailList;
    List<ProductDetailList> productDetails;
    CarouselView carouselView;
    /**
     * setViewForPosition indexes sampleImages by page position, so this count must not exceed that
     * array's length. With 3 pages and 3 images, positions 0 to 2 map one to one.
     */
    private static final int NUMBER_OF_PAGES = 3;
    private static final int[] sampleImages = {R.drawable.bannermob5, R.drawable.bannermob3, R.drawable.bannermob6};
    private static final int SELECTPHOTO = 1;
    ProgressDialog progressDialog;
    TextView textView;
    private String[] titles;
    private String[] descriptions;
    private static final int PERMISION_WRITE_EXTERNAL_STORAGE = 123;
    ImageView profilepic, drawerimage, Login, cartimage;
    Cart cart;
    TextView Count, username;
    Menu nav_Menu;
    LinearLayout linearLayout;
    CardView cardView;
    NavigationView navigationView;
    /**
     * Set by the first back press and cleared 5 seconds later by a posted Runnable. A second press
     * while it is true leaves the screen.
     */
    boolean doubleBackToExit = false;
    PageData pageData;
    List<PageData> pageDatas;
    List<ModelProduct> modelProducts;
    List<CartItems> cartItems;
    CartItems items;
    ModelProduct modelProduct;
    ModelPurchase modelPurchase;
    /**
     * KYC mirrors the status last applied by Verification ("0", "-1" or "1"). base64 holds the
     * last encoded profile picture payload.
     */
    String KYC, base64;
    /**
     * Sent as the first argument of getproducts on every product request.
     */
    private String pagelimit = "100";
    private String offset = "100";
    /**
     * Starts at "0" and is sent as the user id when no USERID is stored. A successful AddToCart
     * replaces it with the server's userid and saves that value as USERID.
     */
    String Userid = "0";

    long days;

    @SuppressLint({"WrongViewCast", "CommitPrefEdits"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        drawer = findViewById(R.id.drawer_layout);
        drawerimage = findViewById(R.id.imageview3);
        Login = findViewById(R.id.login);
        linearLayout = findViewById(R.id.linearlayout);
        Count = findViewById(R.id.count);
        // The drawer is locked closed, so it cannot be swiped open. It only opens through the
        // openDrawer call in the drawerimage click listener that onResume attaches.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        cartimage = findViewById(R.id.image);

        productDetails = new ArrayList<>();
        productList = new ProductList();
        productDetailList = new ProductDetailList();
        // The dialog cannot be dismissed by the user. It stays up until getProducts' callback
        // dismisses it, whether the reply succeeds, returns an error code or fails.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        ActionBarDrawerToggle abdt = new ActionBarDrawerToggle(MainActivity.this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(abdt);
        abdt.syncState();


        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Header view 0 holds the email text and the profile picture used below.
        View hView = navigationView.getHeaderView(0);
        username = hView.findViewById(R.id.tx_email);

        profilepic = hView.findViewById(R.id.profile_dp);
        // Tapping the header picture picks a new one; onActivityResult uploads it.
        profilepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, SELECTPHOTO);
            }
        });

        pageDatas = new ArrayList<>();
        modelProducts = new ArrayList<>();
        // Only starts the request. The product list is built later, in the callback.
        getProducts();
        carouselView = findViewById(R.id.carouselView);
        carouselView.setPageCount(NUMBER_OF_PAGES);
        carouselView.setViewListener(viewListener);

        // The cart is fetched only when a USERID is stored. getCart repeats this check itself
        // because onResume calls it without one.
        if (MlmSharedPreference.getInstance(this).getvalue("USERID") != null) {
            getCart();
        }

        // Verification reads nav_Menu, which the next line assigns. The KYC reply arrives through
        // an asynchronous callback, so it is handled only after onCreate has finished.
        KycVerification();
        nav_Menu = navigationView.getMenu();


    }

    /**
     * Does nothing without a CUSTOMERID. Otherwise it asks the server for the KYC status and
     * passes status.kycVerified and status.modified, as strings, to Verification. JSON errors are
     * printed and network failures are ignored, so the menu keeps its previous state in both
     * cases.
     */
    private void KycVerification() {
        if (MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID") != null) {
            String id = MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID");
            MlmRetrofit.getRetrofitConnection().checkKyc(id).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Expects a body shaped like
                            // {"status":{"kycVerified":...,"modified":...}}. Any missing key
                            // throws JSONException, and Verification is then skipped.
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject status = jsonObject.getJSONObject("status");
                            String Kyc = status.getString("kycVerified");
                            String timeString = status.getString("modified");
                            Verification(Kyc, timeString);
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
    }

    /**
     * Chooses a menu layout by substring tests, so order matters. "0" matches the first branch,
     * "-1" does not contain "0" and falls to the second, and "1" reaches the last. Any value
     * containing the digit 0, such as "10", also takes the first branch.
     */
    private void Verification(String Kyc, String timeString) {
        // Unverified: tree, payout, purchase, referral and tree-assign entries are hidden, and
        // only the update-KYC entry is offered. "0" is saved under KYC.
        if (Kyc.contains("0")) {
            KYC = "0";
            MlmSharedPreference.getInstance(this).save("KYC", KYC);
            nav_Menu.findItem(R.id.nav_tree).setVisible(false);
            nav_Menu.findItem(R.id.nav_payout).setVisible(false);
            nav_Menu.findItem(R.id.nav_purchase).setVisible(false);
            nav_Menu.findItem(R.id.nav_referalcode).setVisible(false);
            nav_Menu.findItem(R.id.nav_treeasign).setVisible(false);
            nav_Menu.findItem(R.id.nav_updatekyc).setVisible(true);
        } else if (Kyc.contains("-1")) {
            KYC = "-1";
            MlmSharedPreference.getInstance(this).save("KYC", KYC);
            nav_Menu.findItem(R.id.nav_tree).setVisible(false);
            nav_Menu.findItem(R.id.nav_payout).setVisible(false);
            nav_Menu.findItem(R.id.nav_purchase).setVisible(false);
            nav_Menu.findItem(R.id.nav_referalcode).setVisible(false);
            nav_Menu.findItem(R.id.nav_updatekyc).setVisible(true);
            nav_Menu.findItem(R.id.nav_treeasign).setVisible(false);
            nav_Menu.findItem(R.id.nav_updatekyc).setTitle("Waiting kyc Aproval");

        } else {
            // Verified: the gated entries are shown and update-KYC is hidden. Only the field is
            // set here, so the KYC preference keeps whatever value was saved earlier.
            KYC = "1";
            nav_Menu.findItem(R.id.nav_tree).setVisible(true);
            nav_Menu.findItem(R.id.nav_payout).setVisible(true);
            nav_Menu.findItem(R.id.nav_purchase).setVisible(true);
            nav_Menu.findItem(R.id.nav_referalcode).setVisible(true);
            nav_Menu.findItem(R.id.nav_updatekyc).setVisible(false);
            nav_Menu.findItem(R.id.nav_treeasign).setVisible(true);

        }

    }

    /**
     * Subtracts date1 from date2 in milliseconds and converts with TimeUnit.convert, which
     * truncates toward zero. For example, 36 hours (129,600,000 ms) in DAYS gives 1, and the
     * result is negative when date2 is earlier.
     */
    private long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds each carousel page by inflating custom_slide and showing the banner image for that
     * position.
     */
    ViewListener viewListener = new ViewListener() {
        @Override
        public View setViewForPosition(int position) {
            View customView = getLayoutInflater().inflate(R.layout.custom_slide, null);
            ImageView bannerImageView = customView.findViewById(R.id.myImageView);
            bannerImageView.setImageResource(sampleImages[position]);
            return customView;
        }
    };

    /**
     * Shows the number of cart lines in the badge, or hides the badge when the cart is empty. The
     * reply is parsed into ModelCart by the client's Gson converter rather than kept as a raw
     * string.
     */
    private void getCart() {
        // Repeated here so callers such as onResume can call this method without checking for a
        // stored user first.
        if (MlmSharedPreference.getInstance(this).getvalue("USERID") != null) {
            String userid = MlmSharedPreference.getInstance(this).getvalue("USERID");
            MlmretrofitClient mlmretrofitClient = MlmRetrofit.getRetrofitConnection();
            mlmretrofitClient.GetCart(userid).enqueue(new Callback<ModelCart>() {
                @Override
                public void onResponse(Call<ModelCart> call, Response<ModelCart> response) {
                    if (response.isSuccessful()) {
                        ModelCart modelCart = response.body();
                        // The badge shows the number of cart entries. For example, a reply with 3
                        // entries in getCarts() shows "3". Failed calls leave the badge as it was.
                        if (modelCart.getCarts().size() > 0) {
                            Count.setText(String.valueOf(modelCart.getCarts().size()));
                            Count.setVisibility(View.VISIBLE);
                        } else {
                            Count.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void onFailure(Call<ModelCart> call, Throwable t) {

                }
            });

        }

    }

    /**
     * Loads IMAGEBASEURL plus the stored IMAGE path into the header picture, falling back to the
     * placeholder if loading fails. Nothing is loaded when no IMAGE is stored.
     */
    private void getImage() {
        if (MlmSharedPreference.getInstance(this).getvalue("IMAGE") != null) {
            String image = MlmSharedPreference.getInstance(this).getvalue("IMAGE");
            Picasso.with(this)
                    .load(URLS.IMAGEBASEURL + image).error(R.drawable.place_holder)
                    .into(profilepic);

        }
    }

    /**
     * Requests products of category "kits" using pagelimit, copies the pagination block and every
     * pageData item into ModelPurchase, then attaches a new adapter to the recycler view.
     */
    public void getProducts() {
        Call<String> productitems = MlmRetrofit.getRetrofitConnection().getproducts(pagelimit, ("kits"));
        productitems.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // The dialog is dismissed and the product area shown before parsing starts, so
                    // a JSON error still leaves the screen usable, with an empty list.
                    progressDialog.dismiss();
                    linearLayout.setVisibility(View.VISIBLE);
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // Products sit inside pagination.pageData. currentPage, total and lastPage
                        // are read as strings and copied into ModelPurchase unchanged.
                        JSONObject pagination = jsonObject.getJSONObject("pagination");
                        String currentPage = pagination.getString("currentPage");
                        String total = pagination.getString("total");
                        String lastPage = pagination.getString("lastPage");

                        //model class for the  pagination

                        modelPurchase = new ModelPurchase();
                        modelPurchase.setCurrentPage(currentPage);
                        modelPurchase.setLastPage(lastPage);
                        modelPurchase.setTotal(total);

                        JSONArray pagedata = pagination.getJSONArray("pageData");

                        // When pageData is empty, no adapter is set and the list area stays empty.
                        if (pagedata.length() > 0) {
                            for (int i = 0; i < pagedata.length(); i++) {
                                JSONObject pageobject = pagedata.getJSONObject(i);
                                String id = pageobject.getString("id");
                                String name = pageobject.getString("name");
                                // The item's own "total" is the price the adapter displays. It is
                                // separate from the pagination total read above.
                                String priceTotal = pageobject.getString("total");
                                String image = pageobject.getString("image");
                                String description = pageobject.getString("description");

                                //add data to the pagedata model

                                pageData = new PageData();
                                pageData.setId(id);
                                pageData.setName(name);
                                pageData.setTotal(priceTotal);
                                pageData.setImage(image);
                                pageData.setDescription(description);
                                // Items are appended to the pageDatas list created in onCreate.
                                // This method does not clear that list.
                                pageDatas.add(pageData);

                            }
                            modelPurchase.setPageData(pageDatas);
                            recyclerView = findViewById(R.id.recyclerview);
                            recyclerView.setHasFixedSize(true);
                            layoutManager = new LinearLayoutManager
                                    (MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            // With reverse layout on a horizontal list, item 0 sits at the end
                            // edge, so in a left-to-right layout the row fills from the right.
                            layoutManager.setReverseLayout(true);
                            recyclerView.setLayoutManager(layoutManager);
                            // The adapter receives the application context, which it uses for
                            // inflating cards and loading images.
                            ProductlistAdapter productlistAdapter = new ProductlistAdapter(getApplicationContext(), modelPurchase);
                            recyclerView.setAdapter(productlistAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                    // For a non-success reply, the HTTP status code is shown as the toast text,
                    // for example "500".
                    Toast.makeText(MainActivity.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the dialog is made cancelable before being dismissed, and a
                // "No network" toast is shown.
                progressDialog.setCancelable(true);
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "No network", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Public, with a single View parameter, so a layout can name it as a click handler. It opens
     * the login screen.
     */
    public void signIn(View view) {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
    }


    /**
     * Each entry opens its screen with FLAG_ACTIVITY_CLEAR_TOP. The drawer is then closed for
     * every item, Home included, and true is returned so the tap counts as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_Home) {

        } else if (id == R.id.nav_logout) {
            // Logout removes every stored preference, including USERID and CUSTOMERID, before
            // going to the login screen.
            MlmSharedPreference.getInstance(this).clearAll();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_updatekyc) {
            // Opens UpdateKyc unless the saved KYC status is the pending value "-1".
            if (!MlmSharedPreference.getInstance(this).getvalue("KYC").contains("-1")) {
                Intent kyc = new Intent(this, UpdateKyc.class);
                kyc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(kyc);

            }

        } else if (id == R.id.nav_tree) {
            Intent treeIntent = new Intent(this, TreeTest.class);
            treeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(treeIntent);
        } else if (id == R.id.nav_purchase) {
            Intent history = new Intent(this, PurchaseHistoryActivity.class);
            history.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(history);

        } else if (id == R.id.nav_payout) {
            Intent payout = new Intent(this, PayoutActivity.class);
            payout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(payout);

        } else if (id == R.id.nav_profile) {
            Intent profile = new Intent(this, ProfileActivity.class);
            profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(profile);

        } else if (id == R.id.nav_referalcode) {
            Intent referal = new Intent(this, ReferelCodeActivity.class);
            referal.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(referal);
        } else if (id == R.id.nav_treeasign) {
            Intent treeasign = new Intent(this, getAllChild.class);
            treeasign.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(treeasign);
        }

        // Looks up the same drawer that the field already holds, then closes it from the start
        // edge.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // getIntent returns the intent that launched the activity, so the same link data is read
        // and saved again on every resume.
        Uri data = this.getIntent().getData();
        if (data != null) {
            String array[] = data.toString().split("/");
            if (array.length > 5) {
                String referalcode = array[5];
                String from = array[4];

                MlmSharedPreference.getInstance(this).save("REFERRALCODE", referalcode);
                MlmSharedPreference.getInstance(this).save("REFERRALVALUE", from);
            }
        }

        // Refreshed on every resume, so changes made on the cart screen show in the badge on
        // return.
        getCart();


        // A stored CUSTOMERID shows the drawer button, refreshes KYC state and loads the header
        // picture. Without one, only the login button is shown.
        if (MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID") != null) {
            KycVerification();
            getImage();
            drawerimage.setVisibility(View.VISIBLE);
            // The listener is reattached on each resume. It fills the header name from the stored
            // NAME each time the drawer is opened.
            drawerimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(GravityCompat.START);
                    username.setText(MlmSharedPreference.getInstance(MainActivity.this).getvalue("NAME"));

                }
            });


            Login.setVisibility(View.GONE);
        } else {

            drawerimage.setVisibility(View.GONE);
            Login.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onRestart() {
        super.onRestart();

    }


    /**
     * The first press only arms doubleBackToExit and shows a toast. A second press within 5
     * seconds performs the normal back action.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExit) {

            super.onBackPressed();
            return;
        }

        this.doubleBackToExit = true;
        Toast.makeText(getApplicationContext(), "press aganin to exit", Toast.LENGTH_SHORT).show();

        // A Handler made without a Looper argument binds to the current thread's looper, so the
        // flag is reset on the main thread after 5000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExit = false;
            }
        }, 5000);

    }

    /**
     * Handles the result of the picture picker: it decodes the chosen image, shows it in the
     * header, builds a data-URI style string and uploads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return before data is read.
        if (resultCode != RESULT_OK) {
            return;
        }

        Uri uri = data.getData();

        Bitmap bitmap = null;
        // try-with-resources closes the stream. An IOException, such as an unreadable URI, is
        // printed and nothing is uploaded.
        try (InputStream stream = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(stream);

            ContentResolver cr = getApplicationContext().getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // Maps the content MIME type to a file extension, for example "image/png" to "png",
            // for the payload prefix.
            String extension = mime.getExtensionFromMimeType(cr.getType(uri));
            //convert the image into base 64


            profilepic.setImageBitmap(bitmap);
            // The payload is the prefix, then the extension, then ";base64," and finally the
            // encoded image bytes.
            base64 = "data:imgage/" + extension + ";base64," + encodeImage(bitmap);
            ChangeProfilepic(base64);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //change profile pic

    private void ChangeProfilepic(String base64) {
        // Sends the payload with the stored CUSTOMERID. On success, the server's success.image
        // path replaces IMAGE, and getImage reloads the header from that path.
        String id = MlmSharedPreference.getInstance(this).getvalue("CUSTOMERID");
        Call<String> call = MlmRetrofit.getRetrofitConnection().updateprofileImage(base64, base64, id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONObject success = jsonObject.getJSONObject("success");
                        String image = success.getString("image");
                        MlmSharedPreference.getInstance(MainActivity.this).save("IMAGE", image);
                        getImage();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure shows a generic "error" toast. The locally decoded picture
                // stays displayed.
                Toast.makeText(MainActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and encodes it with Base64.DEFAULT, which
     * inserts line breaks into the output.
     */
    private String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Declared as an inner class so it can reach the activity's Userid, cartItems, items and
     * AddToCart.
     */
    public class ProductlistAdapter extends RecyclerView.Adapter<ProductlistAdapter.ViewHolder> {
        private Context context;
        ModelPurchase modelPurchase;

        public ProductlistAdapter(Context context, ModelPurchase modelPurchase) {
            this.context = context;
            this.modelPurchase = modelPurchase;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.maincard, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ProductlistAdapter.ViewHolder holder, final int position) {
            // The name is trimmed before display. The price is shown exactly as the server sent
            // it.
            String title = modelPurchase.getPageData().get(position).getName().trim();
            final String price = modelPurchase.getPageData().get(position).getTotal();
            String image = modelPurchase.getPageData().get(position).getImage();

            holder.title.setText(title);
            holder.price.setText(price);

            Picasso.with(context)
                    .load(URLS.IMAGEBASEURL + image).error(R.drawable.place_holder)
                    .into(holder.imageView);

            //add to cart funtion

            holder.Cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cartItems = new ArrayList<>();
                    items = new CartItems();
                    // position is captured when the row is bound, and the product id is looked up
                    // from it when the button is tapped.
                    String Id = modelPurchase.getPageData().get(position).getId();
                    // When no USERID is stored, Userid keeps its current value: "0" at first, or
                    // the id returned by an earlier add.
                    if (MlmSharedPreference.getInstance(context).getvalue("USERID") != null) {
                        Userid = MlmSharedPreference.getInstance(context).getvalue("USERID");
                    } else {

                    }

                    AddToCart(title, Userid, Id, price);
                }
            });


            holder.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {
                    if (isLongClick) {

                    } else {

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count equals the number of products parsed. The adapter is only created when
            // that number is above zero.
            return modelPurchase.getPageData().size();
        }


        /**
         * Forwards taps and long taps on the whole card to clickListener with the row position.
         * onLongClick returns true to consume the event, so no click follows it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            ImageView imageView;
            TextView title, price;
            Button Cart;
            private ItemClickListener clickListener;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image);
                title = itemView.findViewById(R.id.title);
                price = itemView.findViewById(R.id.price);
                Cart = itemView.findViewById(R.id.addtocart);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            public void setClickListener(ItemClickListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View v) {
                // clickListener is set in onBindViewHolder, which runs before a card is shown, so
                // it is in place before any tap arrives.
                clickListener.onClick(v, getPosition(), false);
            }

            @Override
            public boolean onLongClick(View v) {
                clickListener.onClick(v, getPosition(), true);
                return true;
            }
        }
    }

    // add to cart

    private void AddToCart(String name, String userid, String id, String price) {
        Log.d("cart", name + "\n\n\n" + userid + "\n" + id + "\n\n" + price);
        // Adds one product for the given user. On success, the server's data.userid is saved as
        // USERID so later getCart calls and adds use the same cart, and the length of the returned
        // cart array updates the badge.
        Call<String> call = MlmRetrofit.getRetrofitConnection().AddtoCart(userid, id, name, price);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(MainActivity.this, "Item Added ", Toast.LENGTH_SHORT).show();
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String status = jsonObject.getString("status");
                        JSONObject data = jsonObject.getJSONObject("data");
                        // For a first add with the default "0", this is where a USERID first gets
                        // stored.
                        Userid = data.getString("userid");
                        MlmSharedPreference.getInstance(MainActivity.this).save("USERID", Userid);

                        JSONArray cartdata = jsonObject.getJSONArray("cart");
                        // An empty cart array leaves the badge as it was instead of hiding it.
                        if (cartdata.length() > 0) {
                            Count.setText(String.valueOf(cartdata.length()));
                            Count.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-success reply logs the HTTP message and shows a generic toast.
                    Log.d("message", response.message());
                    Toast.makeText(MainActivity.this, "not success", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(MainActivity.this, "no network", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Public, with a View parameter, for use as a layout click handler. It opens the cart list
     * with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void GotoCart(View view) {
        Intent intent = new Intent(this, CarrList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reacts only to request code 123. When the result is empty or the first permission is
        // denied, a toast is shown.
        if (requestCode == PERMISION_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(this, "grand permission", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
