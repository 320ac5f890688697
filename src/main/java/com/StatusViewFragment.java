/*
 * Shows the shared StatusRepository.statuses list one status per page in a ViewPager, with buttons
 * to step, copy, share or send the current status. onCreateView reads an optional "position"
 * argument, binds the views, builds the pager at that page, then attaches the page and click
 * listeners. onClick always reads the status at viewPager.getCurrentItem(). Two counters call
 * loadInterstitial: pageChangeCount on every seventh selected page, and the static copyCounter on
 * every third copy across all instances. loadInterstitial keeps an AdHelper dialog up until the ad
 * closes or fails to load.
 */
package com;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvovex.hindistatus.R;
import com.velvovex.hindistatus.Shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.List;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import android.support.v4.view.PagerAdapter;

/**
 * Fragment that pages through StatusRepository.statuses one at a time with buttons to move, copy, share
 * or send to WhatsApp, and shows an interstitial after every seventh page change.
 */
public class StatusViewFragment extends Fragment implements View.OnClickListener {
    ViewPager viewPager;
    ImageView leftButton, rightButton, copyButton, whatsAppButton, shareButton;
    List<StatusItem> statuses;
    /**
     * Counts onPageSelected calls since the last ad and goes back to 0 when it reaches 7.
     */
    int pageChangeCount = 0;
    /**
     * Static, so copies made in any instance of this fragment add to the same count toward the
     * third-copy ad.
     */
    public static int copyCounter = 0;
    /**
     * Set by onPageScrolled during a swipe and by the arrow buttons before they move the pager.
     */
    int currentPosition;
    int spareCounter = 0;
    /**
     * A new ad object is stored on each loadInterstitial call, and showAdIfLoaded acts on
     * whichever one is current.
     */
    InterstitialAd interstitialAd;
    private ImageView background;


    /**
     * Must run after findViews, because viewPager stays null until the views are bound.
     */
    private void setupPager(int pos) {
        // The adapter holds the shared list itself, not a copy, so changes to StatusRepository.statuses
        // show up in the pager.
        viewPager.setAdapter(new StatusPagerAdapter(getActivity(), statuses));
        viewPager.setCurrentItem(pos);
        viewPager.setPageMargin(20);
        // The true argument makes the pager draw pages in reverse order while PageTransformer
        // animates them.
        viewPager.setPageTransformer(true, new PageTransformer());
    }

    /**
     * Binds every control from the inflated layout by id; setupPager, setupPageListener and
     * setClickListeners all dereference these fields.
     */
    private void findViews(View v) {
        viewPager = v.findViewById(R.id.dViewPager);
        leftButton = v.findViewById(R.id.dLeft);
        whatsAppButton = v.findViewById(R.id.dWhatsApp);
        copyButton = v.findViewById(R.id.dCopy);
        shareButton = v.findViewById(R.id.dShare);
        background = v.findViewById(R.id.dBackground);
        rightButton = v.findViewById(R.id.dRight);
    }

