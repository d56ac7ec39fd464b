/*
 * Lists the tree-assignment entries of a TreeAsign as cards showing name, address, state, city and
 * mobile number. Tapping a card's image opens TreeArrange for that entry, passing its id under the
 * extra key "id". The ViewHolder caches the views, and onBindViewHolder fills them and sets the
 * image listener. The count comes from getTreePageData().
 */
package com.dordedor.Mlm.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordedor.Mlm.Activity.TreeArrange;
import com.dordedor.Mlm.Model.TreeAsign;
import com.dordedor.Mlm.Model.TreePageData;
import com.dordedor.Mlm.R;

public class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.ViewHolder> {
    TreeAsign treeAsign;
    Context context;

    public TreeAdapter(Context context, TreeAsign treeAsign) {
        this.context = context;
        this.treeAsign = treeAsign;

    }

    @NonNull
    @Override
    public TreeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.treeasignsinglecard, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TreeAdapter.ViewHolder holder, int position) {
        // The id is read once into a final local, so the listener keeps the id of the row bound
        // here. Rebinding the holder installs a new listener with the new id.
        final String id = treeAsign.getTreePageData().get(position).getId();
        holder.name.setText(treeAsign.getTreePageData().get(position).getName());
        holder.address.setText(treeAsign.getTreePageData().get(position).getAddress());
        holder.state.setText(treeAsign.getTreePageData().get(position).getState());
        holder.city.setText(treeAsign.getTreePageData().get(position).getCity());
        holder.mobile.setText(treeAsign.getTreePageData().get(position).getMobile());

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TreeArrange.class);
                // CLEAR_TOP removes any activities above an existing TreeArrange in the task
                // instead of stacking a new one on top. setFlags replaces, rather than adds to,
                // any flags already on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("id", id);
                context.startActivity(intent);

            }
        });




    }

    @Override
    public int getItemCount() {
        return treeAsign.getTreePageData().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, address, city, state, mobile;
        ImageView imageView;


        public ViewHolder(View itemView) {
            super(itemView);
            // Ids do not follow field names: address reads tx_category and city reads tx_status.
            name = itemView.findViewById(R.id.tx_requested_id);
            address = itemView.findViewById(R.id.tx_category);
            city = itemView.findViewById(R.id.tx_status);
            state = itemView.findViewById(R.id.tx_state);
            mobile = itemView.findViewById(R.id.tx_mobile);
            imageView = itemView.findViewById(R.id.image);

        }
    }
}
