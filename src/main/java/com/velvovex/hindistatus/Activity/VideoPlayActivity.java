/*
 * Plays a video and lets the user download it or switch to another from the same list. onCreate
 * wires the views and the related list, then passes the intent's extras to playVideo. playVideo
 * stores the current video in fields, rebuilds the related list from VideoAdapter.allVideos and
 * starts playback; a tap on a related video calls it again with a null size. The download button
 * goes through requestPermission to enqueueDownload, which reads those fields, so it fetches the
 * video last passed to playVideo.
 */
package com.velvovex.hindistatus.Activity;

import android.Manifest;
import android.app.DownloadManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.AppBaseActivity;
import com.PermissionCallback;
import com.RelatedVideoAdapter;
import com.VideoAdapter;
import com.VideoItem;
import com.bumptech.glide.Glide;
import com.velvovex.hindistatus.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays the video given by the "dVideoURL" extra, with its name, a download button and the other
 * videos of the list (VideoAdapter.allVideos); a tap on one of them plays it here.
 */
public class VideoPlayActivity extends AppBaseActivity {

    /**
     * Ids of the downloads enqueued and not yet reported complete to DownloadCompleteReceiver.
     */
    public static ArrayList<Long> pendingDownloadIds = new ArrayList<Long>();
    /**
     * Folder under external storage that downloads go to and MyVideoActivity lists.
     */
    public static String videoFolder = "Love Video";

    private VideoView videoView;
    private ImageView thumbView;
    private TextView nameView, sizeView;
    private ArrayList<VideoItem> relatedVideos = new ArrayList<VideoItem>();
    private RelatedVideoAdapter relatedAdapter;
    /**
     * Current video, set by playVideo and read by enqueueDownload.
     */
    String videoUrl, videoName, thumbUrl, videoSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        videoView = findViewById(R.id.videoView);
        thumbView = findViewById(R.id.imgVideoThumb);
        nameView = findViewById(R.id.txtVideoName);
        sizeView = findViewById(R.id.txtVideoSize);
        videoView.setMediaController(new MediaController(this));
        // The thumbnail covers the player until it is prepared; playVideo makes it visible again
        // for each new video.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                thumbView.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo();
            }
        });

        RecyclerView relatedList = findViewById(R.id.rvRelatedVideos);
        relatedList.setLayoutManager(new LinearLayoutManager(this));
        // relatedVideos is passed in only here, so playVideo refills this same list and calls
        // notifyDataSetChanged rather than replacing it.
        relatedAdapter = new RelatedVideoAdapter(relatedVideos);
        relatedAdapter.setOnVideoClickListener(new RelatedVideoAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(String videoId, String name, String thumbnail, String link) {
                playVideo(link, name, thumbnail, null);
            }
        });
        relatedList.setAdapter(relatedAdapter);

        // Must come after relatedAdapter is set, because playVideo notifies it.
        playVideo(getIntent().getStringExtra("dVideoURL"), getIntent().getStringExtra("dVideoNAME"),
                getIntent().getStringExtra("dVideoTHUMB"), getIntent().getStringExtra("dVideoSIZE"));
    }

    /**
     * Shows and starts the video; the related list becomes every other video of the list. A null
     * size is looked up there.
     */
    void playVideo(String url, String name, String thumb, String size) {
        videoUrl = url;
        videoName = name;
        thumbUrl = thumb;
        videoSize = size;
        // Every entry of allVideos with a different url goes to the related list, and entries with
        // this url are left out; a matching entry supplies the size while it is still null.
        // Example: with videos A, B and C and the url of B, the related list becomes A, C.
        relatedVideos.clear();
        for (VideoItem item : VideoAdapter.allVideos) {
            if (TextUtils.equals(item.getUrl(), url)) {
                if (videoSize == null) {
                    videoSize = item.getSize();
                }
            } else {
                relatedVideos.add(item);
            }
        }
        relatedAdapter.notifyDataSetChanged();

        setTitle(name);
        nameView.setText(name);
        // A null or empty size hides the size line; otherwise "12" is shown as "12 MB".
        if (TextUtils.isEmpty(videoSize)) {
            sizeView.setVisibility(View.GONE);
        } else {
            sizeView.setVisibility(View.VISIBLE);
            sizeView.setText(videoSize + " MB");
        }
        // Made visible for each new video until onPrepared hides it; with no thumbnail url,
        // nothing new is loaded into it.
        thumbView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(this).load(thumb).error(R.drawable.failed1).into(thumbView);
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    void downloadVideo() {
        // Denied and permanently denied both end in the same toast; only a grant enqueues the
        // download.
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onGranted() {
                enqueueDownload();
            }

            @Override
            public void onDenied() {
                Toast.makeText(VideoPlayActivity.this, "Storage permission is needed to download", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermanentlyDenied() {
                onDenied();
            }
        });
    }

    /**
     * Hands the video to DownloadManager, saved under its URL's file name in videoFolder;
     * DownloadCompleteReceiver hears when it is done.
     */
    void enqueueDownload() {
        File folder = new File(Environment.getExternalStorageDirectory(), videoFolder);
        // Creates the folder along with any missing parents; a folder that already exists is left
        // as it is.
        folder.mkdirs();
        Uri source = Uri.parse(videoUrl);
        // Example: a url ending in /clips/rose.mp4 is saved as rose.mp4; a url with no path
        // segment falls back to the name plus ".mp4".
        String fileName = source.getLastPathSegment() != null ? source.getLastPathSegment() : videoName + ".mp4";
        DownloadManager.Request request = new DownloadManager.Request(source);
        request.setTitle(videoName);
        request.setDescription("Downloading video");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationUri(Uri.fromFile(new File(folder, fileName)));
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The id returned by enqueue is kept so that the completion can be matched to this
        // request.
        pendingDownloadIds.add(downloadManager.enqueue(request));
        Toast.makeText(this, "Downloading..", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
