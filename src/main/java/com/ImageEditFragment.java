/*
 * Runs a photo editing screen in which a photo in editImageView sits under a frame image inside
 * editorFrame, with stickers and text overlays added on top. initViews, called from onCreateView,
 * wires the tool buttons and sliders, requests the frame list through loadFrame and fills the
 * sticker strip from assets; parseFrames later builds the frame strip and shows the first frame.
 * The tool buttons share onClick, which shows one settings panel and hides the others. Saving
 * captures editorFrame as a bitmap, trims its empty border, writes a JPEG in SaveImageTask and
 * opens CreationActivity. Static lists and AdHelper fields carry state between instances and
 * screens.
 */
package com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdView;
import com.velvovex.hindistatus.Activity.CreationActivity;
import com.velvovex.hindistatus.Activity.DPStatusActivity;
import com.velvovex.hindistatus.Activity.GalleryListActivity;
import com.velvovex.hindistatus.R;
import com.velvovex.hindistatus.View.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Tool buttons and the editor frame send their taps to onClick here. stickerIds, textViews and
 * activeTextView keep track of the overlays added to editorFrame.
 */
public class ImageEditFragment extends BaseFragment implements View.OnClickListener {
 private LinearLayout fontListLayout, stickerButtonLayout, colorListLayout, textButtonLayout, cameraButtonLayout, galleryButtonLayout;
    private LinearLayout contrastLayout, brightnessLayout, contrastButtonLayout, doneButtonLayout, colorLayout, opacityLayout, stickerLayout, flipButtonLayout, rotateButtonLayout, brightnessButtonLayout, opacityButtonLayout, colorFilterButtonLayout, colorFilter1ButtonLayout;
    private LinearLayout snapTextLayout, frameLayout, colorFilterLayout;
    /**
     * Frame image URLs in frame strip order, so a strip position indexes this list. It is static
     * and outlives one fragment instance, so initViews clears it before each refill.
     */
    public static ArrayList<String> frameUrls = new ArrayList<>();
    private int textColor;
    private GridView fontGrid;
    private GridView colorGrid;
    private Typeface selectedTypeface;
    TextAddListener textAddListener;
    /**
     * gravityMode picks the alignment the next align tap applies: 0 gives right, 1 gives left and
     * 2 gives center. lastStickerNumber is the last asset number that setupStickerList loads.
     */
    private int gravityMode, unused, textSize, stickerResId, lastStickerNumber;
    private Bundle resultExtras;
    private InputMethodManager inputMethodManager;
    private EditText textInput;
    private ArrayList<View> textViews;
    private FrameLayout editorFrame;
    private TextView brightnessText;
    /**
     * Overwritten, together with canvas, by every viewToBitmap call, so it holds only the most
     * recent capture.
     */
    private static Bitmap drawBitmap;
    ImageView doneButton;
    private ImageView gravityButton;
    private int stickerId;
    ColorMatrix colorMatrix;
    /**
     * Row-major 4x5 color matrix that starts as identity. Entries 4, 9 and 14 are the red, green
     * and blue offsets that setBrightness rewrites; every other entry stays as set here.
     */
    public float[] colorMatrixValues = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
    private ImageView frameImageView, editImageView;
    private HorizontalListView stickerListView, frameListView;
    /**
     * Sticker bitmaps in strip order, so a strip position indexes this list directly. It is
     * static, so initViews clears it before setupStickerList refills it.
     */
    public static ArrayList<Bitmap> stickerBitmaps;
    DoneListener textEditListener;
    private static Canvas canvas;
    LinearLayout mainLayout;
    /**
     * Frame name and URL pairs from the last parsed JSON array. parseFrames clears it before
     * adding.
     */
    public static ArrayList<KeyValue> frameItems;
    /**
     * The one text overlay in edit mode, or null before any overlay has been added.
     */
    private EditableTextView activeTextView;
    /**
     * The sticker view created most recently, either from the strip or from a sticker result.
     */
    private ImageItemView currentStickerView;
    ImageView colorButton;
    ImageView keyboardButton, fontButton;
    /**
     * Set on the main thread in SaveImageTask.onPreExecute and read by doInBackground, which
     * writes it to the file.
     */
    Bitmap finalBitmap;
    public static String cacheUri, cacheFilePath;
    private TextView contrastText;
    String frameUrl;
    private AdView adView;

    /**
     * Implemented in the instance initializer. The done button in showTextDialog calls it with the
     * entered text, the textColor field and the selectedTypeface field.
     */
    public interface TextAddListener {
        void addText(String text, int color, Typeface typeface);
    }

    /**
     * Builds a fully opaque color from a hue in degrees and a saturation and value from 0 to 1.
     * Hue 0 and hue 360 give the same red.
     */
    public static int toHsvColor(float hue, float saturation, float value) {
        return Color.HSVToColor(255, new float[]{hue, saturation, value});
    }

