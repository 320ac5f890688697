/*
 * Shows a swipeable pager of the images in DPListActivity.itemList, starting at the "position"
 * extra, with buttons that step pages and that set as, share, send or save the image on screen.
 * The four image actions each fetch the current page's URL with Picasso. Set-as, share and send
 * write the bitmap to one PNG in the external cache and hand it to another app, while save passes
 * it to SaveImageTask. Interstitials come from showInterstitialAd, which page selections and
 * set-as taps trigger through two separate counters.
 */
package com.velvovex.hindistatus.Activity;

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

import com.AdHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.AppBaseActivity;
import com.StatusItem;
import com.google.android.gms.ads.AdRequest;
import com.velvovex.hindistatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import android.support.v4.view.PagerAdapter;

public class DPViewActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Arrow buttons that move the pager one page back or forward.
     */
    ImageView leftButton, rightButton;
    /**
     * Action buttons; onClick tells them apart by comparing the clicked view against these fields.
     */
    LinearLayout  whatsAppButton, setAsButton, shareButton, downloadButton;
    /**
     * Static, so every instance of this activity shares it and it lasts as long as the process.
     * Each set-as tap raises it; set-as resets it to 0 once it reaches 3.
     */
    public static int adCounter = 0;
    /**
     * statusList is the same list the adapter pages through, so its size bounds the forward arrow.
     */
    ViewPager viewPager; List<StatusItem> statusList;
    InterstitialAd interstitialAd;
    /**
     * pageChangeCount counts page selections towards the next interstitial. currentPosition is the
     * page last reported by scrolling or set by an arrow tap, and the arrows read it for their
     * bounds checks.
     */
    int pageChangeCount = 0, currentPosition;
    /**
     * pageImageView holds the image view of the page the adapter built most recently, which need
     * not be the one on screen because the pager also builds neighbouring pages. backgroundButton
     * is bound but gets no listener here.
     */
    private ImageView pageImageView, backgroundButton;

    /**
     * Builds a new adapter over statusList and jumps straight to intPos without animation; 20 px
     * of margin separates pages while swiping.
     */
    private void setupPager(int intPos) {
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, statusList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(intPos);
        viewPager.setPageMargin(20);
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout.
     */
    private void bindViews() {
        viewPager = findViewById(R.id.dViewPager);

        leftButton = findViewById(R.id.dLeft);
        whatsAppButton = findViewById(R.id.dWhatsApp);
        setAsButton = findViewById(R.id.dSetAs);
        shareButton = findViewById(R.id.dShare);
        downloadButton = findViewById(R.id.dDownload);
        backgroundButton = findViewById(R.id.dBackground);
        rightButton = findViewById(R.id.dRight);
    }

    private void setupPageListener() {
        // Keeps currentPosition in step with swipes and counts selections for the ad.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly during a drag; position is the leftmost visible page, so while
                // dragging towards the next page it stays at the old index.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Counts selections from both swipes and arrow taps, since the arrows also move
                // the pager.
                pageChangeCount++;
                // every seventh page change shows an interstitial
                if (pageChangeCount == 7) {
                    Log.d("HEllo", "onPageScrolled: " + pageChangeCount);
                    // Reset before showing, so the count restarts from zero for the next round.
                    pageChangeCount = 0;
                    showInterstitialAd();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setClickListeners(){
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        setAsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
    }

    /**
     * Puts up AdHelper's custom dialog first, then builds and loads a fresh interstitial on every
     * call. The dialog stays until the ad is closed or fails to load, and a successful load shows
     * the ad at once through showAdIfLoaded.
     */
    private void showInterstitialAd() {
        AdHelper.showCustomDialog(DPViewActivity.this);
        interstitialAd = new InterstitialAd(DPViewActivity.this);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdHelper.dismissCustomDialog();
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                AdHelper.dismissCustomDialog();
            }

            @Override
            public void onAdLoaded() {
                showAdIfLoaded();
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Reads the interstitial that showInterstitialAd builds, so it must not run before that method
     * has.
     */
    public void showAdIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Left arrow: the bounds check uses the stored currentPosition, then the step starts from
        // the pager's real current item, so page 3 becomes 2 with a smooth scroll.
        if (v == leftButton) {
            if (currentPosition != 0) {
                currentPosition = viewPager.getCurrentItem();
                currentPosition--;
                viewPager.setCurrentItem(currentPosition, true);
            }
        } else if (v == rightButton) {
            // Right arrow: moves only while a page follows. With 5 items and currentPosition 3, 5
            // > 4 passes and the pager goes to 4; at 4, 5 > 5 fails.
            if (statusList.size() > currentPosition + 1) {
                currentPosition = viewPager.getCurrentItem();
                currentPosition++;
                Log.d("intPosNext", "onClick: " + currentPosition);
                viewPager.setCurrentItem(currentPosition, true);
            }
        } else if (v == setAsButton) {
            viewPager.getCurrentItem();
            // When the third tap shows the ad, the image load below still starts in the same tap,
            // so both run together.
            adCounter++;
            if (adCounter == 3) {
                adCounter = 0;
                showInterstitialAd();
            }
            // Picasso loads the current page's URL and reports the bitmap or the failure to the
            // Target; a failed load, for example with no network, only shows a toast.
            Picasso.with(DPViewActivity.this).load(statusList.get(viewPager.getCurrentItem()).getUrl()).into(new Target() {
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Toast.makeText(DPViewActivity.this, "Check Internet", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom info) {
                    try {
                        // Set-as, share and send all use this one cache file name, so each action
                        // overwrites the image the previous one left there.
                        File file = new File(DPViewActivity.this.getExternalCacheDir(), "lovevideo.png");
                        FileOutputStream fOut = new FileOutputStream(file);
                        // PNG is lossless, so the quality value of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        // Makes the file readable by every app, because the receiving app opens it
                        // through a plain file Uri.
                        file.setReadable(true, false);
                        // ATTACH_DATA with an image type lets the user pick an app that takes the
                        // image as data to attach.
                        Intent picMsgIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        picMsgIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        picMsgIntent.setDataAndType(Uri.fromFile(file), "image/*");
                        picMsgIntent.putExtra("mimeType", "image/*");
                        startActivity(Intent.createChooser(picMsgIntent, "Set as:"));


                    } catch (Exception e) {
                        // Any failure writing the file or starting the chooser lands here and ends
                        // in a retry toast.
                        e.printStackTrace();
                        Toast.makeText(DPViewActivity.this, "Please try Again..!", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });


        } else if (v == shareButton) {
            Picasso.with(DPViewActivity.this).load(statusList.get(viewPager.getCurrentItem()).getUrl()).into(new Target() {
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Toast.makeText(DPViewActivity.this, "Check Internet", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom info) {
                    try {
                        File file = new File(DPViewActivity.this.getExternalCacheDir(), "lovevideo.png");
                        FileOutputStream fOut = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        file.setReadable(true, false);
                        // Sends the file as a stream extra with an image type; the chooser lists
                        // the apps that accept it.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        intent.setType("image/*");
                        startActivity(Intent.createChooser(intent, "Share image via"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(DPViewActivity.this, "Please try Again..!", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });


        } else if (v == whatsAppButton) {

            Picasso.with(DPViewActivity.this).load(statusList.get(viewPager.getCurrentItem()).getUrl()).into(new Target() {
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Toast.makeText(DPViewActivity.this, "Check Internet", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom info) {
                    try {
                        File file = new File(DPViewActivity.this.getExternalCacheDir(), "lovevideo.png");
                        FileOutputStream fOut = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        file.setReadable(true, false);
                        Intent whatsAppIntent = new Intent(android.content.Intent.ACTION_SEND);
                        whatsAppIntent.setType("image/*");
                        whatsAppIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        // Limiting the intent to one package makes startActivity throw when that
                        // app is missing, and the catch below reports it.
                        whatsAppIntent.setPackage("com.whatsapp");
                        startActivity(whatsAppIntent);

                    } catch (Exception e) {
                        // Any exception here, a failed file write included, gets this same
                        // not-installed message.
                        Toast.makeText(DPViewActivity.this,"WhatsApp doesn't installed",Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        } else if (v == downloadButton) {
            // Download: the fetched bitmap goes to SaveImageTask, which writes it off the main
            // thread.
            Picasso.with(DPViewActivity.this).load(statusList.get(viewPager.getCurrentItem()).getUrl()).into(new Target() {
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Toast.makeText(DPViewActivity.this, "Check Internet", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom info) {
                    new SaveImageTask(bitmap).execute();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_view);

        // The list DPListActivity filled; it must be set before setupPager, because the adapter
        // keeps this same list reference.
        statusList = DPListActivity.itemList;
        bindViews();
        // The title comes from "dName". SaveImageTask and its snackbar read this title later to
        // choose the folder, so a name containing "Wallpaper" sends saves to the wallpaper folder.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("dName"));
        // Falls back to 0, the first image, when the extra is missing.
        setupPager(getIntent().getIntExtra("position", 0));
        // Attached after the pager jumps to its start page, so that first selection is not counted
        // towards the ad.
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
     * Pages through statusList with one inflated item layout per entry, and uses each page's view
     * itself as the page key.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        /**
         * The constructor replaces this with the activity's list, so the adapter shares that list
         * rather than holding a copy.
         */
        List<StatusItem> items = new ArrayList<>();
        Context context;
        LayoutInflater inflater;
        /**
         * Holds the URL of the page built last.
         */
        String imageUrl;

        public ImagePagerAdapter(Context context, List<StatusItem> items) {
            this.context = context;
            this.items = items;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as the key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            imageUrl = items.get(position).getUrl();
            // Inflated without attaching and then added to the container explicitly, as ViewPager
            // requires of instantiateItem.
            View itemView = inflater.inflate(R.layout.item_swipedp, container, false);
            pageImageView = itemView.findViewById(R.id.dImageView);

            // Glide loads in the background, crops the image to fill the view and shows failed1 if
            // the load fails.
            Glide.with(context).load(imageUrl).centerCrop().error(R.drawable.failed1).into(pageImageView);
            container.addView(itemView);
            return itemView;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the inflated view itself
            // as the key.
            return view == object;
        }
    }

    /**
     * Saves one bitmap as a JPEG under external storage behind a progress dialog, then offers a
     * snackbar to view saved files, or tells that the save failed.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {

        /**
         * bitmap comes from the Picasso download. saved starts false and turns true only after the
         * JPEG is fully written and closed, and showResult checks it.
         */
        Bitmap bitmap;
        boolean saved;

        SaveImageTask(Bitmap bImage) {
            bitmap = bImage;
        }
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work and shows the progress dialog
            // that showResult dismisses.
            super.onPreExecute();
            AdHelper.showProgressDialog(DPViewActivity.this, "Saving Image..");
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread; saveImage always returns null, so success travels through
            // the saved field.
            return saveImage(params);
        }

        protected Void saveImage(Void... args) {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = null;
            File file = null;
            // Folder and prefix follow the action bar title: "Wallpaper" anywhere in it picks the
            // wallpaper folder and the "Wallpaper_" prefix, anything else the DP folder and "DP_".
            if (getSupportActionBar().getTitle().toString().contains("Wallpaper")) {
                dir = new File(sdCard.getAbsolutePath() + "/" + AdHelper.loveWallpaperCategory);

                // If the folder cannot be created, opening the stream below throws, the catch runs
                // and saved stays false.
                dir.mkdirs();
                // The name holds the date and the time to the millisecond, so saves don't
                // overwrite each other.
                SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
                String timeString = s.format(new Date());
                // The name is the prefix, 8 date digits, an underscore, 9 time digits including
                // milliseconds, then ".jpg".
                String name = "Wallpaper_" + timeString + ".jpg";
                File sourceFile = new File(dir, name);
                file = new File(dir, name);
                sourceFile.renameTo(file);

            } else {
                dir = new File(sdCard.getAbsolutePath() + "/" + AdHelper.loveDpCategory);

                dir.mkdirs();
                SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
                String timeString = s.format(new Date());
                String name = "DP_" + timeString + ".jpg";
                File sourceFile = new File(dir, name);
                file = new File(dir, name);
                sourceFile.renameTo(file);

            }
            OutputStream outStream = null;
            try {

                outStream = new FileOutputStream(file);
                // JPEG at quality 100, the top setting; the other actions write PNG instead.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
                // Reached only when compress, flush and close have all returned without throwing.
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        /**
         * Called from onPostExecute. It dismisses the progress dialog and offers a "Check" action,
         * or tells a failed save.
         */
        protected void showResult(Void aVoid) {
            super.onPostExecute(aVoid);
            AdHelper.dismissProgress();
            if (!saved) {
                Toast.makeText(DPViewActivity.this, "Please try Again..!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Needs a view with id mainView in the activity layout for the snackbar to attach to.
            Snackbar.make(findViewById(R.id.mainView), "Download Complete !", Snackbar.LENGTH_LONG).setAction("Check", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DPViewActivity.this, CreationActivity.class);
                    // Uses the same title test as saveImage, so the Value extra matches the folder
                    // the file went to: 1 for wallpaper, 0 otherwise.
                    if (getSupportActionBar().getTitle().toString().contains("Wallpaper")) {
                        intent.putExtra("Value", 1);
                    } else {
                        intent.putExtra("Value", 0);
                    }
                    startActivity(intent);
                }
            }).show();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showResult(aVoid);
        }
    }
}
