/*
 * Shows a copy of a VideoInfo list with each video's name, duration, size and a Glide thumbnail.
 * Tapping a row or its options button calls into MyVideoActivity, so the context must be that
 * activity. ctx and items are static, so the most recently constructed adapter sets them for every
 * instance and for the static delete helpers. Deletion goes through confirmDelete: on confirm,
 * DeleteConfirmListener deletes the file, deletes the MediaStore row matching the path, removes
 * the entry from items, rescans the path and refreshes MyVideoActivity.adapter.
 */
package com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovex.hindistatus.R;
import com.velvovex.hindistatus.Ui.MyVideoActivity;

import java.io.File;
import java.util.ArrayList;
import com.bumptech.glide.Glide;

public final class VideoListAdapter extends BaseAdapter {
    /**
     * Both fields are static, so every instance and the static methods share the context and list
     * set by the last constructor call.
     */
    static Context ctx;
    static ArrayList<VideoInfo> items;
    LayoutInflater inflater;

    public class VideoHolder {
        ImageView thumbnail;
        LinearLayout background;
        TextView durationText;
        ImageView optionsButton;
        public LinearLayout selectionLayout;
        TextView fileSizeText;
        TextView nameText;
    }

    public VideoListAdapter(Context context, ArrayList<VideoInfo> items) {
        ctx = context;
        // Builds a new list and copies the caller's elements into it, so later changes to the
        // caller's list don't show up here.
        this.items = new ArrayList<VideoInfo>();
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(ctx);
    }

    // Scans the file so it gets a MediaStore entry, then deletes that entry; a file already
    // deleted gets none (a null uri).
    public static void removeFromMediaStore(final String path) {
        try {
            MediaScannerConnection.scanFile(ctx, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if (uri != null) {
                        VideoListAdapter.ctx.getContentResolver().delete(uri, null, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the path and position when the dialog is built and acts on them only when the user
     * confirms.
     */
    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        private final String path;
        private final int position;

        DeleteConfirmListener(String path, int position) {
            this.path = path;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            File fileToDelete = new File(this.path);
            // If the file is already gone, nothing happens: the list and the view are left
            // unchanged.
            if (fileToDelete.exists()) {
                fileToDelete.delete();
                try {
                    // The path goes in as a parameter, so any file name matches.
                    VideoListAdapter.ctx.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(this.path), "_data=?", new String[]{this.path});
                    // Removes by the index captured when the dialog opened. This line and the two
                    // after it share the try, so an exception from the delete above skips all
                    // three.
                    VideoListAdapter.items.remove(this.position);
                    VideoListAdapter.removeFromMediaStore(this.path);
                    // Redraws the adapter stored in MyVideoActivity.adapter.
                    MyVideoActivity.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void confirmDelete(final String path, final int position) {
        // Uses the static ctx, so an adapter must have been constructed first. The Cancel handler
        // does nothing, and the dialog simply closes.
        new AlertDialog.Builder(ctx).setMessage("Are you sure you want to delete this file ?").setPositiveButton("Delete", new DeleteConfirmListener(path, position)).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(true).show();
    }

    public VideoInfo getVideo(int position) {
        // No bounds check: a position outside the list throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getVideo(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoHolder holder;
        if (convertView == null) {
            holder = new VideoHolder();
            convertView = this.inflater.inflate(R.layout.item_videolist, null);
            holder.nameText = convertView.findViewById(R.id.tv_videoName);
            holder.thumbnail = convertView.findViewById(R.id.img_thumbnail);
            holder.background = convertView.findViewById(R.id.ll_background);
            holder.fileSizeText = convertView.findViewById(R.id.filesize);
            holder.durationText = convertView.findViewById(R.id.fileduration);
            holder.optionsButton = convertView.findViewById(R.id.imgbtn_options);
            holder.selectionLayout = convertView.findViewById(R.id.lnr_selection);
            convertView.setTag(holder);
        } else {
            holder = (VideoHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).getName());
        holder.durationText.setText("Time : " + items.get(position).getDuration());
        holder.fileSizeText.setText("Size : " + items.get(position).getSize());
        Glide.with(ctx).load(items.get(position).getUri()).into(holder.thumbnail);
        // New listeners are attached on every bind and capture this position. Both cast ctx to
        // MyVideoActivity, which throws for any other context.
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyVideoActivity) VideoListAdapter.ctx).playVideo(position);
            }
        });
        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyVideoActivity) VideoListAdapter.ctx).showOptionsMenu(v, VideoListAdapter.items.get(position).getUri(), VideoListAdapter.items.get(position).getPath(), position);
            }
        });
        return convertView;
    }
}
