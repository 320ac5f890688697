/*
 * Lists the files of the video folder on external storage once read permission is granted, and
 * lets the user play, share or delete each one. loadVideos turns each file into a VideoInfo with a
 * readable duration and size, then replaces the static adapter and hands it to the list. playVideo
 * and showOptionsMenu are public and take adapter positions. Deleting is left to
 * VideoListAdapter.confirmDelete, which gets the path and position of the item.
 */
package com.velvovex.hindistatus.Ui;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.AppBaseActivity;
import com.PermissionCallback;
import com.VideoInfo;
import com.VideoListAdapter;
import com.velvovex.hindistatus.Activity.VideoPlayActivity;
import com.velvovex.hindistatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The videos downloaded into VideoPlayActivity.videoFolder: a tap plays one, its options button
 * shares or deletes it.
 */
public class MyVideoActivity extends AppBaseActivity {

    /**
     * Static, so VideoListAdapter can refresh the list after a delete.
     */
    public static VideoListAdapter adapter;
    /**
     * Reused across loads: loadVideos clears and refills it, then passes it to the new adapter.
     */
    private ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideo);
        getSupportActionBar().setTitle("My Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = findViewById(R.id.lvMyVideos);
        // Shown in place of the list while it has no items, including when permission was refused
        // and no adapter was ever set.
        listView.setEmptyView(findViewById(R.id.txtNoVideos));

        // loadVideos runs only on a grant; a plain denial and a permanent one both end in the same
        // toast and leave the list empty.
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onGranted() {
                loadVideos();
            }

            @Override
            public void onDenied() {
                Toast.makeText(MyVideoActivity.this, "Storage permission is needed to list the videos", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermanentlyDenied() {
                onDenied();
            }
        });
    }

    /**
     * One item per file of the folder: name, duration (m:ss), size (MB), file uri (also the
     * thumbnail's source) and path.
     */
    void loadVideos() {
        // Without this a second load would list every file twice.
        videos.clear();
        // listFiles gives null when the folder is missing or can't be read; the list then stays
        // empty, but an adapter is still set below.
        File[] files = new File(Environment.getExternalStorageDirectory(), VideoPlayActivity.videoFolder).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only subfolders are skipped; there is no check on the file type, so any file in
                // the folder becomes an item.
                if (file.isDirectory()) {
                    continue;
                }
                VideoInfo video = new VideoInfo();
                video.setName(file.getName());
                video.setDuration(readDuration(file));
                // Float division keeps the fraction, and Locale.US keeps the decimal point as a
                // dot: 5,767,168 bytes / 1,048,576 gives "5.50 MB".
                video.setSize(String.format(Locale.US, "%.2f MB", file.length() / (1024f * 1024f)));
                video.setUri(Uri.fromFile(file).toString());
                video.setPath(file.getAbsolutePath());
                videos.add(video);
            }
        }
        // A new adapter on each load replaces the static one that VideoListAdapter uses.
        adapter = new VideoListAdapter(this, videos);
        listView.setAdapter(adapter);
    }

    private String readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            // The metadata is in milliseconds, and integer division drops the rest: 125,400 ms
            // gives 125 s, so "2:05". A missing value makes parseLong throw, so the catch returns
            // "-".
            long seconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
        } catch (Exception e) {
            return "-";
        } finally {
            try {
                // Runs on both paths; a failure here is only logged, so it can't replace the
                // string already being returned.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playVideo(int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The play uri is built again from the item's stored path, not taken from its uri field.
        intent.setDataAndType(Uri.fromFile(new File(((VideoInfo) adapter.getItem(position)).getPath())), "video/*");
        startActivity(Intent.createChooser(intent, "Play video"));
    }

    /**
     * The uri is used only for sharing; the path and position are used only for deleting.
     */
    public void showOptionsMenu(View anchor, final String uri, final String path, final int position) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenuInflater().inflate(R.menu.menu_video_options, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share_video) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                    startActivity(Intent.createChooser(share, "Share video"));
                } else {
                    // Any menu item other than share leads to the delete confirmation.
                    VideoListAdapter.confirmDelete(path, position);
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
