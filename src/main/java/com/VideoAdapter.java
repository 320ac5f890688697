/*
 * Lists video items in a RecyclerView, showing each item's name, 1-based row number, optional size
 * in MB and a thumbnail loaded with Glide, and it supplies text filtering and fast-scroll section
 * titles. setItems puts the same list into the static allVideos, which is what filtering searches,
 * and into displayedItems, which is what is shown; publishResults later swaps displayedItems for a
 * filtered list. Tapping a row starts VideoPlayActivity with the item's URL, name, thumbnail and
 * size as extras. On every third tap, counted in a static counter, the activity is started from an
 * interstitial ad callback instead.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovex.hindistatus.Activity.VideoPlayActivity;
import com.velvovex.hindistatus.R;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

public class VideoAdapter extends RecyclerView.Adapter implements Filterable , SectionTitleProvider{
    private final LayoutInflater inflater;
    private Context context;

    private ArrayList<VideoItem> displayedItems;


    /**
     * displayedItems stays null until setItems runs, and getItemCount reports 0 until then.
     */
    public VideoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Static, so every adapter instance shares it; each call to setItems replaces it, and the
     * filter reads from it.
     */
    public static ArrayList<VideoItem> allVideos = new ArrayList<>();
    VideoItem currentItem ;






    /**
     * Replaces only spaces and ampersands: "a b&c" becomes "a%20b%26c". Both patterns are literal
     * characters as regexes.
     */
    private String encodeUrl(String s) {
        encodedText = s;
        encodedText = encodedText.replaceAll(" ", "%20");
        encodedText = encodedText.replaceAll("&", "%26");
        return encodedText;
    }


    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_videorow, parent, false);
        return new VideoViewHolder(view);
    }


    /**
     * Filled at tap time from the tapped row and then read by the launch code, including the later
     * ad callback.
     */
    String videoUrl, videoName, thumbUrl,videoSize;

    String encodedText;

    /**
     * Static and incremented on each tap in any instance; it is never reset here.
     */
    public static int clickCount = 0;



    /**
     * Uses the first character of the shown item's name; an empty name throws
     * StringIndexOutOfBoundsException.
     */
    @Override
    public String getSectionTitle(int position) {
        return getVideoName(position).substring(0, 1);
    }

    private String getVideoName(int position) {
        return displayedItems.get(position).getName();
    }





    public void bindItem(final VideoViewHolder holder, final int position) {
        currentItem = displayedItems.get(position);

        holder.nameView.setText(currentItem.getName());


        try {
            // The number comes from the position in displayedItems, so numbering restarts at #1
            // within filtered results.
            holder.numberView.setText("#"+(position+1));;
        }catch (Exception e){
            e.printStackTrace();
        }


        try {
            // The size view is hidden for a null or empty size; otherwise " MB" is appended, so
            // "12" shows as "12 MB".
            if (TextUtils.isEmpty(currentItem.getSize())){
                holder.sizeView.setVisibility(View.GONE);
            }
            else {holder.sizeView.setVisibility(View.VISIBLE);
                holder.sizeView.setText(currentItem.getSize()+" MB");}
        }catch (Exception e){
            e.printStackTrace();
        }





        System.out.println("DD->" + position);
        try {

            // Uses the item's own thumbnail URL when it is non-empty, otherwise the encoded video
            // URL with ".jpg" appended; the failed1 drawable is shown if loading fails.
            if (!TextUtils.isEmpty(displayedItems.get(position).getThumbUrl())) {
                Glide.with(context)
                        .load(displayedItems.get(position).getThumbUrl())
                        .error(R.drawable.failed1)
                        .into(holder.thumbView);
            } else {
                Glide.with(context)
                        .load(encodeUrl(currentItem.getUrl()) + ".jpg")
                        .error(R.drawable.failed1)
                        .into(holder.thumbView);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time to read displayedItems as it is when the
                // tap happens.
                videoUrl = displayedItems.get(position).getUrl();
                try {
                    videoName = displayedItems.get(position).getName();
                    thumbUrl = displayedItems.get(position).getThumbUrl();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    videoSize = displayedItems.get(position).getSize();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The counter is incremented before the test, so the 3rd, 6th and 9th taps take
                // the ad path.
                clickCount++;
                // On every third click the player opens only from the ad callback. On other clicks it
                // opens directly when a network is available; otherwise a toast is shown.
                if (clickCount % 3 == 0) {
                    AdHelper.showAdmobInterstitialWithCallback(context, new AdHelper.AdCallback() {
                        @Override
                        public void onFinished() {
                            Intent intent = new Intent(context, VideoPlayActivity.class);
                            intent.putExtra("dVideoURL", videoUrl);
                            intent.putExtra("dVideoNAME", videoName);
                            intent.putExtra("dVideoTHUMB", thumbUrl);
                            intent.putExtra("dVideoSIZE", videoSize);
                            context.startActivity(intent);

                        }
                    });

                } else {

                    if (AdHelper.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("dVideoURL", videoUrl);
                        intent.putExtra("dVideoNAME", videoName);
                        intent.putExtra("dVideoTHUMB", thumbUrl);
                        intent.putExtra("dVideoSIZE", videoSize);
                        context.startActivity(intent);
                    } else {

                        Toast.makeText(context,
                                "Check Intenet Connection ..", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only VideoViewHolder instances.
        bindItem((VideoViewHolder) holder, position);

    }

    /**
     * Stores one list object in both fields and then refreshes every row.
     */
    public void setItems(ArrayList<VideoItem> items) {
        allVideos = items;
        displayedItems = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Looks up the row's views once per holder so binding does not search the layout again.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rowLayout;
        TextView nameView;
        private final TextView numberView;
        private final ImageView thumbView;
        private final TextView sizeView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            rowLayout = itemView.findViewById(R.id.dLinearView);
            nameView = itemView.findViewById(R.id.dVideoName);
            numberView = itemView.findViewById(R.id.txtVideoNum);
            thumbView = itemView.findViewById(R.id.dVideoThumb);
            sizeView = itemView.findViewById(R.id.txtVideoSize);

        }
    }

/////////////////////Search//////////////


    @Override
    public Filter getFilter() {
        // Each call returns a new Filter that matches names against the query without regard to
        // case.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String queryString = constraint.toString();
                System.out.println("DD->1" + queryString);
                // This runs on a worker thread: the rows shown change only in publishResults.
                ArrayList<VideoItem> results;

                // An empty query returns the full allVideos list itself; otherwise the match is a
                // substring test, so "Love" matches "my love song".
                if (queryString.isEmpty()) {
                    results = allVideos;
                } else {
                    ArrayList<VideoItem> filteredResults = new ArrayList<VideoItem>();
                    for (VideoItem model : allVideos) {
                        System.out.println("DD->" + model.getName().toLowerCase());
                        if (model.getName().toLowerCase().contains(queryString.toLowerCase()))
                            filteredResults.add(model);
                    }
                    results =  filteredResults;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and replaces the list being shown before the refresh.
                displayedItems = (ArrayList<VideoItem>) results.values;
                System.out.println("DD->3" + constraint);
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {

        if (displayedItems != null) {
            return displayedItems.size();
        }
        return 0;
    }

}
