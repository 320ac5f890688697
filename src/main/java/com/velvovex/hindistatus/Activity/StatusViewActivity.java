/*
 * Pages through the shared StatusListActivity.statusItems, one status per page, starting at the
 * "position" extra. Buttons step left or right, copy the current text, share it, or send it to one
 * fixed messaging-app package. onCreate must call findViews before setupPager, setupPageListener
 * and setClickListeners, because those use the views. Interstitials are triggered by two counters:
 * every seventh pager scroll-state change and every third copy. showInterstitial opens a custom
 * dialog first, and the ad listener closes it when the ad closes or fails to load.
 */
package com.velvovex.hindistatus.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.AdHelper;
import com.StatusItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velvovex.hindistatus.R;
import com.velvovex.hindistatus.Shimmer.ShimmerTextView;
import com.PageTransformer;

import java.util.ArrayList;
import java.util.List;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.PagerAdapter;

public class StatusViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Points to the static list in StatusListActivity rather than a copy, so positions passed in
     * the intent match this list.
     */
    List<StatusItem> statusItems;
    /**
     * Updated during scrolling and by the arrow buttons; during a swipe it holds the index of the
     * leftmost visible page.
     */
    int currentPosition;
    ViewPager viewPager;
    /**
     * Replaced by a new instance on every showInterstitial call; showAdIfLoaded acts on the latest
     * one.
     */
    InterstitialAd interstitialAd;

    ImageView leftButton, whatsAppButton, copyButton, shareButton, rightButton;
    private ImageView backgroundView;
    /**
     * Reset to 0 each time it reaches 7 and an interstitial is requested.
     */
    int pageChangeCount = 0;
    /**
     * Static, so copies made across separate visits to this screen add up toward the third-copy
     * interstitial.
     */
    public static int copyCount = 0;
    int adShowCount = 0;

    /**
     * The adapter is set before setCurrentItem, so the pager has the item count it needs to move
     * to the requested position.
     */
    private void setupPager(int position) {
        viewPager.setAdapter(new StatusPagerAdapter(this, statusItems));
        viewPager.setCurrentItem(position);
        viewPager.setPageMargin(20);
        viewPager.setPageTransformer(true, new PageTransformer());
    }

    private void findViews() {
        viewPager = findViewById(R.id.dViewPager);
        leftButton = findViewById(R.id.dLeft);
        whatsAppButton = findViewById(R.id.dWhatsApp);
        copyButton = findViewById(R.id.dCopy);
        shareButton = findViewById(R.id.dShare);
        backgroundView = findViewById(R.id.dBackground);
        rightButton = findViewById(R.id.dRight);
    }

    private void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The arrow buttons compare against this value, so it tracks the scroll position
                // rather than only the settled page.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // An interstitial is shown on every seventh scroll state change
                pageChangeCount++;
                // One swipe produces more than one state change, so seven changes can come from
                // fewer than seven swipes.
                if (pageChangeCount == 7) {
                    Log.d("HEllo", "onPageScrolled: " + pageChangeCount);

                    pageChangeCount = 0;
                    showInterstitial();
                }
            }
        });
    }

    private void setClickListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
    }

    private void showInterstitial() {
        // The dialog covers the wait while the ad loads; the listener below dismisses it.
        AdHelper.showCustomDialog(this);
        interstitialAd = new InterstitialAd(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdHelper.dismissCustomDialog();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdHelper.dismissCustomDialog();
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads; showAdIfLoaded checks isLoaded again before
                // calling show.
                showAdIfLoaded();
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    public void showAdIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The guard uses the tracked position, but the step is taken from the pager's current
        // item; from page 3 the pager moves to page 2.
        if (v == leftButton) {
            if (currentPosition != 0) {
                currentPosition = viewPager.getCurrentItem();
                currentPosition--;
                viewPager.setCurrentItem(currentPosition, true);
            }
        } else if (v == rightButton) {
            // Moves only while a next item exists; with 5 items, position 3 moves to 4, but
            // position 4 stops because 5 > 5 is false.
            if (statusItems.size() > currentPosition + 1) {
                currentPosition = viewPager.getCurrentItem();
                currentPosition++;
                Log.d("intPosNext", "onClick: " + currentPosition);
                viewPager.setCurrentItem(currentPosition, true);
            }


        } else if (v == copyButton) {

            // Older API levels fall back to the text-only clipboard service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("message", "" + statusItems.get(viewPager.getCurrentItem()).getText());
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                clipboard.setText(statusItems.get(viewPager.getCurrentItem()).getText() + "");
            }
            // Pre-increment means the third copy triggers the ad; the counter then returns to 0
            // and the toast still shows.
            if (++copyCount == 3) {
                copyCount = 0;
                showInterstitial();
            }
            Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_LONG).show();

        } else if (v == shareButton) {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "Vikas Gando Thai Gayo");
            // The text is trimmed before sharing, and the chooser lets the user pick the target
            // app.
            String currentTextString = statusItems.get(viewPager.getCurrentItem()).getText().trim();
            share.putExtra(Intent.EXTRA_TEXT, currentTextString);
            startActivity(Intent.createChooser(share, "Share On :)"));

        } else if (v == whatsAppButton) {
            // startActivity throws when the target package is not installed; the catch turns that
            // into a toast.
            try {
                Intent whatsIntent = new Intent(Intent.ACTION_SEND);
                whatsIntent.setType("text/*");
                whatsIntent.putExtra(Intent.EXTRA_TEXT, statusItems.get(viewPager.getCurrentItem()).getText().trim());
                // Restricting the package sends the text straight to that app, with no chooser.
                whatsIntent.setPackage("com.whatsapp");
                startActivity(whatsIntent);
            } catch (Exception e) {
                Toast.makeText(StatusViewActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_view);

        statusItems = new ArrayList<>();
        // Aliases the static list, so any later refill in StatusListActivity also changes the
        // pages here.
        statusItems = StatusListActivity.statusItems;

        findViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("dName"));
        // Defaults to the first page when no "position" extra is present.
        setupPager(getIntent().getIntExtra("position", 0));
        setupPageListener();
        setClickListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Inflates one page per status on demand and removes it when the pager discards it, so only
     * pages near the current one exist as views.
     */
    public class StatusPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        List<StatusItem> statuses = new ArrayList<>();
        /**
         * Holds the text of the most recently created page; since the pager also builds
         * neighbouring pages, this may not be the text on screen.
         */
        String currentText;

        public StatusPagerAdapter(Context context, List<StatusItem> statuses) {
            this.context = context;
            this.statuses = statuses;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return statuses.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            currentText = statuses.get(position).getText();
            View viewLayout = inflater.inflate(R.layout.item_swipemessage, container, false);

            ShimmerTextView text = viewLayout.findViewById(R.id.dEditStatusText);
            text.setText(currentText);
            container.addView(viewLayout);
            return viewLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, which is the object instantiateItem returns.
            return view == object;
        }
    }


}
