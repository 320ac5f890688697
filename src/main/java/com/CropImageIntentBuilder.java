package com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.velvovex.hindistatus.Cropper.CropImageActivity;
import com.velvovex.hindistatus.R;

/**
 * Builds an intent for CropImageActivity. The source URI goes in as the intent data and the
 * destination URI under the "output" extra.
 */
public class CropImageIntentBuilder {

    private Intent intent = new Intent();


    private CropImageIntentBuilder(Uri source, Uri output) {
        this.intent.setData(source);
        // The "output" key must match the one getOutputUri reads from the result intent.
        this.intent.putExtra("output", output);
    }

    private static Intent createPickIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public static Uri getOutputUri(Intent data) {
        return data.getParcelableExtra("output");
    }


    /**
     * Create crop image builder for the given image uri
     * @param source the uri to the image to crop
     * @param output the uri the cropped image is written to
     * @return the builder instance
     */
    public static CropImageIntentBuilder newInstance(Uri source, Uri output) {
        return new CropImageIntentBuilder(source, output);
    }

    /**
     * Get error that failed crop operation - returned in the result intent.
     * @param success the success intent received in onActivityResult
     * @return the failure exception or null if no failure occurred
     */
    public static Throwable getError(Intent success) {
        // Returns null when the result carries no "error" extra.
        return (Throwable) success.getSerializableExtra("error");
    }

    /**
     * Show standard chooser error if there are no compatible apps to pick image from
     * @param context context to be used for Toast message creation
     */
    private static void showPickError(Context context) {
        Toast.makeText(context.getApplicationContext(), R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Start gallery picker for image to start crop operation on.
     * @param activity the activity to be used to start activity for result
     */
    public static void startPickImage(Activity activity) {
        // Default request code 9162. A caller checking onActivityResult must compare against this
        // same value.
        startPickImageForResult(activity, 9162);
    }

    /**
     * Start gallery picker for image to start crop operation on.
     * @param activity the activity to be used to start activity for result
     * @param requestCode the request id returned to the caller activity
     */
    public static void startPickImageForResult(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(createPickIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            showPickError(activity);
        }
    }



    /**
     * Build crop intent for the current builder options to start activity for result<br>
     * The activity that is set to get the result should handle the crop result<br>
     *
     * @param context the context to be used to create the intent
     */
    public Intent getCropIntent(Context context) {
      // Sets the component on the intent the builder holds, so every call returns the same Intent
      // instance.
      this.intent.setClass(context, CropImageActivity.class);

        return intent;
    }

    /**
     * Start crop image activity for the built parameters for the given context<br>
     * The activity that is set to get the result should handle the crop result<br>
     *
     * @param activity the activity to start the activity for result from
     */
    public void startCrop(Activity activity) {
        // Default request code 6709. The result arrives in onActivityResult under this value.
        startCropForResult(activity, 6709);
    }

    /**
     * Start crop image activity for given image and builder parameters.
     * @param activity the activity to start the activity with result
     * @param requestCode the request id to get onto the caller activity after cropping the image
     */
    public void startCropForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(getCropIntent(activity), requestCode);
    }
}
