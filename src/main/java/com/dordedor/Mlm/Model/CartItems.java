/*
 * Holds a picked kit's name, image address and price as strings, set one at a time through its
 * setters.
 */
package com.dordedor.Mlm.Model;

/**
 * A kit picked on the home screen.
 */
public class CartItems {

    private String name;
    private String imageurl;
    private String price;

    public void setName(String name) {
        this.name = name;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
