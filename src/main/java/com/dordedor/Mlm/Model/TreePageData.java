/*
 * Maps one member record from a getallChilds entry onto String fields by JSON name, holding
 * personal, contact, bank, tree and verification data side by side. Every field is a String, so
 * counters, flags and dates arrive as text, and any conversion is left to the reader. Only id,
 * name, address, city, state and mobile have getters; the other fields take values through setters
 * or Gson and are not read by any method here.
 */
package com.dordedor.Mlm.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One member waiting for a place in the tree, as a getallChilds pageData entry.
 */
public class TreePageData {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Has a setter only; this class declares no getter for it.
     */
    @Expose
    @SerializedName("sameid")
    private String sameid;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("state")
    private String state;
    /**
     * Stored as text, so leading zeros in the value are kept, which a numeric type would drop.
     */
    @Expose
    @SerializedName("pin")
    private String pin;
    /**
     * Kept as text, so a leading zero or plus sign survives.
     */
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("dob")
    private String dob;
    /**
     * The raw status text; no flag parsing happens here, so callers compare strings.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("created")
    private String created;
    @Expose
    @SerializedName("modified")
    private String modified;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("adhaar")
    private String adhaar;
    /**
     * parent and position have setters only, so a reader outside this class cannot get them back
     * through it.
     */
    @Expose
    @SerializedName("parent")
    private String parent;
    @Expose
    @SerializedName("position")
    private String position;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("adharimage")
    private String adharimage;
    /**
     * The four bank fields (accountname, bankname, ifsc, accountnumber) are plain text with
     * setters only and no format checks.
     */
    @Expose
    @SerializedName("accountname")
    private String accountname;
    @Expose
    @SerializedName("bankname")
    private String bankname;
    @Expose
    @SerializedName("ifsc")
    private String ifsc;
    @Expose
    @SerializedName("accountnumber")
    private String accountnumber;
    @Expose
    @SerializedName("deletestatus")
    private String deletestatus;
    /**
     * approvedDate, created and modified stay exactly as the server's text; this class does no
     * date parsing or time zone handling.
     */
    @Expose
    @SerializedName("approvedDate")
    private String approvedDate;
    /**
     * ancestors, predecesor and refereId are single strings; this class does not split any
     * structure the server encodes in them.
     */
    @Expose
    @SerializedName("ancestors")
    private String ancestors;
    @Expose
    @SerializedName("predecesor")
    private String predecesor;
    @Expose
    @SerializedName("refereId")
    private String refereId;
    @Expose
    @SerializedName("ownRefernceCode")
    private String ownRefernceCode;
    @Expose
    @SerializedName("payoutStatus")
    private String payoutStatus;
    /**
     * otp, otpVerified and kycVerified are held as text like the rest, so a true/false or 0/1
     * value has to be compared as a string.
     */
    @Expose
    @SerializedName("otp")
    private String otp;
    @Expose
    @SerializedName("otpVerified")
    private String otpVerified;
    @Expose
    @SerializedName("kycVerified")
    private String kycVerified;
    @Expose
    @SerializedName("inTree")
    private String inTree;
    /**
     * A numeric JSON value still lands here as text, because Gson's String handling accepts number
     * tokens.
     */
    @Expose
    @SerializedName("level")
    private String level;

    /**
     * One of the six getters; every field without a getter can be set but not read through this
     * class.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSameid(String sameid) {
        this.sameid = sameid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAdhaar(String adhaar) {
        this.adhaar = adhaar;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAdharimage(String adharimage) {
        this.adharimage = adharimage;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }

    public void setDeletestatus(String deletestatus) {
        this.deletestatus = deletestatus;
    }

    public void setApprovedDate(String approvedDate) {
        this.approvedDate = approvedDate;
    }

    public void setAncestors(String ancestors) {
        this.ancestors = ancestors;
    }

    public void setPredecesor(String predecesor) {
        this.predecesor = predecesor;
    }

    public void setRefereId(String refereId) {
        this.refereId = refereId;
    }

    public void setOwnRefernceCode(String ownRefernceCode) {
        this.ownRefernceCode = ownRefernceCode;
    }

    public void setPayoutStatus(String payoutStatus) {
        this.payoutStatus = payoutStatus;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setOtpVerified(String otpVerified) {
        this.otpVerified = otpVerified;
    }

    public void setKycVerified(String kycVerified) {
        this.kycVerified = kycVerified;
    }

    public void setInTree(String inTree) {
        this.inTree = inTree;
    }

    /**
     * The last setter, like the others, stores its argument as given, with no trimming, null check
     * or validation.
     */
    public void setLevel(String level) {
        this.level = level;
    }
}
