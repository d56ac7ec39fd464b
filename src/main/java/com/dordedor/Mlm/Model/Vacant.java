/*
 * Holds one free side under a tree node as two strings, root and position, which Gson reads and
 * writes under those same JSON keys; plain getters and setters expose them.
 */
package com.dordedor.Mlm.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A free side (position) under a tree node (root).
 */
public class Vacant {

    @Expose
    @SerializedName("root")
    private String root;
    @Expose
    @SerializedName("position")
    private String position;

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
