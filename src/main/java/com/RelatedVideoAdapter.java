/*
 * RecyclerView adapter for a list of VideoItem, held by reference. Each row shows the item's name,
 * a 1-based "#n" number and a thumbnail. When an item has no thumbnail URL, the thumbnail is
 * loaded from the item's URL with ".jpg" appended, after spaces and ampersands are escaped. A tap
 * copies the item's URL, name and thumbnail into fields of the adapter and passes them to the
 * registered listener. That listener is shared by all rows.
 */
package com;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovex.hindistatus.R;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class RelatedVideoAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the item most recently bound; each bind overwrites it.
     */
    private VideoItem currentVideo;
    String encodedText;
    OnVideoClickListener listener;
    String thumbnailUrl;
    /**
     * The fields from videoId to videoName hold the values of the last tap and are shared by all
     * rows.
     */
    String videoId;
    String videoLink;
    String videoName;
    private ArrayList<VideoItem> videos;

    public interface OnVideoClickListener {
        void onVideoClick(String videoId, String name, String thumbnail, String link);
    }

    public class RelatedHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView titleText, numberText;
        ImageView thumbnail;

        public RelatedHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.dLinearView);
            this.titleText = itemView.findViewById(R.id.dVideoName);
            this.numberText = itemView.findViewById(R.id.txtVideoNum);
            this.thumbnail = itemView.findViewById(R.id.dVideoThumb);
        }
    }

    public RelatedVideoAdapter(ArrayList<VideoItem> list) {
        this.videos = new ArrayList<>();
        // Keeps the caller's list by reference, so the empty list allocated on the line above is
        // discarded.
        this.videos = list;
    }

    // Escapes spaces and ampersands for use in a URL.
    private String encodeQuery(String text) {
        this.encodedText = text;
        // For example, "my clip&x" becomes "my%20clip%26x". Other characters pass through
        // unchanged. Space and & are plain characters in a regex, so replaceAll treats them
        // literally.
        this.encodedText = this.encodedText.replaceAll(" ", "%20");
        this.encodedText = this.encodedText.replaceAll( "&", "%26");
        return this.encodedText;
    }

    public RelatedHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relatedvideo, parent, false);
        // Captures the context that bindHolder later uses for Glide. RecyclerView always creates a
        // holder before binding it.
        this.context = parent.getContext();
        return new RelatedHolder(view);
    }

    public void bindHolder(RelatedHolder holder, final int position) {
        this.currentVideo = this.videos.get(position);
        try {
            holder.titleText.setText(this.currentVideo.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Numbers rows from 1, so position 0 shows "#1".
            holder.numberText.setText("#" + (position + 1));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        System.out.println("DD1->" + this.currentVideo.getName());
        System.out.println("DD1->" + position);
        System.out.println("DD1->" + this.currentVideo.getThumbUrl());
        try {
            // TextUtils.isEmpty treats both null and "" as empty, so either one selects the
            // URL-based fallback.
            if (TextUtils.isEmpty(this.videos.get(position).getThumbUrl())) {
                Glide.with(this.context).load(encodeQuery(this.currentVideo.getUrl()) + ".jpg").error(R.drawable.failed1).into(holder.thumbnail);
            } else {
                Glide.with(this.context).load(this.videos.get(position).getThumbUrl()).error(R.drawable.failed1).into(holder.thumbnail);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // A new listener is attached on every bind and captures the position as it was at bind
        // time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both videoId and videoLink take the item's URL.
                RelatedVideoAdapter.this.videoId = RelatedVideoAdapter.this.videos.get(position).getUrl();
                try {
                    RelatedVideoAdapter.this.videoName = RelatedVideoAdapter.this.videos.get(position).getName();
                    RelatedVideoAdapter.this.thumbnailUrl = RelatedVideoAdapter.this.videos.get(position).getThumbUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    RelatedVideoAdapter.this.videoLink = RelatedVideoAdapter.this.videos.get(position).getUrl();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Throws a NullPointerException unless setOnVideoClickListener was called before
                // the tap.
                RelatedVideoAdapter.this.listener.onVideoClick(RelatedVideoAdapter.this.videoId, RelatedVideoAdapter.this.videoName, RelatedVideoAdapter.this.thumbnailUrl, RelatedVideoAdapter.this.videoLink);
            }
        });
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made.
        bindHolder((RelatedHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
