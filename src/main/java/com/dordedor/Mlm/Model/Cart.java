package com.dordedor.Mlm.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of the cart as cart/get returns it: the kit's id and name, its unit price and quantity.
 */
public class Cart {

    @Expose
    @SerializedName("kitid")
    private String kitid;
    @Expose
    @SerializedName("kit")
    private String kit;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("qty")
    private String qty;

    public String getKitid() {
        return kitid;
    }

    public String getKit() {
        return kit;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }
}
