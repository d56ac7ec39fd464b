/*
 * Plain holder for a left and a right tree string and a left and a right string list, each with a
 * getter and setter; the left list lives in the capitalised field Left, which setLeft assigns
 * without this.
 */
package com.dordedor.Mlm.Model;

import java.util.List;

public class ModelTree {

    private String leftree;
    private String righttree;

    private List<String> Left;

    private List<String> right;

    public String getLeftree() {
        return leftree;
    }

    public void setLeftree(String leftree) {
        this.leftree = leftree;
    }

    public String getRighttree() {
        return righttree;
    }

    public void setRighttree(String righttree) {
        this.righttree = righttree;
    }

    public List<String>  getLeft() {
        return Left;
    }

    public void setLeft(List<String>  left) {
        Left = left;
    }

    public List<String>  getRight() {
        return right;
    }

    public void setRight(List<String>  right) {
        this.right = right;
    }

}
