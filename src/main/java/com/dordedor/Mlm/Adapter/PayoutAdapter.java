/*
 * Binds the entries of a ModelPayout page list to payout cards in a RecyclerView.
 * onCreateViewHolder inflates one card, and its ViewHolder caches four text views.
 * onBindViewHolder copies the name, amount, date and year of the entry at the bound position into
 * them. Both the item count and each bind read the same getPageData() list, so that list must stay
 * non-null and keep its size until the adapter is told of a change.
 */
package com.dordedor.Mlm.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordedor.Mlm.Model.Datapage;
import com.dordedor.Mlm.Model.ModelPayout;
import com.dordedor.Mlm.R;

public class PayoutAdapter extends RecyclerView.Adapter<PayoutAdapter.ViewHolder> {
    ModelPayout modelPayout;
    Context context;

    public PayoutAdapter(Context context, ModelPayout modelPayout) {

        this.modelPayout = modelPayout;
        this.context = context;
    }

    @NonNull
    @Override
    public PayoutAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_payoutcard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayoutAdapter.ViewHolder holder, int position) {
        holder.name.setText(modelPayout.getPageData().get(position).getName());
        holder.amount.setText(modelPayout.getPageData().get(position).getAmount());
        holder.date.setText(modelPayout.getPageData().get(position).getDate());
        holder.year.setText(modelPayout.getPageData().get(position).getYear());

    }

    @Override
    public int getItemCount() {
        return modelPayout.getPageData().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, amount, date, year;
        TextView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fields are not paired with ids of the same name: amount reads tx_category and year
            // reads tx_status. If the layout ids change, these lines must change with them.
            name = itemView.findViewById(R.id.tx_requested_id);
            amount = itemView.findViewById(R.id.tx_category);
            year = itemView.findViewById(R.id.tx_status);
            date = itemView.findViewById(R.id.tx_date);

        }
    }
}
