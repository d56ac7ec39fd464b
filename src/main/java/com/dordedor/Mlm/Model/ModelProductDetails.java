/*
 * Holds one product's details as strings (name, rate, size, quantity, total, colour and meterial),
 * each set on its own. The class declares setters only, so none of its methods read these values
 * back.
 */
package com.dordedor.Mlm.Model;

/**
 * The details of one product shown by ProductDetails.
 */
public class ModelProductDetails {

    private String productname;
    private String rate;
    private String size;
    private String qty;
    private String total;
    private String colour;
    private String meterial;

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setMeterial(String meterial) {
        this.meterial = meterial;
    }
}
