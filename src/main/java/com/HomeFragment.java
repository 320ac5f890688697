/*
 * Drives the home screen: a three-column grid of promoted apps that reloads every six seconds, a
 * native ad, and category tiles that bounce and then open a content list. A tapped category
 * records its kind in pendingType and shows a loaded interstitial; when that ad is dismissed its
 * listener reads pendingType to continue, and with no loaded ad openStatusList runs at once.
 * openStatusList fetches a JSON array with Volley, parseStatuses fills the shared static
 * statusList, and DPStatusActivity is started with the title. The launching intent can instead go
 * straight to a Play Store page or a category.
 */
package com;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.velvovex.hindistatus.Activity.CreationActivity;
import com.velvovex.hindistatus.Activity.DPStatusActivity;
import com.velvovex.hindistatus.R;
import com.velvovex.hindistatus.Splash.StartActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.android.gms.ads.AdView;

public class HomeFragment extends BaseFragment2 implements AdListener {
    /**
     * Static so the static refreshAdapter can reach them; they point at the grid and adapter of
     * the most recently created view.
     */
    private static RecyclerView recyclerView;
    private static AppRecyclerAdapter adapter;
    private final int refreshDelay = 6000;
    public static int loadCount = 0;
    /**
     * Shared and static; parseStatuses clears it before each parse, so it holds only the last
     * category fetched.
     */
    public static ArrayList<VideoInfo> statusList = new ArrayList<>();
    /**
     * Asked for in requestPermissionsThenCreate before CreationActivity opens.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; it runs the app-list refresh loop.
     */
    Handler handler = new Handler();
    /**
     * Category waiting behind an interstitial: 1 All DP, 2 Photo Frame, 4 Wallpaper, 5 Hindi
     * Status. Each show method that can show an ad sets it first, and the dismiss listener reads
     * it.
     */
    public int pendingType;
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so interstitialAd already exists when the show methods below
        // call isAdLoaded.
        try {
            String name = getActivity().getIntent().getStringExtra("title");
            String pkg = getActivity().getIntent().getStringExtra("image");
            // A non-empty "image" extra wins and opens the Play Store; otherwise the "title" extra
            // picks a category. A missing title leaves name null, and the NullPointerException
            // from contains is caught below, so nothing opens.
            if (!TextUtils.isEmpty(pkg)) {
                openPlayStore(pkg);
            } else {
                // Checks run in order and the first match wins: a title holding both "DP" and
                // "Video" opens DP, and a title matching none falls back to video status.
                if (name.contains("Frame")) {

                    showPhotoFrames();

                } else if (name.contains("DP")) {

                    showAllDp();

                } else if (name.contains("Wallpaper")) {

                    showWallpapers();

                } else if (name.contains("Video")) {
                    showVideoStatus();

                } else if (name.contains("Hindi")) {

                    showHindiStatus();

                } else {
                    showVideoStatus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void openPlayStore(String pkg) {
        // With no app to handle the market URI, startActivity throws ActivityNotFoundException and
        // a toast appears instead.
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(i);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_first, container, false);

        // Also starts the refresh loop, whose first reload comes refreshDelay after this call.
        initRecycler(view);

        loadNativeAd();
        // Must run before any tile can be tapped, since every show method except showVideoStatus
        // reads interstitialAd.
        loadInterstitialAd();
        bindCategoryClicks(view);
        return view;
    }

    private void bindCategoryClicks(View view) {
        // Tile to type: DP 1, Frames 2, StartStatus 3, Wallpaper 4, OtherStatus 5, MyPhoto 6;
        // animateAndOpen acts on the type only after the bounce ends.
        view.findViewById(R.id.llDP).setOnClickListener(v -> animateAndOpen(view.findViewById(R.id.llDP), 1));

        view.findViewById(R.id.llFrames).setOnClickListener(v -> animateAndOpen(view.findViewById(R.id.llFrames), 2));

        view.findViewById(R.id.llStartStatus).setOnClickListener(v -> animateAndOpen(view.findViewById(R.id.llStartStatus), 3));

        view.findViewById(R.id.llWallpaper).setOnClickListener(v -> animateAndOpen(view.findViewById(R.id.llWallpaper), 4));

        view.findViewById(R.id.llOtherStatus).setOnClickListener(v -> animateAndOpen(view.findViewById(R.id.llOtherStatus), 5));

        view.findViewById(R.id.llMyPhoto).setOnClickListener(v -> animateAndOpen(view.findViewById(R.id.llMyPhoto), 6));
    }

    private void openStatusList(String url, Class target, String title) {
        // Offline, no request is sent and only a toast shows.
        if (AdHelper.isNetworkAvailable(getActivity())) {
            // The progress dialog is closed at the end of parseStatuses on success, or in the
            // error listener.
            AdHelper.showCustomDialog(getActivity());
            // The same stripped URL is both the request URL and the tag given to the queue.
            RequestQueueManager.getInstance().addToRequestQueue(new JsonArrayRequest(AdHelper.stripDigits(url),
                    new Response.Listener<JSONArray>() {
                        // Parsing runs first, so statusList is refreshed even when the fragment
                        // has been detached; only the activity start needs the fragment to be
                        // attached.
                        public void handleArray(JSONArray response) {
                            Log.e("DDresponse", response.toString());
                            parseStatuses(response, title);
                            // The user may have left the home before the answer came.
                            if (!isAdded()) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), target);
                            // The title travels under the key "dTitile", spelled as it stands.
                            intent.putExtra("dTitile", title);
                            startActivity(intent);
                        }

                        @Override
                        public void onResponse(JSONArray response) {
                            handleArray(response);
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AdHelper.dismissCustomDialog();
                    VolleyLog.d("DD", "Error: " + error.getMessage());
                    // The toast needs an attached fragment because getActivity is null once
                    // detached.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Please try Again..!", Toast.LENGTH_SHORT).show();
                    }
                }
            }), AdHelper.stripDigits(url));
        } else {
            Toast.makeText(getActivity(), "Please Check the Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null and so false; a network still connecting counts as
        // available.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void initRecycler(View view) {
        recyclerView = view.findViewById
                (R.id.listAppListFooter);

        // Built even when the list is empty so refreshAdapter has an adapter to set; the grid only
        // shows one once a branch below or a refresh calls setAdapter.
        adapter = new AppRecyclerAdapter(StartActivity.onlineApps, true);
        startRefreshLoop();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
                3) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // On a move gesture the grid asks its parent to stop intercepting, so a scrolling
        // container around it does not take over drags inside the grid; returning false leaves the
        // events to the RecyclerView.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE: {
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {


            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        recyclerView.setLayoutManager(layoutManager);
        try {
            // A non-null, non-empty online list is shown; a null online list falls back to the
            // saved list, shuffled so its order changes on each load; a non-null empty online list
            // sets no adapter.
            if (StartActivity.onlineApps != null) {
                if (StartActivity.onlineApps.size() > 0) {
                    adapter = new AppRecyclerAdapter(StartActivity.onlineApps, true);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                StartActivity.offlineApps.clear();
                // getSavedApps is called up to three times here, once per test and once for the
                // value kept.
                if (StartActivity.getSavedApps(getActivity(), StartActivity.savedAppsKey) != null && StartActivity.getSavedApps(getActivity(), StartActivity.savedAppsKey).size() > 0) {
                    StartActivity.offlineApps = StartActivity.getSavedApps(getActivity(), StartActivity.savedAppsKey);
                    Collections.shuffle(StartActivity.offlineApps);
                    adapter = new AppRecyclerAdapter(StartActivity.offlineApps, true);
                    recyclerView.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Setting the adapter again makes the grid rebind every item; before any view exists
     * recyclerView is null and the exception is swallowed.
     */
    public static void refreshAdapter() {
        try {
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    private void showAllDp() {
        // Set before the ad shows so the dismiss listener knows which list to open; with no loaded
        // ad the list opens at once.
        pendingType=1;
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else
            openStatusList(AdHelper.stripDigits(AdHelper.allDpUrl), DPStatusActivity.class, "All DP");
    }

    private void showPhotoFrames() {
        pendingType=2;
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else
            openStatusList(AdHelper.stripDigits(AdHelper.photoFrameUrl), DPStatusActivity.class, "Photo Frame");
    }
    private void showWallpapers() {
        pendingType=4;
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else
            openStatusList(AdHelper.stripDigits(AdHelper.wallpaperUrl), DPStatusActivity.class, "Wallpaper");

    }


    /**
     * Never goes through the interstitial and leaves pendingType unchanged; the URL is four
     * PrefsHelper parts joined and not passed through stripDigits.
     */
    private void showVideoStatus() {
        openStatusList(PrefsHelper.videoStatusUrlPart1+PrefsHelper.videoStatusUrlPart2+PrefsHelper.videoStatusUrlPart3+PrefsHelper.videoStatusUrlPart4
                , DPStatusActivity.class, "Video Status");
    }

    private void showHindiStatus() {
        pendingType=5;
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else
            openStatusList(AdHelper.hindiStatusUrlPart1+AdHelper.hindiStatusUrlPart2+AdHelper.hindiStatusUrlPart3+AdHelper.hindiStatusUrlPart4, DPStatusActivity.class, "Hindi Status");

    }

    /**
     * Called on each refresh tick. The branch depends on current connectivity, not on whether
     * onlineApps is null as in initRecycler: online with a non-empty onlineApps the grid is
     * rebuilt, online with null or empty nothing changes, and offline the saved list is reread and
     * reshuffled, so its order changes every 6000 ms.
     */
    private void reloadAppList() {
        try {
            if (isNetworkAvailable(getActivity())){
                if (StartActivity.onlineApps != null){
                    if (StartActivity.onlineApps.size() > 0) {
                adapter = new AppRecyclerAdapter(StartActivity.onlineApps, true);
                recyclerView.setAdapter(adapter);
                    }
                }}
                else {
                    StartActivity.offlineApps.clear();
                    if (StartActivity.getSavedApps(getActivity(),StartActivity.savedAppsKey) != null && StartActivity.getSavedApps(getActivity(),StartActivity.savedAppsKey).size() > 0) {
                            StartActivity.offlineApps = StartActivity.getSavedApps(getActivity(),StartActivity.savedAppsKey);
                            Collections.shuffle(StartActivity.offlineApps);
                            adapter = new AppRecyclerAdapter(StartActivity.offlineApps, true);
                        recyclerView.setAdapter(adapter);
                    }
                }

        } catch (Exception e) {
        }
    }

    void loadInterstitialAd() {
        // A fresh ad object per call; the dismiss listener calls this again so the next tap can
        // find a loaded ad.
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_interestial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The shown ad is destroyed and a new one requested before the pending list opens,
                // so interstitialAd already points at the new ad.
                interstitialAd.destroy();
                loadInterstitialAd();
                // Types 1, 2, 4 and 5 match the show methods; any other value opens nothing.
                if (pendingType==1)
                    openStatusList(AdHelper.stripDigits(AdHelper.allDpUrl), DPStatusActivity.class, "All DP");
                else if (pendingType==2)
                    openStatusList(AdHelper.stripDigits(AdHelper.photoFrameUrl), DPStatusActivity.class, "Photo Frame");
                else if (pendingType==4)
                    openStatusList(AdHelper.stripDigits(AdHelper.wallpaperUrl), DPStatusActivity.class, "Wallpaper");
                else if (pendingType==5)
                    openStatusList(AdHelper.hindiStatusUrlPart1+AdHelper.hindiStatusUrlPart2+AdHelper.hindiStatusUrlPart3+AdHelper.hindiStatusUrlPart4, DPStatusActivity.class, "Hindi Status");

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    public void animateAndOpen(View v_, final int type) {
        // The bounce lasts 500 ms and eases through BounceInterpolator.
        final Animation animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce1);
        animScale.setDuration(500);
        // Passed as the decay and frequency of BounceInterpolator.
        double amplitude = 1.0;
        double frequency = 1.2;
        animScale.setInterpolator(new BounceInterpolator(amplitude, frequency));
        v_.startAnimation(animScale);
        animScale.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Acting in onAnimationEnd lets the bounce finish before anything opens; types 1
                // to 6 match bindCategoryClicks, and any other value does nothing.
                if (type == 1) {
                    showAllDp();
                }
                if (type == 2) {
                    showPhotoFrames();
                }
                if (type == 3) {
                    showVideoStatus();
                }
                if (type == 4) {

                    showWallpapers();
                }
                if (type == 5) {

                    showHindiStatus();
                }
                if (type == 6) {
                    requestPermissionsThenCreate();
                }


            }
        });
    }

    /**
     * Turns each array element into a VideoInfo and appends it to the cleared statusList. The
     * title picks the key set: the name key goes to setSize, the URL key to setDuration, the
     * thumbnail to setUri, "check" to setPath and "data" to setName. Each key sits in its own try,
     * so a missing key leaves only that field unset.
     */
    public void parseStatuses(final JSONArray response, String title) {
        statusList.clear();
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject obj = response.getJSONObject(i);
                VideoInfo info = new VideoInfo();
                // Checked in order, first substring match wins; a title matching none still adds
                // an empty VideoInfo.
                if (title.contains("All DP")) {
                    try {
                        info.setSize(obj.getString("dp_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setDuration(obj.getString("dp_url"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setUri(obj.getString("thum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setPath(obj.getString("check"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setName(obj.getString("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (title.contains("Photo Frame")) {
                    try {
                        info.setSize(obj.getString("frame_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setDuration(obj.getString("frame_url"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setUri(obj.getString("thum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setPath(obj.getString("check"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setName(obj.getString("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (title.contains("Hindi Status")) {
                    try {
                        info.setSize(obj.getString("status_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setDuration(obj.getString("status_url"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setUri(obj.getString("thum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setPath(obj.getString("check"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setName(obj.getString("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (title.contains("Wallpaper")) {
                    try {
                        info.setSize(obj.getString("wall_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setDuration(obj.getString("wall_url"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setUri(obj.getString("thum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setPath(obj.getString("check"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setName(obj.getString("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (title.contains("Video Status")) {
                    try {
                        info.setSize(obj.getString("status_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setDuration(obj.getString("status_url"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setUri(obj.getString("cat_thum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        info.setName(obj.getString("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Added even if every key was missing.
                statusList.add(info);

            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        AdHelper.dismissCustomDialog();
    }

    void requestPermissionsThenCreate() {
        // Only a grant acts; denial and permanent denial do nothing.
        askPermissions(permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(getActivity(), CreationActivity.class);
                // CreationActivity receives "OK" as true.
                intent.putExtra("OK", true);
                getActivity().startActivity(intent);
            }

            @Override
            public void onDenied() {

            }

            @Override
            public void onPermanentlyDenied() {
            }
        });
    }

    protected void loadNativeAd() {
        nativeAd = new NativeAd(getActivity(), getResources().getString(R.string.fb_native));
        // The fragment itself is the listener, so its onAdLoaded and onError below receive this
        // ad's callbacks.
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }


    /**
     * Each run posts itself again, so the app list reloads every refreshDelay (6000 ms) until
     * onDestroyView removes it.
     */
    public void startRefreshLoop() {
        // The first run comes refreshDelay after the call, not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadAppList();
                handler.postDelayed(this, refreshDelay);
            }
        }, refreshDelay);
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback, ending the refresh loop so reloadAppList
        // never runs against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * bannerAdView is never assigned in this class, so these lifecycle calls run only if it is set
     * elsewhere.
     */
    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad may load after the view is gone.
        if (getView() == null) {
            return;
        }
        // The small banner is hidden so the native ad takes its place.
        LinearLayout smallBanner = getView().findViewById(R.id.imgSmallBanner);
        smallBanner.setVisibility(View.GONE);
        LinearLayout nativeAdContainer =
                getView().findViewById(R.id.native_ad_container);

        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_list, nativeAdContainer, false);
        // Each successful load adds one more ad view to the container.
        nativeAdContainer.addView(adView);

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();


        nativeAdMedia.setNativeAd(nativeAd);


        // Add the AdChoices icon
        AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
        // Index 0 makes the AdChoices icon the first child of the ad view.
        adView.addView(adChoicesView, 0);

        // Registering the whole ad view makes every part of it respond to taps for this ad.
        nativeAd.registerViewForInteraction(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


}
