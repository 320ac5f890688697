/*
 * Static helpers for an Android app: they turn content URIs into file paths through MediaStore,
 * list gallery image paths newest first, show and dismiss two shared dialogs, check connectivity,
 * and load Facebook Audience Network and AdMob interstitial ads. Each dialog lives in one static
 * field, progressDialog or customDialog. A show call replaces the dialog in that field, and the
 * dismiss helpers act on whatever it holds at the time. The callback ad methods open customDialog
 * before loading and close it when the ad loads, fails or closes. maybeShowInterstitial keeps a
 * static counter so that only every fifth counted request loads an AdMob ad.
 */
package com;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.velvovex.hindistatus.R;

import java.util.ArrayList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;

public class AdHelper {
   /**
    * Set to a new dialog by each showProgressDialog call and read by dismissProgress. It is null
    * until the first show.
    */
   public static ProgressDialog progressDialog;
   /**
    * Set to a new dialog by each showCustomDialog call and read by dismissCustomDialog and the ad
    * listeners. It is null until the first show.
    */
   public static Dialog customDialog;
   public static String loveDpCategory = "Love DP";
   public static String loveWallpaperCategory = "Love Wallpaper";
   public static String loveFrameCategory = "Love Frame";
   public static Bitmap thumbnailBitmap;
   public static Bitmap previewBitmap;
   /**
    * The encoded* strings are only held here; no method of this class reads them.
    */
   public static String encodedF = "65465i465n46/5464f61t321p321314654m654ar4c8794u64r5y4/s5454t000000000a3232t454545454542120us565656565656565_d45334a8686584864t456454a45/435s438664t5341a5343t51358u453334512314s4542_241a45212p6568i2535/42578";
   public static String encodedG = "894564651564h64644t65464t4p464:64/64/4654w64w654w6.46w465o46r465l4d654r6o46i44d654.";
   public static String encodedH = "h12t121t20p2:/0121/2w02o02r12l2d0k1i5154t5e45c45h45e4n51r2e15c15i4p5e48.78c45o4m545/45v45i45d45e45o42/12s12p1.212j15s4o5n4";
   public static String encodedI = "7878h78t48t458p784:54/5/45w451w21w215.44w5o54r55l4d8r9o89i8989d56.56i56n56/2f323t21p21m2a15r4c54u54r51y21/2002v12i121d21e251o54s54t54a54t5u45s42/121d54i4w545a454l51i21.21p254h5p4";
   public static String encodedJ = "7h8t454tp788:4/45/454w5w1w21.21w2o154rl42d1ro6i598d8.95i656n59/f45t45p1454m12a12r15c45u15r12y120/d202p15/15d45p45_4a847p874i845845/748m74j54m54p545y151um12l121u5y15o45j45h4n54i51y521u1k215n45o4a54w5d454.54p51h52p148";
   public static String encodedK = "98h9t95t6p5:89/89/89w89o8r88l787d7r854o54i54d5.11in1545/4f554t8p787m84a545r2c121211u514545r45y7/87f84r5a45m1e202s0151/545f45r48a787m8784e5a48p78i7/87d87c8d77l8v54k54o48r74k87e8c78m787d8485f48k48j748g78r78i7o87f84j54d84k87l848f78m47e8454.5478p78h787p";
   public static String encodedL = "9898989589h8t95t45p4:54/8787878/78w7w854w5.45w788745o5r45l454d4r51o51i212121d0.2i32n362/6f565t65p659595m656a654r54887845c4212u103r211y65965/656556w63232a32l6565l65p6a59p59e5r/56w56a59l5l95p9a59p595e9r59_5a98p98i9/8n9l5h458j454y847l84j84n8l4b55445n4847o87y887t7h5454g54l4b51f51l51g5t15r5g4l54f454v85s48d74f47r54f4554s45.45p45h4p8478";
   public static String encodedM = "dfgfgtrogkvlkorkvlfkvot.";
   public static String encodedN = "547886p87871h32178873217883203p1478778787878442";
   public static String allDpUrl = "http://localhost/dp";
   public static String photoFrameUrl = "http://localhost/frame";
   public static String wallpaperUrl = "http://localhost/wallpaper";
   public static String hindiStatusUrlPart1 = "http://";
   public static String hindiStatusUrlPart2 = "localhost";
   public static String hindiStatusUrlPart3 = "/";
   public static String hindiStatusUrlPart4 = "hindi";
   public static String appWebsiteUrl = "http://www.apps.example/gallery/index.html";
   public static String shareText = "Hindi Status ";
   /**
    * Copied from appWebsiteUrl when the class loads, so a later assignment to appWebsiteUrl does
    * not change this field.
    */
   public static String shareUrl = appWebsiteUrl;
   /**
    * Each loadImagePaths call replaces this with a new list and returns that list. Lists returned
    * by earlier calls are left as they were.
    */
   private static ArrayList<String> imagePaths;
   /**
    * Counts only calls to maybeShowInterstitial made with interstitial true. Nothing in this class
    * resets it.
    */
   public static int interstitialCount = 0;
   /**
    * With 5, the counted calls 5, 10, 15 and so on load an ad.
    */
   private static int interstitialInterval = 5;

