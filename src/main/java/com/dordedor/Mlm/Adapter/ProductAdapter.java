/*
 * Shows products from a ModelPurchase page list as cards with a title, a price and an image, and
 * reacts to taps on each card's add-to-cart button. onBindViewHolder fills the card and loads the
 * image with Picasso from URLS.IMAGEBASEURL joined to the entry's image path. It then wires two
 * listeners: one on the button, and one routed through the ViewHolder for taps and long presses on
 * the whole card. The item count and binding both read getPageData().
 */
package com.dordedor.Mlm.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordedor.Mlm.Model.CartItems;
import com.dordedor.Mlm.Model.ModelPurchase;
import com.dordedor.Mlm.Model.PageData;
import com.dordedor.Mlm.R;
import com.dordedor.Mlm.Utils.ItemClickListener;
import com.dordedor.Mlm.Utils.URLS;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    Context context;
    List<CartItems> cartItems;
    CartItems items;
    ModelPurchase modelPurchase;








    public ProductAdapter(Context context, ModelPurchase modelPurchase) {
        this.context = context;
        this.modelPurchase = modelPurchase;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.maincard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Name, total and image are copied into final locals so the button listener below keeps
        // the values of this row as they were at bind time.
        final String name = modelPurchase.getPageData().get(position).getName();
        final String price = modelPurchase.getPageData().get(position).getTotal();
        final String photo = modelPurchase.getPageData().get(position).getImage();
        holder.title.setText(modelPurchase.getPageData().get(position).getName());
        holder.price.setText(modelPurchase.getPageData().get(position).getTotal());
        // The image path is appended to the base URL exactly as stored, so it must be relative to
        // that base. If the load fails, place_holder is shown instead.
        Picasso.with(context)
                .load(URLS.IMAGEBASEURL + modelPurchase.getPageData().get(position).getImage())
                .error(R.drawable.place_holder)
                .into(holder.imageView);

        holder.Cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh one-item list in the adapter's fields, replacing
                // whatever an earlier tap on any row left there. It then confirms with a short
                // toast.
                cartItems = new ArrayList<>();
                items = new CartItems();
                items.setName(name);
                items.setImageurl(photo);
                items.setPrice(price);
                cartItems.add(items);

                Toast.makeText(context, "clicked", Toast.LENGTH_SHORT).show();

            }
        });



        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {


            }
        });
    }

    @Override
    public int getItemCount() {
        return modelPurchase.getPageData().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView imageView;
        TextView title;
        Button Cart;
        TextView price;
        private ItemClickListener clickListener;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            Cart = itemView.findViewById(R.id.addtocart);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        /**
         * Forwards to the listener set during onBindViewHolder, passing getPosition() and false. A
         * tap before any bind would reach a null listener.
         */
        @Override
        public void onClick(View v) {
            clickListener.onClick(v, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Uses the same route with true. Returning true marks the long press as consumed, so
            // no ordinary click follows it.
            clickListener.onClick(v, getPosition(), true);
            return true;
        }
    }



}
