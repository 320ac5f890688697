/*
 * Shows a grid of image paths from AdHelper.loadImagePaths and sends the tapped image, or one
 * picked through the gallery menu item, to CropImageIntentBuilder for cropping into a cache file.
 * Picks and crops both return through onActivityResult. A crop that comes back with RESULT_OK is
 * decoded into AdHelper.thumbnailBitmap. The activity then returns RESULT_OK to its caller when
 * started with the "reopen" extra set, and opens EditFrameActivity otherwise.
 */
package com.velvovex.hindistatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.AdHelper;
import com.CropImageIntentBuilder;
import com.GalleryAdapter;
import com.ToolbarBaseActivity;
import com.google.android.gms.ads.AdView;
import com.velvovex.hindistatus.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryListActivity extends ToolbarBaseActivity {
    private GridView gridView;

    private AdView adView;

    /**
     * True when a caller wants the crop back as a result; read once in onCreate, and false when
     * the extra is absent.
     */
    private boolean reopenMode;

    private void handleCropResult(int resultCode, Intent data) {
        // Only RESULT_OK and 404 are handled; any other code, such as a cancelled crop, leaves the
        // screen as it is.
        if (resultCode == RESULT_OK) {
            // Resolves the output Uri to a file path, decodes it and stores the bitmap in the
            // static AdHelper.thumbnailBitmap for other screens to read.
            Uri croppedImage = CropImageIntentBuilder.getOutputUri(data);
            String real = AdHelper.getRealPathFromUri(getApplicationContext(), croppedImage);
            AdHelper.thumbnailBitmap = BitmapFactory.decodeFile(real);
            if (reopenMode) {
                setResult(RESULT_OK);
                finish();
            } else {

                openEditFrame();
            }
        } else if (resultCode == 404) {
            // crop error
            Throwable error = CropImageIntentBuilder.getError(data);
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void startCrop(Uri imageUri) {
        // Every crop writes to the same "Cropped" file in this activity's cache directory,
        // replacing the previous result.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "Cropped"));
        CropImageIntentBuilder.newInstance(imageUri, outputUri).startCrop(this);
    }

    private void cropImage(Uri imageUri, Activity activity) {
        // Same output file name as startCrop, but in the given activity's cache; the only caller
        // passes this activity, so it is the same directory.
        Uri outputUri = Uri.fromFile(new File(activity.getCacheDir(), "Cropped"));
        CropImageIntentBuilder.newInstance(imageUri, outputUri).startCrop(activity);
    }

    private void openEditFrame() {
        Intent intent = new Intent(getApplicationContext() , EditFrameActivity.class);
        // With CLEAR_TOP, if EditFrameActivity is already in the task, the activities above it are
        // closed and it comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // EditFrameActivity loads its frames from "dVideoPath": hand on the one this screen got.
        intent.putExtra("dVideoPath", getIntent().getStringExtra("dVideoPath"));
        startActivity(intent);
    }

    public void startCropWith(final Uri imageUri, final Activity activity) {
        cropImage(imageUri, activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9162: image picked, 6709: crop finished
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            startCrop(imageUri);
         } else if (requestCode == 6709) {
            handleCropResult(resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        gridView = findViewById(R.id.gridGallery);
        // Final so the click listener can read it; grid positions index this list directly.
        final ArrayList<String> imagePaths = AdHelper.loadImagePaths(this);
        gridView.setAdapter(new GalleryAdapter(this, imagePaths));

        reopenMode = getIntent().getExtras().getBoolean("reopen", false);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the tapped path into a file Uri and starts the crop; the result arrives
                // later in onActivityResult.
                startCropWith(Uri.fromFile(new File(imagePaths.get(position))), GalleryListActivity.this);
                onImagePicked();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu carries the gallery item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.gallery:
                // Opens the image picker; the picked image returns through onActivityResult and is
                // then cropped.
                CropImageIntentBuilder.startPickImage(this);
                break;

            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
