/*
 * Shows the image files saved in the frame category folder on external storage as a grid. Tapping
 * a cell opens a full-screen dialog pager over the same files. imagePaths is a static list that
 * bindViews clears and hands to MyCreationAdapter. loadImages then adds paths through that adapter
 * and reads imagePaths to choose whether to show the empty text, so onCreateView must call
 * bindViews first. The dialog's buttons act on the page currently shown: set as through a chooser,
 * share, and set as wallpaper. A banner ad loads in the dialog only when a network is reachable.
 */
package com;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.velvovex.hindistatus.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;

public class MyCreationFragment2 extends Fragment {

    /**
     * The list is static, so every instance shares it. The grid adapter and the full-screen pager
     * adapter are both built over this same list.
     */
    public static ArrayList<String> imagePaths = new ArrayList<String>();

    private GridView grid;
    private ImageView emptyImage;
    private TextView emptyText;
    private MyCreationAdapter gridAdapter;
    private FullscreenPagerAdapter fullscreenAdapter;

    /**
     * Creates the folder if it is absent, then adds the absolute path of every entry that is not a
     * directory, in the order listFiles returns them. Any exception is swallowed, including the
     * one raised when listFiles returns null, and the empty-text check still runs.
     */
    void loadImages() {
        try {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/" + AdHelper.loveFrameCategory);
            myDir.mkdirs();
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AdHelper.loveFrameCategory;

            File directory = new File(dirPath);
            File[] files = directory.listFiles();

            for (File file : files)
                if (!file.isDirectory()) {
                    gridAdapter.add(file.getAbsolutePath());
                }

        } catch (Exception e) {
        }
        // The empty text hides only when at least one path was collected.
        if (!imagePaths.isEmpty())
            emptyText.setVisibility(View.GONE);
        else
            emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Each call builds a new dialog and adapter. The position is the grid index, which matches the
     * pager page because both read imagePaths.
     */
    public void showFullscreen(int position) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ShareDialog);
        dialog.setContentView(R.layout.activity_fullscreen_view);

        final Window window = dialog.getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // The window takes the full screen width and fills the available height.
        window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        final ViewPager pager = dialog.findViewById(R.id.pager);

        dialog.findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.imgSetProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The path comes from the page currently shown, not from the cell that opened the
                // dialog.
                Uri uri = Uri.fromFile(new File(imagePaths.get(pager.getCurrentItem())).getAbsoluteFile());
                intent.setDataAndType(uri, "image/jpeg"); // Note the type specified here for the Jpg File
                intent.putExtra("mimeType", "image/jpeg");
                startActivity(Intent.createChooser(intent, "Set as:"));
            }
        });
        dialog.findViewById(R.id.imgShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(new File(imagePaths.get(pager.getCurrentItem())));
            }
        });
        loadBanner(dialog);

        dialog.findViewById(R.id.imgSetAs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperManager myWallpaperManager = null;
                // The file is decoded into a bitmap and set as the system wallpaper. On
                // IOException a stack trace is printed and a toast says the wallpaper was not set.
                myWallpaperManager = WallpaperManager.getInstance(getActivity());
                try {
                    // If setting the wallpaper fails, a stack trace is printed and a toast tells it.
                    myWallpaperManager.setBitmap(BitmapFactory.decodeFile(new File(imagePaths.get(pager.getCurrentItem())).getAbsolutePath()));
                    Toast.makeText(getActivity(), "Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Wallpaper not set", Toast.LENGTH_SHORT).show();
                }
            }
        });


        fullscreenAdapter = new FullscreenPagerAdapter(getActivity(), imagePaths);
        pager.setAdapter(fullscreenAdapter);

        // The current item is set after the adapter, because ViewPager ignores setCurrentItem
        // while it has no adapter.
        pager.setCurrentItem(position);

        dialog.show();
    }

    public void loadBanner(final Dialog dialog) {
        LinearLayout llBanner = dialog.findViewById(R.id.llBanner);
        // Offline, the whole banner container is hidden and no request is made.
        if (isNetworkAvailable()) {

            llBanner.setVisibility(View.VISIBLE);
            final AdView adView = dialog.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad view becomes visible only once an ad has loaded, and a failed load
                    // hides it again.
                    if (adView.getVisibility() == View.GONE) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (adView.getVisibility() == View.VISIBLE) {
                        adView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }


            });

        } else {
            llBanner.setVisibility(View.GONE);
        }
    }

    void bindViews(View rootView) {
        emptyText = rootView.findViewById(R.id.txtEmpty);
        emptyImage = rootView.findViewById(R.id.img_mycreation);
        // Because the list is static, clearing it stops a recreated view from listing every file
        // twice when loadImages runs again.
        imagePaths.clear();
        grid = rootView.findViewById(R.id.grv_mycreation);
        gridAdapter = new MyCreationAdapter(getActivity(), R.layout.item_mycreation, imagePaths);
        gridAdapter.notifyDataSetChanged();
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The dialog opens first, then the helper may show an interstitial on top of it.
                showFullscreen(position);
                AdHelper.maybeShowInterstitial(true, getActivity());
            }
        });
    }

    void shareImage(File file) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    /**
     * A connecting network counts as available. For example, Wi-Fi that is still connecting
     * returns true.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_first, container, false);

        getArguments();

        bindViews(rootView);
        loadImages();
        return rootView;
    }
}
