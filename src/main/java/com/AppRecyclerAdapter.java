/*
 * Binds AppItem entries to grid cards in a RecyclerView: each card shows the app name and an icon
 * loaded by Glide, may carry a green "NEW" label, and opens the item's link when tapped.
 * onCreateViewHolder and onBindViewHolder only forward to createHolder and bindHolder.
 * RecyclerView creates a holder before binding it, so the context saved in createHolder is already
 * set when bindHolder reads it.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovex.hindistatus.R;
import com.velvovex.hindistatus.Splash.LabelView;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class AppRecyclerAdapter extends RecyclerView.Adapter{

    private Animation blinkAnimation;
    private Context context;

    private ArrayList<AppItem> appList;

    /**
     * When false, bindHolder never touches the label, so it keeps whatever visibility the layout
     * gives it.
     */
    boolean showLabels;

    public AppRecyclerAdapter(ArrayList<AppItem> appList,boolean showLabels) {
        this.appList = appList;
        this.showLabels = showLabels;
    }

    public AppViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_apps, parent, false);
        // Saved from the parent so bindHolder can load icons, read colors and start activities;
        // each new holder overwrites it.
        context = parent.getContext();
        blinkAnimation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.blink);

        return new AppViewHolder(view);
    }

    public void bindHolder(final AppViewHolder holder, final int position) {
        holder.title.setText(appList.get(position).getAppName());
        if(showLabels) {
            // Even positions get the label and odd ones hide it, so positions 0, 2 and 4 show
            // "NEW" while 1 and 3 do not; hiding is needed because a recycled holder may still
            // show the label from an even position.
            if (position % 2 == 0) {
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText("NEW");
                holder.label.setBgColor(context.getResources().getColor(android.R.color.holo_green_dark));
            } else {
                holder.label.setVisibility(View.GONE);
            }
        }

        Glide.with(context).load(appList.get(position).getIconUrl()).centerCrop().crossFade().into(holder.logo);

        // A new listener per bind captures this position, so a recycled card opens the link of its
        // current item; if starting the activity throws, the exception is swallowed.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(appList.get(position).getAppLink()));
                    context.startActivity(intent);
                }catch(Exception e){

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder  {

        ImageView logo;

        TextView title;
        LabelView label;
        LinearLayout card;
        public AppViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.imglogo);
            title = itemView.findViewById(R.id.txtname);
            label = itemView.findViewById(R.id.lblText);
            card = itemView.findViewById(R.id.cardView);
        }


    }

}
