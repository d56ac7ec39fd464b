/*
 * Declares the app's HTTP API for Retrofit: every method is a form-encoded POST whose Field names
 * are the form keys the server reads, and each relative path resolves under BASEURL. MlmRetrofit
 * turns the interface into a client; calls typed String hand back the raw body for the caller to
 * parse, while LOGIN and GetCart are converted by Gson. A returned Call can be executed or
 * enqueued only once, so a retry needs a clone.
 */
package com.dordedor.Mlm.Retrofit;

import com.dordedor.Mlm.Model.ModelCart;
import com.dordedor.Mlm.Model.Userdata;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MlmretrofitClient {


    /**
     * Returns the authentication reply as raw text; a null username or password is left out of the
     * form by Retrofit rather than sent empty.
     */
    @FormUrlEncoded
    @POST("common/authenticate")
    retrofit2.Call<String> login(@Field("username") String name,
                               @Field("password") String pass);


    /**
     * Same endpoint as login but typed as a list, which the client's Gson converter reads.
     */
    @FormUrlEncoded
    @POST("common/authenticate")
    retrofit2.Call<List<Userdata>> LOGIN(@Field("username") String name,
                                 @Field("password") String pass);

    @FormUrlEncoded
    @POST("checkUserExist")
    retrofit2.Call<String> CheckMObile(@Field("mobile") String mobile);

    /**
     * Sends seventeen form fields in this order; every argument is a String, so swapping two
     * neighbours such as city and state still compiles and reaches the server mislabelled.
     */
    @FormUrlEncoded
    @POST("regCustomer")
    retrofit2.Call<String> Register(@Field("thumbImage") String thumbImage,
                                    @Field("fname")String fname,
                                    @Field("faddress")String faddress,
                                    @Field("city")String city,
                                    @Field("state")String state,
                                    @Field("pin")String pin,
                                    @Field("mobile")String mobile,
                                    @Field("dob")String dob,
                                    @Field("adharid")String adharid,
                                    @Field("email")String email,
                                    @Field("accountname")String accountname,
                                    @Field("bank")String bank,
                                    @Field("ifsc")String ifsc,
                                    @Field("accountnumber")String accountnumber,
                                    @Field("tempuserid")String tempuserid,
                                    @Field("imageUrl")String imageUrl,
                                    @Field("refid")String refid);

    /**
     * id, email, type and field travel as four separate form keys; any null one is omitted from
     * the body.
     */
    @FormUrlEncoded
    @POST("sendRefference")
    retrofit2.Call<String> sendRefference(@Field("id") String id,
                                     @Field("email") String email,
                                     @Field("type") String type,
                                     @Field("field") String field);

    @FormUrlEncoded
    @POST("common/resetPassword")
    retrofit2.Call<String> Forgotpass(@Field("email") String email);

    /**
     * The new password goes under the form key new, beside the current one under password, tied to
     * the user by userId.
     */
    @FormUrlEncoded
    @POST("common/changepassword")
    retrofit2.Call<String> changepass(@Field("userId") String userid,
                                      @Field("password") String pass,
                                      @Field("new") String newpass);

    /**
     * Shares the pagination path with GetBanks but sends no offset, and takes pageLimit before
     * table, the reverse of GetBanks.
     */
    @FormUrlEncoded
    @POST("pagination")
    retrofit2.Call<String> getproducts(@Field("pageLimit") String pageLimit,
                                     @Field("table") String table);

    /**
     * id comes first here, while payout and purchase take id last, so argument order differs
     * between the paged calls.
     */
    @FormUrlEncoded
    @POST("getallChilds")
    retrofit2.Call<String> getallChilds(@Field("id") String id,
                                        @Field("pageLimit") String pageLimit,
                                        @Field("offset") String offset);

    @FormUrlEncoded
    @POST("TreeList")
    retrofit2.Call<String> TreeList(@Field("id") String id);

    /**
     * Uses the keys name and accntNumber where Register uses accountname and accountnumber, so the
     * two forms cannot share one field map.
     */
    @FormUrlEncoded
    @POST("UpdateKyc")
    retrofit2.Call<String> updateKyc(@Field("id") String id,
                                     @Field("adharid") String adharid,
                                     @Field("name") String name,
                                     @Field("bank") String bank,
                                     @Field("ifsc") String ifsc,
                                     @Field("accntNumber") String accntNumber,
                                     @Field("imageUrl") String imageUrl,
                                     @Field("thumbImage") String thumbImage);

    /**
     * Argument order is imageUrl, thumbImage, id, unlike updateKyc, which takes id first.
     */
    @FormUrlEncoded
    @POST("UpdateProfilePic")
    retrofit2.Call<String> updateprofileImage(@Field("imageUrl") String imageUrl,
                                              @Field("thumbImage") String thumbImage,
                                              @Field("id") String id);

    /**
     * payout and purchase share the order pageLimit, offset, id and differ only in path.
     */
    @FormUrlEncoded
    @POST("PayoutReports")
    retrofit2.Call<String> payout(@Field("pageLimit") String pageLimit,
                                     @Field("offset") String offset,
                                     @Field("id") String id);

    @FormUrlEncoded
    @POST("PurchaseReport")
    retrofit2.Call<String> purchase(@Field("pageLimit") String pageLimit,
                                  @Field("offset") String offset,
                                  @Field("id") String id);

    /**
     * Same path as getproducts; here table comes first and an offset is added.
     */
    @FormUrlEncoded
    @POST("pagination")
    retrofit2.Call<String> GetBanks(@Field("table") String table,
                                    @Field("pageLimit") String pageLimit,
                                    @Field("offset") String offset);

    @FormUrlEncoded
    @POST("saveTree")
    retrofit2.Call<String> saveTree(@Field("position") String position,
                                    @Field("root") String root,
                                    @Field("child") String child);

    /**
     * The path has two segments, so it resolves to BASEURL followed by UpdateKyc/checkKyc.
     */
    @FormUrlEncoded
    @POST("UpdateKyc/checkKyc")
    retrofit2.Call<String> checkKyc(@Field("id") String id);

    @FormUrlEncoded
    @POST("common/GetUserDashboardInfo")
    retrofit2.Call<String> dashboard(@Field("id") String id);

    /**
     * Identifies the user by the key userid, as the cart and payment calls do, not by id as the
     * reports, dashboard and KYC calls do.
     */
    @FormUrlEncoded
    @POST("purchase/RedeemPurchase")
    retrofit2.Call<String> Redeem(@Field("userid") String userid);

    /**
     * Callers pass the absolute URLS.SERVERURL + "PaymentApp", which overrides the base URL, so
     * this request goes to a different host than the rest.
     */
    @FormUrlEncoded
    @POST
    retrofit2.Call<String> Payment(@Url String url,
                                   @Field("userid") String userid,
                                   @Field("amount") String amount,
                                   @Field("name") String name,
                                   @Field("email") String email,
                                   @Field("purchaseIDS[]") ArrayList<String> purchaseid);

    /**
     * price is sent as text, so its format is whatever string the caller builds.
     */
    @FormUrlEncoded
    @POST("cart/add")
    retrofit2.Call<String> AddtoCart(@Field("userid") String userid,
                                    @Field("kitid") String kitid,
                                    @Field("kit") String kit,
                                    @Field("price") String price);

    /**
     * Typed ModelCart result, which the client's Gson converter reads.
     */
    @FormUrlEncoded
    @POST("cart/get")
    retrofit2.Call<ModelCart> GetCart(@Field("userid") String userid);

    /**
     * Remove, increment and decrement all post the same userid and kitid pair and differ only in
     * path.
     */
    @FormUrlEncoded
    @POST("cart/remove")
    retrofit2.Call<String> RemoveItem(@Field("userid") String userid,
                                      @Field("kitid") String kitid);

    @FormUrlEncoded
    @POST("cart/increment")
    retrofit2.Call<String> IncrementCart(@Field("userid") String userid,
                                      @Field("kitid") String kitid);

    @FormUrlEncoded
    @POST("cart/decrement")
    retrofit2.Call<String> Decrement(@Field("userid") String userid,
                                      @Field("kitid") String kitid);

    /**
     * Each side's children go as one string per key, so a list must be joined into text before the
     * call.
     */
    @FormUrlEncoded
    @POST("ExportTreeCSV")
    retrofit2.Call<String> ExportTreeCSV(@Field("leftchilds") String left,
                                      @Field("rightchilds") String right);


}
