/*
 * Binds a list of Item records to rows inflated from the item layout for a RecyclerView.
 * onCreateViewHolder inflates a row, and the holder looks up its child views once.
 * onBindViewHolder then fills those views from the item at the given position, setting visibility
 * in both directions so recycled rows never keep state from an earlier item. Taps and long presses
 * on a whole row go to the holder, which forwards them with the row's adapter position to the
 * optional ItemClickListener set through setmClickListener.
 */
package com.talmelin.pixelart.lib.ux_category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.dto.Item;

import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.PersonViewHolder> {

    private List<Item> items;
    private ItemClickListener mClickListener;
    private Context context;
    /**
     * Passed unchanged to PreviewImageView.setImageId for every row that has no icon resource; it
     * is fixed for the adapter's lifetime.
     */
    private final boolean isColor;

    public RVAdapter(List<Item> items, Context context, boolean isColor) {
        this.items = items;
        this.context = context;
        this.isColor = isColor;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RVAdapter.PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item, parent, false);
        return new PersonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {

        // The list is read live, so a caller that changes it must notify the adapter before the
        // next bind.
        Item item = items.get(position);

        if (item.name != null) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.name);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        // A resource icon wins over imageId; the preview is loaded from imageId only when icoId is
        // null.
        if (item.icoId != null) {
            holder.image.setImageResource(item.icoId);
        } else {
            holder.image.setImageId(item.imageId, isColor);
        }

        // vip is a nullable Boolean, so null counts as false and hides the badge.
        if (item.vip != null && item.vip) {
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setVisibility(View.GONE);
        }

        // Each flag sets visibility both ways, because a recycled holder may still show badges
        // from an earlier item.
        holder._new.setVisibility(item._new ? View.VISIBLE : View.GONE);
        holder._upd.setVisibility(item._upd ? View.VISIBLE : View.GONE);
        holder._ngm.setVisibility(item._ngm ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        TextView title;
        PreviewImageView image;
        ImageView vip;
        View _new;
        View _upd;
        View _ngm;

        PersonViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            image = itemView.findViewById(R.id.item_image);

            vip = itemView.findViewById(R.id.item_vip);

            _new = itemView.findViewById(R.id.item_new);
            _upd = itemView.findViewById(R.id.item_update);
            _ngm = itemView.findViewById(R.id.item_new_game);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // Reports the holder's current adapter position, which follows inserts and
                // removals made after this row was bound.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null) {
                return mClickListener.onLongClick(view, getAdapterPosition());
            }
            // Without a listener the long press is left unconsumed.
            return false;
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
        boolean onLongClick(View view, int position);
    }

    /**
     * Holders read mClickListener on every event, so a later call also redirects clicks from rows
     * already on screen, and passing null turns forwarding off.
     */
    public void setmClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
