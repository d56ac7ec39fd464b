/*
 * A single mutable class carries both kinds of row, so fields that a row's kind does not use
 * simply stay unset. Description and address have setters but no getters, while products has a
 * getter but no setter.
 */
package com.dordedor.Mlm.Model;

import java.util.List;

/**
 * One row of a paged list: a kit (id, name, total, image, description) or a purchase (id, name,
 * address, mobile, kitname, date).
 */
public class PageData {

    private String id;
    private String name;
    private String total;
    private String image;
    private String description;
    private String address;
    private String mobile;
    private String kitname;
    private String date;
    /**
     * No method here assigns this field, so getProducts returns null unless the list is filled by
     * some means other than this class's setters.
     */
    private List<Product> products;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getKitname() {
        return kitname;
    }

    public void setKitname(String kitname) {
        this.kitname = kitname;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Product> getProducts() {
        return products;
    }
}
