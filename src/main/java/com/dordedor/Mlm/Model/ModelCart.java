/*
 * Gson fills this cart reply: JSON key status sets status and the cart array sets carts, both read
 * through getters.
 */
package com.dordedor.Mlm.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelCart {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("cart")
    private List<Cart> carts;

    public String getStatus() {
        return status;
    }


    public List<Cart> getCarts() {
        return carts;
    }


}
