/*
 * Shows the shared list of status images in a swipeable pager, opening at the position given in
 * the arguments. Two arrow buttons move between pages, and four action buttons work on the image
 * being shown. onCreate takes the list from StatusListFragment.items. onCreateView then binds the
 * views, builds the pager and attaches the page and click listeners, in that order, because each
 * later step uses the views bound first. For set-as, share, direct share and download, onClick
 * fetches the current page's URL with Picasso. The first three write the bitmap to one PNG in the
 * external cache and start an intent, while download passes it to SaveImageTask. Interstitial ads
 * are requested on every seventh scroll-state change and every third set-as tap.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velvovex.hindistatus.Activity.CreationActivity;
import com.velvovex.hindistatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import android.support.v4.view.PagerAdapter;

public class DpViewFragment extends BaseFragment2 implements View.OnClickListener {
    ViewPager pager;
    List<StatusItem> items;
    /**
     * fullImageView is reassigned by each DpPagerAdapter.instantiateItem call, so it holds the
     * view of the most recently created page, not necessarily the page on screen.
     */
    private ImageView backgroundButton, fullImageView;
    /**
     * pageChangeCount counts scroll-state callbacks toward the next ad and runs from 0 to 6.
     * currentPosition is written while scrolling and read by the arrow buttons' bounds checks.
     */
    int pageChangeCount = 0, currentPosition;
    ImageView nextButton, prevButton;
    InterstitialAd interstitialAd;
    public static int adClickCount = 0;
    LinearLayout whatsAppButton, setAsButton, shareButton, downloadButton;

    /**
     * items and pager must already be set, so onCreate and bindViews have to run first. The page
     * margin of 20 is in pixels.
     */
    private void setupPager(int position) {
        DpPagerAdapter pagerAdapter = new DpPagerAdapter(getActivity(), items);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position);
        pager.setPageMargin(20);
    }

    /**
     * Only views from the fragment layout are looked up here; fullImageView belongs to the page
     * layout and is set by the adapter.
     */
    private void bindViews(View rootView) {
        pager = rootView.findViewById(R.id.dViewPager);
        prevButton = rootView.findViewById(R.id.dLeft);
        whatsAppButton = rootView.findViewById(R.id.dWhatsApp);
        setAsButton = rootView.findViewById(R.id.dSetAs);
        shareButton = rootView.findViewById(R.id.dShare);
        downloadButton = rootView.findViewById(R.id.dDownload);
        backgroundButton = rootView.findViewById(R.id.dBackground);
        nextButton = rootView.findViewById(R.id.dRight);
    }

    private void attachPageListener() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // The counter advances on every state change, not on every page. One swipe usually
                // reports several states, so an ad can come after only a few swipes.
                pageChangeCount++;
                // When the count reaches 7 it resets to 0 before the ad is requested, so the 14th
                // change triggers again.
                if (pageChangeCount == 7) {
                    Log.d("HEllo", "onPageScrolled: " + pageChangeCount);
                    pageChangeCount = 0;
                    showInterstitialAd();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The position passed here is the left-most visible page, and it updates many
                // times during a drag. That is why onClick reads getCurrentItem again instead of
                // trusting this value.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    private void setClickListeners() {
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        setAsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
    }

    /**
     * The custom dialog appears before loading starts and is dismissed on a load failure or when
     * the ad closes. A successful load goes on to showAdIfLoaded. A new InterstitialAd is built on
     * every call and replaces the field.
     */
    private void showInterstitialAd() {
        AdHelper.showCustomDialog(getActivity());
        interstitialAd = new InterstitialAd(getActivity());
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showAdIfLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdHelper.dismissCustomDialog();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdHelper.dismissCustomDialog();
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    /**
     * In this document it is reached from onAdLoaded, after showInterstitialAd has set
     * interstitialAd. The isLoaded guard makes an early call do nothing.
     */
    public void showAdIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    @Override
    public void onClick(View v) {
        // Each branch tells the buttons apart by comparing the clicked view with the fields bound
        // in bindViews.
        if (v == prevButton) {
            // The bound check uses the stored position, and the move uses the pager's own item.
            // For example, with the pager on page 3, the next page shown is 2.
            if (currentPosition != 0) {
                currentPosition = pager.getCurrentItem();
                currentPosition = currentPosition - 1;
                pager.setCurrentItem(currentPosition, true);
            }
        } else if (v == nextButton) {
            // With 5 items and position 3, 5 > 4 holds and the pager moves to 4. At position 4, 5
            // > 5 fails and nothing happens.
            if (items.size() > currentPosition + 1) {
                currentPosition = pager.getCurrentItem();
                currentPosition = currentPosition + 1;
                Log.d("intPosNext", "onClick: " + currentPosition);
                pager.setCurrentItem(currentPosition, true);
            }
        } else if (v == setAsButton) {
            pager.getCurrentItem();
            // The counter is static and shared by all instances, raised on each tap. At 3 it
            // resets and an interstitial loads, and the image fetch below still runs.
            adClickCount++;
            if (adClickCount == 3) {
                adClickCount = 0;
                showInterstitialAd();
            }
            // The URL is read from the page shown at the moment of the tap. The anonymous Target
            // receives the decoded bitmap or the failure.
            Picasso.with(getActivity()).load(items.get(pager.getCurrentItem()).getUrl()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom info) {
                    File bitmapFile;
                    try {
                        // Set-as, share and direct share all write to this same cache file name,
                        // so each action overwrites the image left by the previous one.
                        bitmapFile = new File(getActivity().getExternalCacheDir(),
                                "lovevideo" + ".png");
                        FileOutputStream out = new FileOutputStream(bitmapFile);
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        // The file is made readable by every user so that the app receiving the
                        // file URI can open it.
                        bitmapFile.setReadable(true, false);
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        Uri uri = Uri.fromFile(bitmapFile);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The chooser lets the user pick which app receives the image through
                        // ACTION_ATTACH_DATA.
                        startActivity(Intent.createChooser(intent, "Set as:"));

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Image can't be set", Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // Every load failure is reported as a connection problem, whatever its cause.
                    Toast.makeText(getActivity(), "Check Internet", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPrepareLoad(Drawable placeholder) {
                }
            });
        } else if (v == shareButton) {
            Picasso.with(getActivity()).load(items.get(pager.getCurrentItem()).getUrl()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom info) {
                    File bitmapFile;
                    try {
                        bitmapFile = new File(getActivity().getExternalCacheDir(),
                                "lovevideo" + ".png");
                        FileOutputStream out = new FileOutputStream(bitmapFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        bitmapFile.setReadable(true, false);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // NEW_TASK starts the chosen app's activity in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(bitmapFile));
                        intent.setType("image/*");
                        startActivity(Intent.createChooser(intent, "Share image via"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Image can't be shared", Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Toast.makeText(getActivity(), "Check Internet", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPrepareLoad(Drawable placeholder) {
                }
            });
        } else if (v == whatsAppButton) {
            Picasso.with(getActivity()).load(items.get(pager.getCurrentItem()).getUrl()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom info) {
                    File bitmapFile;
                    try {
                        bitmapFile = new File(getActivity().getExternalCacheDir(),
                                "lovevideo" + ".png");
                        FileOutputStream out = new FileOutputStream(bitmapFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        bitmapFile.setReadable(true, false);
                        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                        whatsAppIntent.setType("image/*");
                        Uri fileUri = Uri.fromFile(bitmapFile);

                        whatsAppIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        // Fixing the package skips the chooser. If that package is not installed,
                        // startActivity throws and the catch below shows its toast.
                        whatsAppIntent.setPackage("com.whatsapp");
                        startActivity(whatsAppIntent);
                    } catch (Exception e) {
                        // Unlike the other two handlers, this one prints no stack trace, and file
                        // errors also lead to this toast.
                        Toast.makeText(getActivity(), "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Toast.makeText(getActivity(), "Check Internet", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPrepareLoad(Drawable placeholder) {
                }
            });
        } else if (v == downloadButton) {
            Picasso.with(getActivity()).load(items.get(pager.getCurrentItem()).getUrl()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom info) {
                    // Compressing and writing the file happen off the main thread inside
                    // SaveImageTask.
                    new SaveImageTask(bitmap).execute();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Toast.makeText(getActivity(), "Check Internet", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPrepareLoad(Drawable placeholder) {
                }
            });
        }
    }

    /**
     * Creates each page by inflating item_swipedp and loading the item's URL into its image view
     * with Glide. The image is center-cropped, with a placeholder shown until it arrives.
     */
    public class DpPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;
        /**
         * The constructor replaces this empty list with the one passed in, so the adapter and the
         * fragment share the same list object.
         */
        List<StatusItem> items = new ArrayList<>();
        /**
         * currentUrl holds the URL of the last page created, which may be a neighbour built ahead
         * of time rather than the page shown.
         */
        String currentUrl;

        public DpPagerAdapter(Context context, List<StatusItem> items) {
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            currentUrl = items.get(position).getUrl();
            View dItemView = inflater.inflate(R.layout.item_swipedp, container,
                    false);
            fullImageView = dItemView.findViewById(R.id.dImageView);
            Glide.with(context)
                    .load(currentUrl)
                    .centerCrop()
                    .placeholder(R.drawable.failed1)
                    .into(fullImageView);
            // The page must be added to the container before it is returned, or the pager would
            // have nothing to display for it.
            container.addView(dItemView);
            return dItemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view, so it can be removed directly.
            container.removeView((View) object);
        }
    }

    /**
     * Writes the bitmap as a JPEG into a public folder chosen from the section title, with a
     * progress dialog around the work.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {

        /**
         * saved starts false and becomes true only after the write completes; onPostExecute reads
         * it on the main thread.
         */
        Bitmap bitmap;
        boolean saved;

        SaveImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog stays up until onPostExecute dismisses it.
            AdHelper.showProgressDialog(getActivity(), "Saving Image..");
        }

        @Override
        protected Void doInBackground(Void... params) {
            File storage = Environment.getExternalStorageDirectory();

            File foldername = null;
            File saveThisFile;
            // A section title ("dTitile", not the activity title, which StatusListFragment sets to
            // the category) containing "Wallpaper" sends the image to the wallpaper category folder
            // with a "Wallpaper_" prefix; any other title uses the DP folder. onPostExecute applies
            // the same test.
            if(getActivity().getIntent().getStringExtra("dTitile").contains("Wallpaper")){
                foldername = new File(storage.getAbsolutePath() + "/" + AdHelper.loveWallpaperCategory);
                foldername.mkdirs();
                // The name comes from the date and time to the millisecond, e.g. 14:05:09.250 on
                // 2 March 2024 gives "Wallpaper_20240302_140509250.jpg".
                String mCurrentTime1 = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
                String finalFilename1 = "Wallpaper_" + mCurrentTime1 + ".jpg";
                saveThisFile = new File(foldername, finalFilename1);
                saveThisFile.renameTo(saveThisFile);
            }else {
                foldername = new File(storage.getAbsolutePath() + "/" + AdHelper.loveDpCategory);
                foldername.mkdirs();
                String mCurrentTime = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
                String finalFilename = "DP_" + mCurrentTime + ".jpg";
                saveThisFile = new File(foldername, finalFilename);
                saveThisFile.renameTo(saveThisFile);
            }

            FileOutputStream fos = null;
            try {
                // Any failure in opening, compressing or closing the stream skips the assignment,
                // so saved stays false.
                fos = new FileOutputStream(saveThisFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                saved = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result check, so it closes on success and on
            // failure alike.
            AdHelper.dismissProgress();
            if (!saved) {
                Toast.makeText(getActivity(), "Download Failed !", Toast.LENGTH_SHORT).show();
                return;
            }
            // The snackbar is attached to the fragment's root view. Its Check action opens
            // CreationActivity.
            Snackbar snackbar = Snackbar.make(getView(), "Download Complete !", Snackbar.LENGTH_LONG)
                    .setAction("Check", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The extra Value is 1 for the wallpaper folder and 0 for the DP
                            // folder, matching where doInBackground wrote the file.
                            Intent intent = new Intent(getActivity(), CreationActivity.class);
                            if(getActivity().getIntent().getStringExtra("dTitile").contains("Wallpaper")){
                                intent.putExtra("Value",1);
                            }else{
                                intent.putExtra("Value",0);
                            }
                            startActivity(intent);
                        }
                    });
            snackbar.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new list is replaced at once. The fragment then keeps a reference to the same list
        // object as StatusListFragment.items, not a copy.
        items = new ArrayList<>();
        items = StatusListFragment.items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_dp_view, container, false);
        bindViews(rootView);
        // Without arguments, or without a "position" key, the pager opens at page 0.
        Bundle args = getArguments();
        int p = 0;
        if (args != null) {
            p = args.getInt("position", 0);
        }
        setupPager(p);
        attachPageListener();
        setClickListeners();
        return rootView;
    }

    /**
     * Home finishes the hosting activity. The method returns true for every item, so it consumes
     * all menu selections.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                getActivity().finish();
                break;
            default:
                break;
        }
        return true;
    }
}
