/*
 * Lists purchases from a ModelPurchase page list, one card per entry, showing the name, kit name,
 * mobile number and date. The ViewHolder caches the four text views, and onBindViewHolder fills
 * them from the entry at the bound position. The item count comes from the same list.
 */
package com.dordedor.Mlm.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordedor.Mlm.Model.ModelProductDetails;
import com.dordedor.Mlm.Model.ModelPurchase;
import com.dordedor.Mlm.Model.PageData;
import com.dordedor.Mlm.Model.Product;
import com.dordedor.Mlm.R;

import java.util.ArrayList;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.ViewHolder> {
    Context context;
    ArrayList<Product> pageData;
    String total ;

    ModelPurchase purchase;

    ModelProductDetails modelProductDetails ;

    public PurchaseAdapter(Context context, ModelPurchase purchase) {
        this.context = context;
        this.purchase = purchase;

    }

    @NonNull
    @Override
    public PurchaseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.purchaselist, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseAdapter.ViewHolder holder, int position) {
        // Every bind replaces both shared fields, so after scrolling they refer to whichever row
        // was bound last, not to any particular visible card. The cast needs getProducts() to
        // return an ArrayList at runtime; any other List type throws ClassCastException.
        modelProductDetails = new ModelProductDetails();
        pageData = (ArrayList<Product>) purchase.getPageData().get(position).getProducts();
        holder.name.setText(purchase.getPageData().get(position).getName());
        holder.kitname.setText(purchase.getPageData().get(position).getKitname());
        holder.mobile.setText(purchase.getPageData().get(position).getMobile());
        holder.date.setText(purchase.getPageData().get(position).getDate());

    }

    @Override
    public int getItemCount() {
        return purchase.getPageData().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, kitname, date, mobile;

        public ViewHolder(View itemView) {
            super(itemView);
            // Ids do not follow field names: kitname reads tx_category and mobile reads tx_status.
            name = itemView.findViewById(R.id.tx_requested_id);
            kitname = itemView.findViewById(R.id.tx_category);
            date = itemView.findViewById(R.id.tx_date);
            mobile = itemView.findViewById(R.id.tx_status);

        }
    }
}