    /**
     * Captures editorFrame as it is currently drawn and cuts away the border in which every pixel
     * has the ARGB value 0. SaveImageTask.onPreExecute calls it, so it runs on the main thread.
     */
    private Bitmap getTrimmedBitmap() {
        // The drawing cache must be on for getDrawingCache to return the frame's current
        // rendering.
        editorFrame.setDrawingCacheEnabled(true);
        final Bitmap originalBitmap = Bitmap.createBitmap(editorFrame.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            originalBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        // The cache is turned off again once the bitmap has been copied from it.
        editorFrame.setDrawingCacheEnabled(false);
        int height = originalBitmap.getHeight();
        int width = originalBitmap.getWidth();
        // Each bound starts at the full size. If leftEnd still equals width after the scan, no
        // content pixel was found.
        int leftEnd = width;
        int rightEnd = width;
        int topEnd = height;
        int bottomEnd = height;

        // Scans column by column. leftEnd and topEnd end as the smallest x and y of a content
        // pixel. rightEnd and bottomEnd end as the smallest width - 1 - x and height - 1 - y.
        for(int x=0; x< width; x++) {
            for(int y=0; y< height; y++) {
                // The whole ARGB int is compared with 0, so a transparent pixel that has color
                // bits set still counts as content.
                if (originalBitmap.getPixel(x, y) != 0) {
                    if(x<leftEnd) {
                        leftEnd = x;
                    }
                    if(width-x-1 < rightEnd) {
                        rightEnd = width-x-1;
                    }
                    if (y < topEnd){
                        topEnd = y;
                    }
                    if (height-y-1 < bottomEnd){
                        bottomEnd = height-y-1;
                    }

                }
            }
        }
        // Logs the four margins found, in pixels from each edge.
        Log.d("Trimed bitmap","left:"+leftEnd+" right:"+rightEnd+" top:"+topEnd+" bottom:"+bottomEnd);
        // With no content pixel there is nothing to trim.
        if (leftEnd == width) {
            return originalBitmap;
        }
        // Example: width 100 with content from x 10 to x 89 gives leftEnd 10 and rightEnd 100 - 89
        // - 1 = 10. The crop then starts at x 10 and is 100 - 10 - 10 = 80 wide, covering columns
        // 10 through 89. Rows are cut the same way.
        return Bitmap.createBitmap(originalBitmap, leftEnd, topEnd,
                width - leftEnd - rightEnd, height - topEnd - bottomEnd);
    }

    /**
     * Crops the bitmap to the bounding box of its non-transparent pixels,
     * or returns null when every pixel is transparent.
     */
    public static Bitmap cropToContent(Bitmap bmp) {
        // smallX and smallY start past the last index and largeX and largeY start at -1, so the
        // first content pixel moves both pairs. With no content, largeX stays below smallX and the
        // method returns null.
        int smallX = bmp.getWidth(), smallY = bmp.getHeight();
        int largeX = -1, largeY = -1;
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                // The shift binds tighter than the mask, so this is (pixel >> 24) & 0xFF, the
                // alpha byte; the mask drops the sign bits that the shift copies in. For
                // 0x80FF0000 the shift gives 0xFFFFFF80 and the mask leaves 0x80, which is alpha
                // 128.
                if ((bmp.getPixel(x, y) >> 24 & 0xFF) > 0) {
                    smallX = x < smallX ? x : smallX;
                    if (x > largeX) {
                        largeX = x;
                    }
                    smallY = y < smallY ? y : smallY;
                    if (y > largeY) {
                        largeY = y;
                    }
                }
            }
        }
        // The bounds are inclusive, hence the + 1: content from x 3 to x 7 gives a crop 5 pixels
        // wide.
        return largeX >= smallX && largeY >= smallY
                ? Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1)
                : null;
    }

    /**
     * Mode 1 negates y and mirrors the image top to bottom; mode 2 negates x and mirrors it left
     * to right. Any other mode returns null. The filter flag asks for a smoothed result.
     */
    public static Bitmap flipBitmap(Bitmap b, int mode) {
        Matrix matrix = new Matrix();
        if (mode == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (mode == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }


    /**
     * Draws a view into a new ARGB_8888 bitmap at the view's own size. A view with no measured
     * height, such as an ImageView just created in code, is first measured and then laid out at 0,
     * 0. A view that is already measured keeps its position and is drawn at its current size.
     */
    public static Bitmap viewToBitmap(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            drawBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(drawBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
            return drawBitmap;
        }
        // Width and height must both be above 0, or Bitmap.createBitmap throws.
        drawBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(drawBitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return drawBitmap;
    }

    /**
     * Returns null when the asset cannot be opened or decoded. The stream then stays null, and
     * BitmapFactory.decodeStream returns null for it. An opened stream is closed after decoding.
     */
    private Bitmap loadAssetBitmap(String name) {
        // name is a path under the assets folder, for example Stickers/sticker_77.png.
        AssetManager assetManager = getActivity().getAssets();
        InputStream stream = null;
        try {
            stream = assetManager.open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try {
            if (stream != null) stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds the palette shown in the color grid.
     */
    public static ArrayList createColorList() {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i <= 360; i += 20) colors.add(toHsvColor(i, 1f, 1f)); //full saturation
        for (int i = 0; i <= 360; i += 20) { //lighter tints
            colors.add(toHsvColor(i, 0.25f, 1f));
            colors.add(toHsvColor(i, 0.5f, 1f));
            colors.add(toHsvColor(i, 0.75f, 1f));
        }
        for (int i = 0; i <= 360; i += 20) { //darker shades
            colors.add(toHsvColor(i, 1f, 0.5f));
            colors.add(toHsvColor(i, 1f, 0.75f));
        }
        for (float i = 0.0f; i <= 1.0f; i += 0.1f) colors.add(toHsvColor(0.0f, 0.0f, i)); //grayscale
        return colors;
    }

    /**
     * Adds progress - 255 to the red, green and blue of every pixel through colorMatrixValues.
     * Progress 255 leaves the photo unchanged and progress 300 adds 45 to each channel.
     * setColorFilter replaces the view's current filter, so a contrast or overlay filter set
     * earlier is dropped, and the contrast slider drops this one in the same way.
     */
    private void setBrightness(ImageView img, int progress) {
        float offset = progress - 255;
        colorMatrixValues[4] = offset;
        colorMatrixValues[9] = offset;
        colorMatrixValues[14] = offset;
        img.setColorFilter(new ColorMatrixColorFilter(colorMatrixValues));

    }

    /**
     * Takes edit mode from the current text overlay and gives it to textView, so at most one
     * overlay is in edit mode at a time. textView must not be null.
     */
    private void setActiveTextView(EditableTextView textView) {
        if (this.activeTextView != null) {
            this.activeTextView.setInEdit(false);
        }
        this.activeTextView = textView;
        this.activeTextView.setInEdit(true);
    }

    /**
     * Draws the view at its current laid-out size. The view must already be laid out with a width
     * and height above 0, or Bitmap.createBitmap throws.
     */
    private Bitmap drawViewToBitmap(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Scales each color channel by c = value + 1 and adds an offset chosen so mid gray stays
     * fixed: 127.5 * c + 0.5 * (1 - c) * 255 = 127.5. Alpha passes through unchanged. Value 0.5
     * gives c 1.5 and offset -63.75, so a channel of 200 becomes 236.25 and a channel of 50
     * becomes 11.25.
     */
    private static void setContrast(ColorMatrix matrix, float value) {
        float contrast = value + 1.f;
        float offset = .5f * (1.0f - contrast) * 255.0f;
        matrix.set(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0
        });
    }

    /**
     * Appends the URL of every entry in frameItems to frameUrls and binds the frame strip to that
     * list. A tap loads the URL at the tapped position with Picasso into frameImageView, or shows
     * a toast if the load fails.
     */
    private void setupFrameList() {
        for (int i = 0; i < frameItems.size(); i++) {
            frameUrls.add(frameItems.get(i).getValue());
        }
        FrameListAdapter frameAdapter = new FrameListAdapter(getActivity(), frameUrls);
        frameListView.setAdapter(frameAdapter);
        frameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                String frameUrl = frameUrls.get(position);
                Picasso.with(getActivity())
                        .load(frameUrl)
                        .into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap loadedBitmap, Picasso.LoadedFrom loadedFrom) {
                                frameImageView.setImageBitmap(loadedBitmap);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                Toast.makeText(getActivity(), "Check Internet !", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeholderDrawable) {

                            }
                        });

            }
        });
    }

    /**
     * Fills stickerBitmaps from assets and binds the sticker strip to it. Each tap on the strip
     * adds a new sticker view to editorFrame.
     */
    private void setupStickerList() {
        // Loads sticker_77.png through sticker_<lastStickerNumber>.png inclusive, 74 bitmaps with
        // lastStickerNumber at 150. An asset that fails to load adds a null entry.
        for (int i = 77; i <= lastStickerNumber; i++) {
            stickerBitmaps.add(loadAssetBitmap("Stickers/sticker_" + i + ".png"));
        }
        StickerAdapter stickerAdapter = new StickerAdapter(getActivity(), stickerBitmaps);
        stickerListView.setAdapter(stickerAdapter);
        stickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Every tap builds a new view, so tapping the same strip item twice gives two
                // stickers.
                currentStickerView = new ImageItemView(getActivity());
                // The adapter was built on stickerBitmaps, so the position indexes it directly. An
                // entry may be null if its asset failed to load.
                Bitmap stickerBitmap = stickerBitmaps.get(position);
                currentStickerView.setImageBitmap(stickerBitmap);
                Random r = new Random();
                // A random id made non-negative. It is the key the listeners below pass to
                // editorFrame.findViewById.
                stickerId = r.nextInt();
                if (stickerId < 0) {
                    stickerId = -stickerId;
                }
                currentStickerView.setId(stickerId);
                // stickerIds is the only record of added stickers. The touch listeners and
                // hideStickerControls find stickers by these ids.
                stickerIds.add(stickerId);
                currentStickerView.setTouchListener(new BaseItemView.TouchListener() {
                    @Override
                    public void onTouched(int id) {
                        // Hides the controls of every recorded sticker, then shows them again only
                        // on the sticker whose id matches the touched id, so only that sticker
                        // shows its controls.
                        for (int i = 0; i < stickerIds.size(); i++) {
                            View stickerView = editorFrame.findViewById(stickerIds.get(i));
                            if (stickerView instanceof ImageItemView) {
                                ((ImageItemView) stickerView).setControlItemsHidden(true);
                            }
                            if (stickerView instanceof ControlStickerView) {
                                ((ControlStickerView) stickerView).setControlItemsHidden(true);
                            }
                            // findViewById returns null for an id that is no longer in the frame.
                            // The instanceof checks skip null, and this catch absorbs the
                            // exception from getId.
                            try {
                                if (stickerView.getId() == id) {
                                    if (stickerView instanceof ImageItemView) {
                                        ((ImageItemView) stickerView).setControlItemsHidden(false);
                                    }
                                }
                            } catch (Exception ex) {
                            }

                        }
                    }
                });
                // A click shows this sticker's controls without hiding the controls of the others.
                currentStickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ImageItemView) v).setControlItemsHidden(false);
                    }
                });
                onTextDialogClosed();
                // The sticker is added as the last child, so it is drawn above the photo, the
                // frame and earlier overlays.
                editorFrame.addView(currentStickerView);
            }
        });
    }

    /**
     * Ends text edit mode through textEditListener, then hides the controls of every sticker whose
     * id is recorded; an id with no matching view finds null and is skipped. Called before another
     * tool opens and before saving.
     */
    private void hideStickerControls() {
        this.textEditListener.onDone();
        for (int i = 0; i < stickerIds.size(); i++) {
            View stickerView = editorFrame.findViewById(stickerIds.get(i));
            if (stickerView instanceof ImageItemView) {
                ((ImageItemView) stickerView).setControlItemsHidden(true);
            }
            if (stickerView instanceof ControlStickerView) {
                ((ControlStickerView) stickerView).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Request code 6 sends the result to the case 6 branch of onActivityResult, which shows
     * AdHelper.thumbnailBitmap again.
     */
    private void openGallery() {
        Intent intent = new Intent(getActivity(), GalleryListActivity.class);
        intent.putExtra("reopen", true);
        startActivityForResult(intent, 6);
    }


    /**
     * Saving needs a photo. When AdHelper.thumbnailBitmap is null, a snackbar offers to open the
     * gallery and SaveImageTask is not started.
     */
    private void saveImageInCache() {
        Log.v("TAG", "saveImageInCache is called");
        if (AdHelper.thumbnailBitmap != null) {
            new SaveImageTask().execute();
        } else {
            Snackbar.make(getView(), "Select Image First !", Snackbar.LENGTH_LONG)
                    .setAction("Select", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openGallery();
                        }
                    }).show();
        }
    }

    /**
     * Hides every settings panel and asks before leaving. Yes passes the back press to the
     * activity; no only closes the dialog, and the edits stay.
     */
    @Override
    public void onBackKey() {
        contrastLayout.setVisibility(View.GONE);
        brightnessLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        colorFilterLayout.setVisibility(View.GONE);
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to exit without saving image?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }


    /**
     * position indexes HomeFragment.statusList, and its URL is fetched as a JSON array of
     * frames. Without a network only a toast is shown.
     */
    public void loadFrame(int position) {
        // The list item's getDuration value is used as the request URL and also as the Volley
        // request tag.
        frameUrl = HomeFragment.statusList.get(position).getDuration();
        if (AdHelper.isNetworkAvailable(getActivity())) {
            AdHelper.showProgressDialog(getActivity(), "Loading Data..");
            JsonArrayRequest request = new JsonArrayRequest(frameUrl, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {
                    // The progress dialog is closed before the isAdded check, so it closes even
                    // when the screen has already been left.
                    AdHelper.dismissProgress();
                    // The fragment may have been left before the answer came.
                    if (isAdded()) {
                        parseFrames(jsonArray);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AdHelper.dismissProgress();
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Server Under Maintenance..", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            RequestQueueManager.getInstance().addToRequestQueue(request, frameUrl);
        } else {
            Toast.makeText(getActivity(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sets up the whole screen from the inflated layout. It binds views and listeners, hides every
     * panel except the frame strip, starts the frame request, resets the counters and fills the
     * sticker strip. It runs on each onCreateView.
     */
    void initViews(View view) {
        mainLayout = view.findViewById(R.id.mainLin);
        editorFrame = view.findViewById(R.id.main_frm);
        editImageView = view.findViewById(R.id.iv_img);
        // Shows AdHelper.thumbnailBitmap, which may be null until a photo is picked; the flip tool
        // and saveImageInCache check for null.
        editImageView.setImageBitmap(AdHelper.thumbnailBitmap);
        editImageView.setOnTouchListener(new PhotoTouchListener());
        // Tapping the photo closes every settings panel.
        editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
            }
        });
        frameImageView = view.findViewById(R.id.iv_frm);
        doneButtonLayout = view.findViewById(R.id.iv_done);
        stickerButtonLayout = view.findViewById(R.id.iv_sticker);
        textButtonLayout = view.findViewById(R.id.iv_text);
        cameraButtonLayout = view.findViewById(R.id.iv_camera);
        galleryButtonLayout = view.findViewById(R.id.iv_gallery);
        flipButtonLayout = view.findViewById(R.id.iv_flip);
        rotateButtonLayout = view.findViewById(R.id.iv_rotate);
        contrastButtonLayout = view.findViewById(R.id.iv_contrast);
        brightnessButtonLayout = view.findViewById(R.id.iv_brightness);
        colorFilterButtonLayout = view.findViewById(R.id.iv_colorfilter);
        colorFilter1ButtonLayout = view.findViewById(R.id.iv_colorfilter1);
        opacityButtonLayout = view.findViewById(R.id.iv_opacity);
        contrastLayout = view.findViewById(R.id.llSeek);
        brightnessLayout = view.findViewById(R.id.llSeekBright);
        colorLayout = view.findViewById(R.id.llSeekColor);
        colorFilterLayout = view.findViewById(R.id.llSeekColorfilter);
        opacityLayout = view.findViewById(R.id.llSeekOpacity);
        frameLayout = view.findViewById(R.id.llFrameList);
        stickerLayout = view.findViewById(R.id.llStickerList);
        stickerListView = view.findViewById(R.id.listStickers);
        frameListView = view.findViewById(R.id.listFrames);
        snapTextLayout = view.findViewById(R.id.iv_SnapText);
        // Every tool button and the frame itself go to onClick, which switches on the view id.
        snapTextLayout.setOnClickListener(this);
        stickerButtonLayout.setOnClickListener(this);
        textButtonLayout.setOnClickListener(this);
        cameraButtonLayout.setOnClickListener(this);
        galleryButtonLayout.setOnClickListener(this);
        flipButtonLayout.setOnClickListener(this);
        rotateButtonLayout.setOnClickListener(this);
        contrastButtonLayout.setOnClickListener(this);
        brightnessButtonLayout.setOnClickListener(this);
        colorFilterButtonLayout.setOnClickListener(this);
        colorFilter1ButtonLayout.setOnClickListener(this);
        opacityButtonLayout.setOnClickListener(this);
        editorFrame.setOnClickListener(this);
        doneButtonLayout.setOnClickListener(this);
        contrastLayout.setVisibility(View.GONE);
        brightnessLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        // Only the frame strip starts visible, so the screen opens on the frame choice.
        frameLayout.setVisibility(View.VISIBLE);
        stickerLayout.setVisibility(View.GONE);
        colorFilterLayout.setVisibility(View.GONE);
        // The frame list to load is chosen by the "position" argument, or index 0 when there are
        // no arguments.
        int frameIndex = 0;
        Bundle args = getArguments();
        if (args != null) {
            frameIndex = args.getInt("position", 0);
        }
        // Volley answers on the main thread only after this method returns, so the clears at the
        // end of this method happen before parseFrames fills the lists.
        loadFrame(frameIndex);
        // The counters restart with each new view. The parity of flipCount decides whether the
        // flip tool shows the mirrored photo.
        rotateCount = 0;
        flipCount = 0;
        colorIndexSwitch = 0;
        editStarted = true;
        // The contrast slider writes into the shared colorMatrix field and shows the raw progress
        // number next to it.
        SeekBar seek = view.findViewById(R.id.seekBarContrast);
        contrastText = view.findViewById(R.id.txtContrastP);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                // Progress divided by 180 is the amount added to a
                                                // factor of 1. Progress 90 gives 0.5, a factor of
                                                // 1.5; progress 0 leaves the photo unchanged.
                                                float value = (float) progress / 180;
                                                setContrast(colorMatrix, value);
                                                // This replaces any brightness or overlay filter
                                                // already on the photo.
                                                editImageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                                                contrastText.setText(progress + "");
                                            }

                                            @Override
                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        }
        );
        SeekBar seekBright = view.findViewById(R.id.seekBarBright);
        brightnessText = view.findViewById(R.id.txtBrightP);
        seekBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                  @Override
                                                  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                      setBrightness(editImageView, progress);
                                                      // Progress 255, neutral in setBrightness, is shown as 0.
                                                      if (progress == 255) {
                                                          brightnessText.setText(0 + "");
                                                      } else if (progress > 255) {
                                                          // Shows the offset from 255 as a percentage of 510:
                                                          // progress 382 shows 24 and 100 shows -30.
                                                          brightnessText.setText(((int) ((float) (progress - 255) / 510 * 100)) + "");
                                                      } else {
                                                          brightnessText.setText(((int) ((float) (progress - 255) / 510 * 100)) + "");
                                                      }

                                                  }

                                                  @Override
                                                  public void onStartTrackingTouch(SeekBar seekBar) {

                                                  }

                                                  @Override
                                                  public void onStopTrackingTouch(SeekBar seekBar) {

                                                  }
                                              }
        );
        SeekBar seekBarColor = view.findViewById(R.id.seekBarColor);
        seekBarColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                    @Override
                                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                        Random r = new Random();
                                                        // Progress 0 removes the tint. Any other change
                                                        // picks a new random color with each channel from 0
                                                        // to 254, so dragging the slider keeps changing the
                                                        // color rather than moving along a scale.
                                                        if (progress == 0) {
                                                            frameImageView.clearColorFilter();
                                                        } else {
                                                            int rcolor = r.nextInt(255);
                                                            int gcolor = r.nextInt(255);
                                                            int bcolor = r.nextInt(255);
                                                            // Only frameImageView is tinted, not the photo;
                                                            // MULTIPLY blends the frame toward the chosen color.
                                                            frameImageView.setColorFilter(new PorterDuffColorFilter(Color.rgb(rcolor, gcolor, bcolor), PorterDuff.Mode.MULTIPLY));
                                                        }
                                                    }

                                                    @Override
                                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                                    }

                                                    @Override
                                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                                    }
                                                }
        );
        SeekBar seekBarColorFilter = view.findViewById(R.id.seekBarColorfilter);
        seekBarColorFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                          @Override
                                                          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                                              Random r = new Random();
                                                              // Uses the same random color scheme as the frame
                                                              // tint, but on the photo with OVERLAY, and it
                                                              // replaces any contrast or brightness filter there.
                                                              if (progress == 0) {
                                                                  editImageView.clearColorFilter();
                                                              } else {
                                                                  int rcolor = r.nextInt(255);
                                                                  int gcolor = r.nextInt(255);
                                                                  int bcolor = r.nextInt(255);
                                                                  editImageView.setColorFilter(new PorterDuffColorFilter(Color.rgb(rcolor, gcolor, bcolor), PorterDuff.Mode.OVERLAY));
                                                              }
                                                          }

                                                          @Override
                                                          public void onStartTrackingTouch(SeekBar seekBar) {

                                                          }

                                                          @Override
                                                          public void onStopTrackingTouch(SeekBar seekBar) {

                                                          }
                                                      }
        );
        SeekBar seekBarOpacity = view.findViewById(R.id.seekBarOpacity);
        // The range matches ImageView.setAlpha(int), where 0 is transparent and 255 opaque; the
        // frame starts fully opaque.
        seekBarOpacity.setMax(255);
        seekBarOpacity.setProgress(255);
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                      @Override
                                                      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                          // Only the frame image fades; the photo keeps its
                                                          // opacity.
                                                          frameImageView.setAlpha(progress);
                                                      }

                                                      @Override
                                                      public void onStartTrackingTouch(SeekBar seekBar) {

                                                      }

                                                      @Override
                                                      public void onStopTrackingTouch(SeekBar seekBar) {

                                                      }
                                                  }
        );
        // Both lists are static and can still hold entries from an earlier screen, so they are
        // emptied before the refill.
        frameUrls.clear();
        stickerBitmaps.clear();
        setupStickerList();
    }

    /**
     * Turns each array element into a KeyValue of frame_name and frame_url, then builds the frame
     * strip and shows the first frame. A missing field leaves only that field unset and the item
     * is still added. An element that is not an object stops parsing and returns before the strip
     * is built.
     */
    public void parseFrames(JSONArray jsonArray) {
        KeyValue keyValueItem;
        // frameItems is cleared here, while frameUrls is cleared in initViews.
        frameItems.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                keyValueItem = new KeyValue();
                try {
                    keyValueItem.setKey(jsonObject.getString("frame_name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    keyValueItem.setValue(jsonObject.getString("frame_url"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                frameItems.add(keyValueItem);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        setupFrameList();
        // With no frames, get(0) throws; the catch absorbs it and frameImageView keeps its current
        // image.
        try {
            Picasso.with(getActivity())
                    .load(frameUrls.get(0))
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap loadedBitmap, Picasso.LoadedFrom loadedFrom) {
                            frameImageView.setImageBitmap(loadedBitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            Toast.makeText(getActivity(), "Check Internet !", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeholderDrawable) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-screen dialog for typing a caption, with font, color and alignment choices.
     * Done passes the text to textAddListener, which adds a plain TextView to editorFrame.
     */
    protected void showTextDialog() {
        final Dialog d = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.edit_snap_dialog);
        // A transparent window background lets the layout's own background show through.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard together with the dialog.
        this.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final TextView previewText = new TextView(getActivity());
        // textInput is a field, so the listeners here and those in showTextEditor all use
        // whichever EditText was found last.
        this.textInput = d.findViewById(R.id.edittext);
        this.textInput.requestFocus();
        final LinearLayout fontList = d.findViewById(R.id.lyfontlist);
        fontList.setVisibility(View.GONE);
        final GridView fontGrid = d.findViewById(R.id.gvfontlist);
        // Grid position i maps to fontNames[i], loaded from the assets root.
        fontGrid.setAdapter(new FontAdapter(getActivity(), fontNames));
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // selectedTypeface is a field, so it stays set across dialogs and is passed to
                // addText even when no font is picked in this dialog.
                selectedTypeface = Typeface.createFromAsset(getActivity().getAssets(), fontNames[i]);
                textInput.setTypeface(selectedTypeface);
                previewText.setTypeface(selectedTypeface);
            }
        });
        final LinearLayout colorList = d.findViewById(R.id.lycolorlist);
        colorList.setVisibility(View.GONE);
        final GridView colorGrid = d.findViewById(R.id.gvcolorlist);
        // A new palette is built each time the dialog opens.
        final ArrayList colors = ImageEditFragment.createColorList();
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView swatch = (TextView) super.getView(position, convertView, parent);
                swatch.setBackgroundColor((int) colors.get(position));
                swatch.setText("");
                swatch.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) swatch.getLayoutParams();
                // Each swatch has a fixed size of 80 by 80 pixels.
                params.width = 80;
                params.height = 80;
                swatch.setLayoutParams(params);
                swatch.requestLayout();
                return swatch;
            }
        };
        colorGrid.setAdapter(adapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored in the textColor field, which addText receives. This dialog does not
                // reset it, so the last color picked carries over.
                textColor = (int) adapterView.getItemAtPosition(i);
                textInput.setTextColor(textColor);
                previewText.setTextColor(textColor);
            }
        });
        ImageView keyboardImg = d.findViewById(R.id.iv_keyboard);
        // The keyboard, font and color buttons share the bottom area: opening one closes the other
        // two.
        keyboardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                fontList.setVisibility(View.GONE);
                colorList.setVisibility(View.GONE);
            }
        });
        ImageView fontImg = d.findViewById(R.id.iv_fontstyle);
        fontImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontList.setVisibility(View.VISIBLE);
                colorList.setVisibility(View.GONE);
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });
        ImageView colorImg = d.findViewById(R.id.iv_color);
        colorImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorList.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.GONE);
            }
        });
        final ImageView gravityButton = d.findViewById(R.id.iv_gravity);
        gravityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // gravityMode is a field and is not reset when a dialog opens, so the next tap
                // continues the right, left, center cycle from where the last tap left it.
                if (gravityMode == 0) {
                    gravityMode = 1;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    textInput.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);
                } else if (gravityMode == 1) {
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    textInput.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                    gravityMode = 2;
                } else if (gravityMode == 2) {
                    gravityMode = 0;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.text_aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    previewText.setGravity(Gravity.CENTER);
                }
            }
        });
        ImageView done = d.findViewById(R.id.iv_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the empty check, so it closes even when the dialog
                // stays open.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String text = textInput.getText().toString();
                // An empty caption keeps the dialog open and shows a toast.
                if (text.isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Text !", Toast.LENGTH_SHORT).show();
                } else {
                    textAddListener.addText(text, textColor, selectedTypeface);
                    d.dismiss();
                }
            }
        });
        // The window size is set after show, so the dialog fills the screen in both directions.
        d.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = d.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public void onTextDialogClosed() {
    }

    /**
     * Opens the styled-text dialog. The text is drawn to a bitmap, cropped to its visible pixels
     * and placed in editorFrame as an EditableTextView that can be edited, deleted or moved to the
     * top. The text color resets to white each time the dialog opens.
     */
    protected void showTextEditor() {
        final Dialog d = new Dialog(getActivity());
        // The window is fetched before setContentView and used after show to size the dialog.
        Window window = d.getWindow();
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.text_layout);
        textColor = Color.WHITE;
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final TextView previewText = new TextView(getActivity());
        this.textInput = d.findViewById(R.id.edittext);
        this.textInput.requestFocus();
        // Unlike in showTextDialog, the panels and buttons are kept in fields, so their listeners
        // read the views of the latest dialog.
        this.fontListLayout = d.findViewById(R.id.lyfontlist);
        this.fontListLayout.setVisibility(View.GONE);
        this.fontGrid = d.findViewById(R.id.gvfontlist);
        this.fontGrid.setAdapter(new FontAdapter(getActivity(), fontNames));
        this.fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedTypeface = Typeface.createFromAsset(getActivity().getAssets(), fontNames[i]);
                textInput.setTypeface(selectedTypeface);
                previewText.setTypeface(selectedTypeface);
            }
        });
        this.colorListLayout = d.findViewById(R.id.lycolorlist);
        this.colorListLayout.setVisibility(View.GONE);
        this.colorGrid = d.findViewById(R.id.gvcolorlist);
        final ArrayList colors = ImageEditFragment.createColorList();
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView swatch = (TextView) super.getView(position, convertView, parent);
                swatch.setBackgroundColor((int) colors.get(position));
                swatch.setText("");
                swatch.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) swatch.getLayoutParams();
                params.width = 80;
                params.height = 80;
                swatch.setLayoutParams(params);
                swatch.requestLayout();
                return swatch;
            }
        };
        this.colorGrid.setAdapter(adapter);
        this.colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textColor = (int) adapterView.getItemAtPosition(i);
                textInput.setTextColor(textColor);
                previewText.setTextColor(textColor);
            }
        });
        this.keyboardButton = d.findViewById(R.id.iv_keyboard);
        this.keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);
            }
        });
        this.fontButton = d.findViewById(R.id.iv_fontstyle);
        this.fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontListLayout.setVisibility(View.VISIBLE);
                colorListLayout.setVisibility(View.GONE);
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });
        this.colorButton = d.findViewById(R.id.iv_color);
        this.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);
            }
        });
        this.gravityButton = d.findViewById(R.id.iv_gravity);
        this.gravityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gravityMode == 0) {
                    gravityMode = 1;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    textInput.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);
                } else if (gravityMode == 1) {
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    textInput.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                    gravityMode = 2;
                } else if (gravityMode == 2) {
                    gravityMode = 0;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    previewText.setGravity(Gravity.CENTER);
                }
            }
        });
        this.doneButton = d.findViewById(R.id.iv_done);
        // txtEnteredText belongs to this dialog's layout and is used only to render the text into
        // a bitmap.
        final TextView enteredText = d.findViewById(R.id.txtEnteredText);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // matches("") is true only for the empty string, so empty input keeps the dialog
                // open.
                if (textInput.getText().toString().matches("")) {
                    Toast.makeText(getActivity(), "Please enter text First", Toast.LENGTH_SHORT).show();
                } else {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    String text = textInput.getText().toString();
                    if (!text.isEmpty()) {
                        // enteredText copies the input's typeface, colors and gravity, so the
                        // bitmap shows the text as it was styled in the dialog.
                        enteredText.setText(text);
                        enteredText.setTypeface(textInput.getTypeface());
                        enteredText.setTextColor(textInput.getTextColors());
                        enteredText.setGravity(textInput.getGravity());
                        ImageView iv = new ImageView(getActivity());
                        // The text view is already laid out in the shown dialog and is drawn at
                        // its own size. The result is wrapped in a new ImageView, drawn again
                        // through viewToBitmap, cropped to the pixels with alpha above 0 and kept
                        // in AdHelper.previewBitmap.
                        iv.setImageBitmap(drawViewToBitmap(enteredText));
                        AdHelper.previewBitmap = viewToBitmap(iv);
                        AdHelper.previewBitmap = ImageEditFragment.cropToContent(AdHelper.previewBitmap);
                        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    } else {
                        Toast.makeText(getActivity(), "text empty", Toast.LENGTH_SHORT).show();
                    }
                    // setBitmap receives the bitmap just stored in AdHelper.previewBitmap.
                    final EditableTextView editabletextView = new EditableTextView(getActivity());
                    editabletextView.setBitmap(AdHelper.previewBitmap);
                    // The view covers the whole frame.
                    editorFrame.addView(editabletextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                    // textViews keeps the overlays in the order that onTop maintains.
                    // setActiveTextView then takes edit mode away from the previous overlay.
                    textViews.add(editabletextView);
                    setActiveTextView(editabletextView);
                    editabletextView.setOperationListener(new EditableTextView.OperationListener() {
                        @Override
                        public void onDelete() {
                            // Removing the overlay from both textViews and editorFrame keeps the
                            // two in step.
                            textViews.remove(editabletextView);
                            editorFrame.removeView(editabletextView);
                        }

                        @Override
                        public void onEdit(EditableTextView editableView) {
                            // activeTextView is already set here, because setActiveTextView ran
                            // when this overlay was added.
                            activeTextView.setInEdit(false);
                            activeTextView = editableView;
                            activeTextView.setInEdit(true);
                        }

                        @Override
                        public void onTop(EditableTextView editableView) {
                            // Moves the overlay to the end of textViews and leaves it alone if it
                            // is already last. Only the list changes; the child order in
                            // editorFrame stays as it is.
                            int index = textViews.indexOf(editableView);
                            if (index != textViews.size() - 1) {
                                EditableTextView textView = (EditableTextView) textViews.remove(index);
                                textViews.add(textViews.size(), textView);
                            }
                        }
                    });
                    // The dialog closes only after the overlay has been added.
                    d.dismiss();
                }
            }
        });
        d.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Ends edit mode on the active text overlay, if there is one, both through textEditListener
     * and directly.
     */
    void clearEditing() {
        this.textEditListener.onDone();
        if (activeTextView != null) {
            activeTextView.setInEdit(false);
        }
    }

    /**
     * Menu items are handled on the activity's toolbar, found by id. Add photo opens the gallery
     * and save runs saveImageInCache, each after closing panels and sticker controls.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Toolbar toolbar = getActivity().findViewById(R.id.dToolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both items close the contrast, brightness, color and opacity panels but leave
                // the sticker, frame and color filter panels as they are.
                switch (item.getItemId()) {
                    case R.id.menu_addphoto:
                        contrastLayout.setVisibility(View.GONE);
                        brightnessLayout.setVisibility(View.GONE);
                        colorLayout.setVisibility(View.GONE);
                        opacityLayout.setVisibility(View.GONE);
                        contrastLayout.setVisibility(View.GONE);
                        hideStickerControls();
                        // If starting the gallery fails, the error is only logged and the item
                        // still counts as handled.
                        try {
                            openGallery();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    case R.id.menu_save:
                        contrastLayout.setVisibility(View.GONE);
                        brightnessLayout.setVisibility(View.GONE);
                        colorLayout.setVisibility(View.GONE);
                        opacityLayout.setVisibility(View.GONE);
                        contrastLayout.setVisibility(View.GONE);
                        hideStickerControls();
                        saveImageInCache();
                        return true;

                }
                return false;
            }
        });
        // Inflates menu_save into the toolbar itself; onCreateOptionsMenu inflates the same menu
        // into the options menu.
        toolbar.inflateMenu(R.menu.menu_save);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Code 3 carries a drawable resource id under "stickerID". The sticker gets the same
            // id scheme and the same touch and click handling as a strip sticker.
            case 3:
                currentStickerView = new ImageItemView(getActivity());
                resultExtras = data.getExtras();
                // stickerResId keeps the last resource id received.
                stickerResId = resultExtras.getInt("stickerID");
                currentStickerView.setImageResource(stickerResId);
                Random r = new Random();
                stickerId = r.nextInt();
                if (stickerId < 0) {
                    stickerId = -stickerId;
                }
                currentStickerView.setId(stickerId);
                stickerIds.add(stickerId);
                currentStickerView.setTouchListener(new BaseItemView.TouchListener() {
                    @Override
                    public void onTouched(int id) {
                        // Same matching as for strip stickers: hide the controls of all stickers,
                        // then show them on the touched one.
                        for (int i = 0; i < stickerIds.size(); i++) {
                            View stickerView = editorFrame.findViewById(stickerIds.get(i));
                            if (stickerView instanceof ImageItemView) {
                                ((ImageItemView) stickerView).setControlItemsHidden(true);
                            }
                            if (stickerView instanceof ControlStickerView) {
                                ((ControlStickerView) stickerView).setControlItemsHidden(true);
                            }
                            try {
                                if (stickerView.getId() == id) {
                                    if (stickerView instanceof ImageItemView) {
                                        ((ImageItemView) stickerView).setControlItemsHidden(false);
                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }
                });
                currentStickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ImageItemView) v).setControlItemsHidden(false);
                    }
                });
                editorFrame.addView(currentStickerView);
                return;
            case 6:
                // After the gallery returns, AdHelper.thumbnailBitmap is shown again; flipCount
                // and the view's rotation are left as they were.
                editImageView.setImageBitmap(AdHelper.thumbnailBitmap);
                return;
            // Code 20 finishes the host activity when "ToHome" is true; otherwise the screen stays
            // open.
            case 20:
                resultExtras = data.getExtras();
                // resultExtras keeps the extras of the last result handled.
                if (resultExtras.getBoolean("ToHome")) {
                    getActivity().finish();
                    return;
                }
                return;
            default:
                return;
        }

    }

    /**
     * Most cases hide every settings panel and show at most their own before acting. The iv_text
     * case hides only four of the panels.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_SnapText:
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                hideStickerControls();
                showTextDialog();
                return;
            case R.id.iv_brightness:
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                return;
            // The camera button opens the same gallery screen as the add photo menu item.
            case R.id.iv_camera:
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                try {
                    openGallery();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.iv_colorfilter:
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                return;
            case R.id.iv_colorfilter1:
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.iv_contrast:
                contrastLayout.setVisibility(View.VISIBLE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                return;
            // Done closes every panel, hides sticker controls and ends text editing before
            // saveImageInCache captures the frame.
            case R.id.iv_done:
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                contrastLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                hideStickerControls();
                clearEditing();
                saveImageInCache();
                return;
            case R.id.iv_flip:
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                // Flipping always starts from AdHelper.thumbnailBitmap. An odd count shows it
                // mirrored left to right, an even count shows it as is. Rotation and color filters
                // are set on the view and survive a flip. Without a photo there is nothing to flip.
                if (AdHelper.thumbnailBitmap == null)
                    return;
                flipCount++;
                if (flipCount % 2 != 0) {
                    editImageView.setImageBitmap(flipBitmap(AdHelper.thumbnailBitmap, 2));
                } else {
                    editImageView.setImageBitmap(AdHelper.thumbnailBitmap);
                }

                return;
            // The gallery button only reopens the frame strip; it does not open the gallery
            // screen.
            case R.id.iv_gallery:
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                colorFilterLayout.setVisibility(View.GONE);
                return;
            case R.id.iv_opacity:
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.VISIBLE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                return;
            case R.id.iv_rotate:
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                // Each tap adds 90 degrees of rotation to the view, not to the bitmap. The
                // rotation survives flips and photo changes, and the drawn frame that the save
                // captures includes it.
                rotateCount++;
                editImageView.setRotation(editImageView.getRotation() + 90);
                return;
            case R.id.iv_sticker:
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                hideStickerControls();
                return;
            // The brightness, color and opacity panels are left as they were.
            case R.id.iv_text:
                contrastLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                hideStickerControls();
                onTextDialogClosed();
                showTextEditor();
                return;
            case R.id.main_frm:
                // A tap on the frame itself ends text editing and closes the panels and sticker
                // controls; hideStickerControls calls onDone a second time.
                this.textEditListener.onDone();
                contrastLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                hideStickerControls();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sets the activity title from the "title" argument when one is given. The cast to
     * DPStatusActivity is inside the try, so with another host activity the exception is only
     * logged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_edit_frame, container, false);
        try {
            Bundle args = getArguments();
            String title = "";
            if (args != null) title = args.getString("title", "");
            if (!TextUtils.isEmpty(title)) {
                ((DPStatusActivity) getActivity()).setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setHasOptionsMenu lets onCreateOptionsMenu run for this fragment.
        setHasOptionsMenu(true);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // When an ad view is set, it is paused and resumed together with the fragment.
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    /**
     * Captures the edited image on the main thread, writes it off it, then opens CreationActivity.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        private SaveImageTask() {
        }

        /**
         * False unless the JPEG was written and its stream closed without an exception;
         * onPostExecute reads it.
         */
        boolean saved;

        @Override
        protected Void doInBackground(Void... params) {
            // The folder sits at the external storage root and is named by
            // AdHelper.loveFrameCategory; mkdirs leaves an existing folder as it is.
            File path = Environment.getExternalStorageDirectory();
            File dir = new File(path.getAbsolutePath() + "/" + AdHelper.loveFrameCategory);
            dir.mkdirs();
            // The timestamp has millisecond resolution, so two saves don't share a name.
            String fileName = "LoveFrame_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".jpeg";
            File outFile = new File(dir, fileName);
            outFile.renameTo(outFile);
            cacheUri = "file://" + path.getAbsolutePath() +
                    "/" + AdHelper.loveFrameCategory +
                    "/" + fileName;
            cacheFilePath = path.getAbsolutePath() +
                    "/" + AdHelper.loveFrameCategory +
                    "/" + fileName;
            Log.d("cache uri=", cacheUri);
            try {
                OutputStream out = new FileOutputStream(outFile);
                // Writes a JPEG at quality 100. The stream is flushed and closed before saved is
                // set.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The views are captured here, on the main thread, before the write starts.
            finalBitmap = getTrimmedBitmap();
            // The progress dialog opened here is closed first thing in onPostExecute.
            AdHelper.showProgressDialog(getActivity(), "Saving image..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AdHelper.dismissProgress();
            // Opens CreationActivity with "Value" 2 once the write succeeded.
            if (!saved) {
                Toast.makeText(getActivity(), "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getActivity(), CreationActivity.class);
            intent.putExtra("Value", 2);
            startActivity(intent);
        }
    }

    /**
     * rotateCount and flipCount are reset in initViews; the parity of flipCount drives the flip
     * tool.
     */
    int rotateCount;
    private int flipCount;
    int colorIndexSwitch;
    private boolean editStarted;
    static int stickerSelectedIndex = 0;
    /**
     * Ids of every sticker added, read by the touch listeners and by hideStickerControls.
     */
    ArrayList<Integer> stickerIds = new ArrayList<>();


    {
        // Instance initializer; it runs before the constructor body, so these fields are ready
        // before onCreateView calls initViews.
        colorMatrix = new ColorMatrix();
        unused = 0;
        textSize = 29;
        lastStickerNumber = 150;
        // Text starts white. showTextEditor resets it to white each time it opens, while
        // showTextDialog keeps the last choice.
        textColor = Color.WHITE;
        gravityMode = 0;
        // Holds the EditableTextView overlays from showTextEditor in the order that onTop
        // maintains.
        textViews = new ArrayList();
        // Adds the caption as a plain TextView at 20sp on the black_trans background color, with a
        // RotateScaleTouchListener attached. These views are not put in textViews, so edit mode
        // and onTop do not reach them.
        textAddListener = new ImageEditFragment.TextAddListener() {
            @Override
            public void addText(String text, int color, Typeface typeface) {
                TextView textView = new TextView(getActivity());
                textView.setOnTouchListener(new RotateScaleTouchListener(getActivity(), false, true, false));
                textView.setText(text);
                textView.setTypeface(typeface);
                textView.setTextColor(color);
                textView.setBackgroundColor(getResources().getColor(R.color.black_trans));
                // Full width with wrapped height, centered in the frame; the text is also centered
                // inside the view.
                textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(20.0f);
                textView.setPadding(10, 5, 10, 5);
                editorFrame.addView(textView);
            }
        };
        // Twenty font files at the assets root. A font grid position is an index into this array,
        // so the order matters.
        this.fontNames = new String[]{
                "avenirl_roman.otf",
                "font1.ttf",
                "font2.ttf",
                "font3.ttf",
                "font5.ttf",
                "font6.ttf",
                "font7.ttf",
                "font8.ttf",
                "font9.ttf",
                "font10.TTF",
                "font11.ttf",
                "font12.ttf",
                "font14.TTF",
                "font16.TTF",
                "font17.ttf",
                "font18.ttf",
                "font19.ttf",
                "font20.ttf",
                "font21.ttf",
                "font22.ttf"
        };
        // Shared end-of-edit action: takes edit mode off the active text overlay when there is
        // one.
        this.textEditListener = new DoneListener() {
            @Override
            public void onDone() {
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
            }
        };
    }

    String[] fontNames;

    static {
        // Created once when the class loads and shared by every instance, which is why initViews
        // and parseFrames clear them before filling.
        stickerBitmaps = new ArrayList();
        frameItems = new ArrayList();
    }



}