    private void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the first page currently visible, so during a swipe toward the next
                // page it keeps the old index until the swipe settles.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Only selections are counted, so a swipe and an arrow press each add one;
                // starting from 0, the 7th, 14th, 21st selection reach 7 and load an ad.
                pageChangeCount++;
                if (pageChangeCount == 7) {
                    Log.d("HEllo", "onPageScrolled: " + pageChangeCount);
                    pageChangeCount = 0;
                    loadInterstitial();
                }
            }
        });
    }


    /**
     * All buttons route to onClick, which tells them apart by reference comparison.
     */
    private void setClickListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        background.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_status_view, container, false);
        Bundle args = getArguments();
        int position = 0;
        if (args != null) {
            // Falls back to page 0 when there are no arguments or the key is missing.
            position = args.getInt("position", 0);
        }
        statuses = new ArrayList<>();
        // The new empty list is replaced at once; statuses ends up as the shared StatusRepository list.
        statuses = StatusRepository.statuses;
        // Order matters: the views must be bound before the pager and listeners that use them are
        // set up.
        findViews(view);
        setupPager(position);
        setupPageListener();
        setClickListeners();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            // The guard reads currentPosition, but the step starts from the pager's own current
            // item: on page 3 the pager animates to page 2.
            if (currentPosition != 0) {
                currentPosition = viewPager.getCurrentItem();
                currentPosition--;
                viewPager.setCurrentItem(currentPosition, true);
            }
        } else if (v == rightButton) {
            // A step is allowed only while a page exists after currentPosition: with 5 statuses,
            // position 3 passes (5 > 4) and moves to 4, while position 4 fails (5 > 5).
            if (statuses.size() > currentPosition + 1) {
                currentPosition = viewPager.getCurrentItem();
                currentPosition++;
                Log.d("intPosNext", "onClick: " + currentPosition);
                viewPager.setCurrentItem(currentPosition, true);
            }
        } else if (v == copyButton) {
            // Older SDK levels only offer the android.text clipboard class, so the clipboard API
            // is chosen by SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Appending "" turns the status text into a String for the clip.
                ClipData clip = ClipData.newPlainText("message", statuses.get(viewPager.getCurrentItem()).getText() + "");
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(statuses.get(viewPager.getCurrentItem()).getText() + "");
            }

            // copyCounter is static and shared; every third copy shows an interstitial.
            if (++copyCounter == 3) {
                copyCounter = 0;
                loadInterstitial();
            }
            // The toast shows on every copy, whether or not an ad was triggered.
            Toast.makeText(getActivity(), "Copied to clipboard", Toast.LENGTH_LONG).show();
        } else if (v == shareButton) {
            // Sends the trimmed status text with a fixed subject through a system chooser, so the
            // user picks the target app.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Vikas Gando Thai Gayo");
            shareIntent.putExtra(Intent.EXTRA_TEXT, statuses.get(viewPager.getCurrentItem()).getText().trim());
            startActivity(Intent.createChooser(shareIntent, "Share On :)"));
        } else if (v == whatsAppButton) {
            // setPackage limits the intent to one app; if that app is missing, startActivity
            // throws ActivityNotFoundException and the catch shows a toast instead.
            try {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/*");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, statuses.get(viewPager.getCurrentItem()).getText().trim());
                whatsappIntent.setPackage("com.whatsapp");
                startActivity(whatsappIntent);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Shows the AdHelper dialog first, then builds a fresh interstitial using the unit id from
     * resources and starts loading it. Only onAdClosed and onAdFailedToLoad dismiss the dialog.
     */
    private void loadInterstitial() {
        AdHelper.showCustomDialog(getActivity());
        interstitialAd = new InterstitialAd(getActivity());
        AdRequest intAdRequest = new AdRequest.Builder().build();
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
                // The dialog stays up while the loaded ad shows and is dismissed when the ad is
                // closed.
                showAdIfLoaded();
            }
        });
        interstitialAd.loadAd(intAdRequest);
    }

    /**
     * Shows the ad only once loading has finished; onAdLoaded calls it at that point.
     */
    public void showAdIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    /**
     * Builds one item_swipemessage view per position with the status text in its ShimmerTextView.
     * The inflated view itself is the page key that instantiateItem returns and destroyItem
     * removes.
     */
    public class StatusPagerAdapter extends PagerAdapter {
        Context context;
        List<StatusItem> items = new ArrayList<>();
        String text;
        LayoutInflater inflater;

        public StatusPagerAdapter(Context context, List<StatusItem> items) {
            this.context = context;
            // Replaces the initializer's empty list with the caller's list, so getCount follows
            // that list's size.
            this.items = items;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();

        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return v == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      int position) {
            // text only holds the most recently built page's text; the pager also builds
            // neighbouring pages, so it need not match the visible one.
            text = items.get(position).getText();
            View itemView = inflater.inflate(R.layout.item_swipemessage, container, false);
            ((ShimmerTextView) itemView.findViewById(R.id.dEditStatusText)).setText(text);
            // The page must be added to the container here, because the pager expects
            // instantiateItem to attach the view it returns.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