   /**
    * Invoked when a callback ad flow ends, whether the ad was closed or failed to load.
    */
   public interface AdCallback {

      void onFinished();
   }

   /**
    * Resolves a URI to a filesystem path. Document-provider media URIs on KitKat and above are
    * looked up by id in the matching MediaStore table. Other content URIs are queried directly for
    * the data column, and file URIs return their path. Any other scheme returns null.
    */
   public static String getRealPathFromUri(Context context, Uri contentUri) {
      String filePath = null;
      boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
      Log.i("URI", "" + contentUri);
      String wholeID = "" + contentUri;
      if (isKitKat && wholeID.contains("media.documents")) {
         String[] ids = wholeID.split("/");
         // Example: a last segment of image%3A42 splits into type "image" and id "42". With no %3A
         // in the segment, parts has one element and parts[1] throws
         // ArrayIndexOutOfBoundsException.
         String[] parts = ids[ids.length - 1].split("%3A");
         String id = parts[1];

         String docId = parts[0];

         // Images, videos and audio are resolved in their own media table.
         Uri uri = null;
         if ("image".equals(docId)) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
         }

         else if ("video".equals(docId) ) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
         }
         else if ("audio".equals(docId)) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
         }

         // The query uses the image _ID column ("_id" in every media table) whatever the type.
         filePath = getDataColumn(context, uri, MediaStore.Images.Media._ID + "=?", new String[]{id});
      } else {
         // content:// style URIs
         if ("content".equalsIgnoreCase(contentUri.getScheme())) {

            filePath = getDataColumn(context, contentUri, null, null);

         } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            // File URIs need no query, because the path is already in the URI.
            filePath = contentUri.getPath();
         }

      }

      return filePath;

   }

   /**
    * Returns the data column of the first matching row. It returns null when the query gives no
    * cursor or no rows. The finally block closes the cursor on every path, including when
    * getColumnIndexOrThrow throws.
    */
   public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

      Cursor cursor = null;
      final String column = MediaStore.Images.ImageColumns.DATA;
      final String[] projection = {column};

      try {
         cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
         if (cursor == null)
            return null;
         if (!cursor.moveToFirst())
            return null;
         int column_index = cursor.getColumnIndexOrThrow(column);
         return cursor.getString(column_index);
      } finally {
         if (cursor != null)
            cursor.close();
      }
   }

   /**
    * Removes every ASCII digit and keeps all other characters in order; for example "a1b2c"
    * becomes "abc".
    */
   public static String stripDigits(String source) {
      return source.replaceAll("[0-9]", "");
   }

   /**
    * Queries external images sorted by DATE_TAKEN descending and collects their DATA paths in that
    * order, so the newest photo comes first.
    */
   public static ArrayList<String> loadImagePaths(Context context) {
      imagePaths = new ArrayList<String>();
      Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN };
      Cursor cur = context.getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
      int indexName = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      // This lookup only makes a missing bucket column throw IllegalArgumentException; its index
      // is never used.
      cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
      while (cur.moveToNext()) {
         String path = cur.getString(indexName);
         imagePaths.add(path);
      }
      cur.close();
      return imagePaths;
   }

   /**
    * Any exception is caught and its stack trace printed, including the NullPointerException
    * thrown when no progress dialog has been shown yet.
    */
   public static void dismissProgress() {
      try {
         if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Loads a Facebook interstitial and shows it as soon as it loads. Errors and dismissal are
    * ignored, and the caller gets no signal either way.
    */
   public static void showFacebookInterstitial(final Context context) {
      final InterstitialAd interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_interestial_id));
      interstitialAd.setAdListener(new InterstitialAdListener() {
         @Override
         public void onInterstitialDisplayed(Ad ad) {

         }

         @Override
         public void onInterstitialDismissed(Ad ad) {

         }

         @Override
         public void onError(Ad ad, AdError adError) {

         }

         @Override
         public void onAdLoaded(Ad ad) {
            interstitialAd.show();
         }

         @Override
         public void onAdClicked(Ad ad) {

         }

         @Override
         public void onLoggingImpression(Ad ad) {

         }
      });
      // Loading is asynchronous; the listener set above is what shows the ad once it arrives.
      interstitialAd.loadAd();
   }

   /**
    * With a network it shows customDialog during the load, then closes it. It then either shows
    * the ad or, on error, calls onFinished at once; after a shown ad is dismissed, onFinished
    * runs. Without a network it shows only a toast, and the callback never runs.
    */
   public static void showFacebookAdWithCallback(final Context context, final AdCallback callback) {
      if (isNetworkAvailable(context)) {
         showCustomDialog(context);
         final InterstitialAd interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_interestial_id));
         interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
               dismissCustomDialog();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
               dismissCustomDialog();
               // Dismissal is the success path's single point where control returns to the caller.
               callback.onFinished();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
               dismissCustomDialog();
               callback.onFinished();
            }

            @Override
            public void onAdLoaded(Ad ad) {
               dismissCustomDialog();
               interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
         });
         interstitialAd.loadAd();
      } else {
         Toast.makeText(context, "Internet Connection Required !", Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Replaces the shared progressDialog with a new one. setCancelable(false) blocks the default
    * back-key cancel, so the key listener below dismisses it on back instead.
    */
   public static void showProgressDialog(Context context, String text) {
      progressDialog = new ProgressDialog(context);
      progressDialog.setMessage(text);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.show();
      progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
         @Override
         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
               progressDialog.dismiss();
               return true;
            }
            return false;
         }
      });
   }

   /**
    * With interstitial true, an ad is requested only when the counter reaches a multiple of
    * interstitialInterval: calls 1 to 4 load nothing and call 5 loads one. With false, an ad is
    * requested every time and the counter is left unchanged.
    */
   public static void maybeShowInterstitial(boolean interstitial, Context context) {
      if (interstitial) {
         interstitialCount++;
         if (interstitialCount % interstitialInterval == 0) {
            showAdmobInterstitial(context);
         }
      } else {
         showAdmobInterstitial(context);
      }
   }

   /**
    * True only when an active network exists and is connected or connecting; no active network
    * gives false.
    */
   public static boolean isNetworkAvailable(Context context) {
      ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo network = manager.getActiveNetworkInfo();
      return network != null && network.isConnectedOrConnecting();
   }

   /**
    * Like dismissProgress, this catches and prints any exception, including one thrown when
    * customDialog was never created.
    */
   public static void dismissCustomDialog() {
      try {
         if (customDialog.isShowing() && customDialog != null) {
            customDialog.dismiss();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Without a network it does nothing, not even a toast. With one, each call builds a new AdMob
    * interstitial from the interstitial_id string resource and requests an ad.
    */
   public static void showAdmobInterstitial(Context context) {
      if (isNetworkAvailable(context)) {
         final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(context);
         interstitial.setAdUnitId(context.getResources().getString(R.string.interstitial_id));
         AdRequest adRequest = new AdRequest.Builder()
                 .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
         interstitial.loadAd(adRequest);
         if (interstitial.isLoaded()) {
            interstitial.show();
         }
         interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
               // isLoaded is checked again before show, so show runs only on a loaded ad.
               if (interstitial.isLoaded()) {
                  interstitial.show();
               }
            }
         });
      }

   }

   /**
    * Without a network the callback never runs.
    */
   public static void showAdmobInterstitialWithCallback(Context context, final AdCallback callback) {

      // Works like showFacebookAdWithCallback but with AdMob: customDialog covers the load,
      // onAdLoaded closes it and shows the ad, and onFinished runs after the ad closes or when
      // loading fails.
      if (isNetworkAvailable(context)) {

         showCustomDialog(context);
         final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(context);
         interstitial.setAdUnitId(context.getResources().getString(R.string.interstitial_id));
         AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
         interstitial.loadAd(adRequest);
         if (interstitial.isLoaded()) {
            interstitial.show();
         }
         interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
               dismissCustomDialog();
               if (interstitial.isLoaded()) {
                  interstitial.show();
               }
            }

            @Override
            public void onAdClosed() {
               super.onAdClosed();
               // Closing the dialog first means the caller's onFinished runs with no overlay still
               // on screen.
               dismissCustomDialog();
               callback.onFinished();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
               dismissCustomDialog();
               callback.onFinished();
            }
         });
      } else {
         Toast.makeText(context, "Internet Connection Required !", Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Replaces the shared customDialog with a new dialog that uses a transparent window and the
    * dialog_custom layout. Outside touches and the default back cancel are turned off, and the key
    * listener dismisses the dialog on back. A dialog still showing from an earlier call is no
    * longer held by the field.
    */
   public static void showCustomDialog(Context context) {
      customDialog = new Dialog(context);
      customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      customDialog.setCancelable(false);
      customDialog.setContentView(R.layout.dialog_custom);
      customDialog.setCanceledOnTouchOutside(false);
      customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
         @Override
         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
               customDialog.dismiss();
               return true;
            }
            return false;
         }
      });
      customDialog.show();
   }

}
