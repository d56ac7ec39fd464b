/*
 * Eagerly created process-wide singleton whose public, mutable cart list, purchase model and tree
 * data are shared by reference across screens and reset only when the process restarts.
 */
package com.dordedor.Mlm.Utils;

import com.dordedor.Mlm.Model.CartItems;
import com.dordedor.Mlm.Model.ModelPurchase;
import com.dordedor.Mlm.Model.TreeAsign;

import java.util.ArrayList;

public class Appdata {



    private static final Appdata ourInstance = new Appdata();

    public ArrayList<CartItems> cartItems = new ArrayList<>();
    public ModelPurchase modelPurchase=new ModelPurchase();
    public TreeAsign treeAsign=new TreeAsign();

    public static Appdata getInstance() {
        return ourInstance;
    }

    private Appdata() {
    }
}
