/*
 * Lets the user place a picked photo under a frame overlay loaded from a URL, adjust it, add
 * stickers and text, and save the composed result as a JPEG. onCreate wires the toolbar buttons to
 * onClick, which shows at most one adjustment panel at a time, requests the frame list as JSON
 * through Volley, and loads sticker bitmaps from assets. parseFrames fills the static frames and
 * frameNames lists, and populateFrames turns them into the frame strip. The photo comes from
 * AdHelper.thumbnailBitmap, which is shown again when the picker returns with request code 6.
 * Stickers and text items become child views of mainFrame and are tracked in stickerIds and
 * textViews so their selection state can be switched; saving captures mainFrame, trims transparent
 * margins, writes the file off the main thread and then opens CreationActivity.
 */
package com.velvovex.hindistatus.Activity;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.ToolbarBaseActivity;
import com.FontAdapter;
import com.FrameListAdapter;
import com.StickerAdapter;
import com.KeyValue;
import com.PhotoTouchListener;
import com.AdHelper;
import com.DoneListener;
import com.ImageItemView;
import com.EditableTextView;
import com.ControlStickerView;
import com.BaseItemView;
import com.RotateScaleTouchListener;
import com.RequestQueueManager;
import com.google.android.gms.ads.AdView;
import com.velvovex.hindistatus.R;
import com.velvovex.hindistatus.View.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class EditFrameActivity extends ToolbarBaseActivity implements View.OnClickListener {

    /**
     * Hold the bitmap and canvas from the latest viewToBitmap call; each call replaces both.
     */
    private static Bitmap viewBitmap;
    private static Canvas drawingCanvas;
    public static String cacheUri, cachePath;
    static int currentIndex = 0;
    private HorizontalListView frameList;
    /**
     * Frame image URLs copied from frames in list order, so a position here is the same position
     * in the frame strip. Static, so it outlives this activity; onCreate clears it before the
     * frame response fills it.
     */
    public static ArrayList<String> frameNames = new ArrayList<>();
    /**
     * Sticker bitmaps from assets, indexed by position in the sticker strip; cleared in onCreate
     * before loadStickers refills it.
     */
    public static ArrayList<Bitmap> stickerBitmaps = new ArrayList<>();
    /**
     * Name and URL pairs parsed from the frames JSON; parseFrames clears it before filling it.
     */
    public static ArrayList<KeyValue> frames = new ArrayList<KeyValue>();
    /**
     * Typeface last picked in either text dialog; it stays null until a font is tapped, and keeps
     * its value between dialog openings.
     */
    private Typeface currentTypeface;

    private FrameLayout mainFrame;
    LinearLayout mainLayout;
    private EditText textInput;
    /**
     * Ids of every sticker view added to mainFrame, so the touch and deselect code can find each
     * sticker again with findViewById.
     */
    ArrayList<Integer> stickerIds = new ArrayList<Integer>();
    /**
     * stickerId holds the latest random sticker id, flipCount the flip taps since onCreate,
     * stickerResId the drawable id from a sticker picker result.
     */
    private int stickerId, flipCount, stickerResId;
    private Bundle extras;
    private TextView contrastPercent, brightnessPercent;
    private ImageItemView currentSticker;
    ImageView colorButton, doneButton, fontStyleButton, keyboardButton;
    private ImageView gravityButton;

    private GridView fontGrid, colorGrid;

    private EditableTextView currentText;
    private HorizontalListView stickerList;
    /**
     * EditableTextView items added by the text editor; onTop reorders this list and onDelete
     * removes from it.
     */
    private ArrayList<View> textViews = new ArrayList<>();
    /**
     * Contrast matrix reused by the contrast bar; setContrast overwrites all twenty entries on
     * each change.
     */
    ColorMatrix cm = new ColorMatrix();
    /**
     * Identity 4x5 colour matrix. setBrightness writes the same offset into indexes 4, 9 and 14,
     * the constant terms of the red, green and blue rows, so the matrix keeps the last brightness
     * between calls.
     */
    public float[] mat = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};
    private ImageView mainImage;
    private ImageView frameImage;

    private LinearLayout cameraButton, galleryButton, flipButton, rotateButton, contrastButton, brightnessButton,
            stickerButton, textButton, colorFilterButton, colorFilter1Button, opacityButton, seekLayout, brightnessLayout, colorLayout, opacityLayout,
            colorFilterLayout, frameListLayout, stickerListLayout, fontListLayout, colorListLayout, snapTextButton;
    private LinearLayout doneLayout;

    private InputMethodManager imm;
    private AdView adView;
    /**
     * rotation counts rotate taps; the photo itself is turned through its view rotation, not
     * through this counter.
     */
    int rotation, clickedFlag;

    private boolean ready;
    String framesUrl;

    /**
     * Alignment cycle shared by both text dialogs: 0 centre, 1 right, 2 left. Each tap applies the
     * next alignment and stores it, so the cycle resumes where the last dialog left it.
     */
    private int gravityState = 0;

    Bitmap savedBitmap;
    private int offset = 0;
    /**
     * Sticker assets run from sticker_(initialSize + 48) to sticker_(stickerEnd), that is 77
     * through 150, 74 files.
     */
    private int initialSize = 29, stickerEnd = 150;

    /**
     * Used by the snap text dialog: turns the entered text into a live TextView on mainFrame
     * rather than a bitmap, so it keeps the rotate and scale touch behaviour of
     * RotateScaleTouchListener.
     */
    TextAdder textAdder = new TextAdder() {

        @Override
        public void addText(String text, int textColor, Typeface typeface) {

            TextView tv = new TextView(EditFrameActivity.this);
            tv.setOnTouchListener(new RotateScaleTouchListener(EditFrameActivity.this, false, true, false));
            tv.setText(text);
            tv.setTypeface(typeface);

            tv.setTextColor(textColor);
            // The strip gets the black_trans colour behind the text, spanning the full width of
            // the frame and centred vertically.
            tv.setBackgroundColor(getResources().getColor(R.color.black_trans));
            tv.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
            tv.setGravity(Gravity.CENTER);
            // Size 20 is in scaled pixels, while the padding values below are raw pixels.
            tv.setTextSize(20);
            tv.setPadding(10, 5, 10, 5);
            mainFrame.addView(tv);

        }
    };
    /**
     * Callback that turns entered text, colour and typeface into a view on the frame; textAdder is
     * the only implementation in this class.
     */
    public interface TextAdder {
        public void addText(String text, int textColor, Typeface typeface);
    }

    /**
     * Asset font files. Both font grids pick an entry by the tapped position, so the order
     * FontAdapter shows must match this array.
     */
    String[] fontFiles = new String[]{"avenirl_roman.otf", "font1.ttf", "font2.ttf", "font3.ttf",
            "font5.ttf", "font6.ttf", "font7.ttf", "font8.ttf", "font9.ttf", "font10.TTF", "font11.ttf",
            "font12.ttf", "font14.TTF", "font16.TTF", "font17.ttf", "font18.ttf", "font19.ttf", "font20.ttf", "font21.ttf", "font22.ttf"};
    /**
     * Shared by both text dialogs; showTextEditor resets it to white on each opening, while the
     * snap dialog keeps the last pick.
     */
    private int textColor = Color.WHITE;

    /**
     * Builds the swatch list for the colour grids in four bands: 19 pure hues (0 to 360 by 20),
     * three tints per hue at saturation 0.25, 0.5 and 0.75, two shades per hue at value 0.5 and
     * 0.75, then greys from black upward. The first three bands give 19 + 57 + 38 = 114 colours.
     * Items are boxed Integer colours in a raw list, which the adapters cast back.
     */
    public static ArrayList buildColorPalette() {
        final ArrayList allColors = new ArrayList();
        for (int hue = 0; hue <= 360; hue += 20) {
            allColors.add(hsvToColor(hue, 1.0f, 1.0f));
        }

        for (int hue = 0; hue <= 360; hue += 20) {
            allColors.add(hsvToColor(hue, 0.25f, 1.0f));
            allColors.add(hsvToColor(hue, 0.5f, 1.0f));
            allColors.add(hsvToColor(hue, 0.75f, 1.0f));
        }

        for (int hue = 0; hue <= 360; hue += 20) {
            allColors.add(hsvToColor(hue, 1.0f, 0.5f));
            allColors.add(hsvToColor(hue, 1.0f, 0.75f));
        }

        // Adding 0.1f repeatedly accumulates rounding, so the last step may land just above 1.0
        // and end the loop before a grey at value 1.0.
        for (float sat = 0.0f; sat <= 1.0f; sat += 0.1f) {
            allColors.add(hsvToColor(0.0f, 0.0f, sat));
        }
        return allColors;
    }

    /**
     * Fully opaque colour (alpha 255) from hue in degrees and saturation and value in 0..1, via
     * the platform HSV conversion.
     */
    public static int hsvToColor(float h, float s, float v) {
        int alpha = 255;

        float[] hsv = new float[3];
        hsv[0] = h;
        hsv[1] = s;
        hsv[2] = v;

        return Color.HSVToColor(alpha, hsv);
    }

    /**
     * Captures mainFrame as it is drawn, with the photo's view rotation and filters, the frame
     * overlay, stickers and text, and cuts away fully transparent margins; SaveImageTask calls it
     * on the main thread before writing.
     */
    private Bitmap trimBitmap() {
        mainFrame.setDrawingCacheEnabled(true);
        // Copies the drawing cache because turning caching off below drops the cache bitmap.
        Bitmap bmp = Bitmap.createBitmap(mainFrame.getDrawingCache());
        // Bitmap.setConfig exists only from KitKat on; older versions keep the copy's own config.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bmp.setConfig(Bitmap.Config.ARGB_8888);
        }
        mainFrame.setDrawingCacheEnabled(false);

        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int largeX = 0;
        int smallY = 0;
        int largeY = 0;
        int i = 0;
        int j = 0;
        int d = 0;

        smallX = imgWidth;
        smallY = imgHeight;
        largeX = imgWidth;
        largeY = imgHeight;

        // Scans column by column, and every non-transparent pixel tightens four margins. smallX
        // and smallY become the first opaque column and row. largeX and largeY become the distance
        // from the right and bottom edges to the last opaque column and row. For example, in a
        // 100-wide capture whose last opaque column is 89, largeX becomes 10. d is 0, so it adds
        // no padding.
        for (i = 0; i < imgWidth; i++) {
            for (j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    if ((i - d) < smallX) {
                        smallX = (i - d);
                    }
                    if ((imgWidth - 1 - i) < largeX) {
                        largeX = (imgWidth - 1 - i);
                    }
                    if ((j - d) < smallY) {
                        smallY = (j - d);
                    }
                    if ((imgHeight - 1 - j) < largeY) {
                        largeY = (imgHeight - 1 - j);
                    }
                }
            }
        }
        Log.d("Trimed bitmap", "left:" + smallX + " right:" + largeX + " top:" + smallY + " bottom:" + largeY);
        // Width and height subtract both margins. Example: a 100-wide capture whose opaque columns
        // run from 5 to 89 gives smallX 5 and largeX 10, so the crop starts at x 5 and is 100 - 5
        // - 10 = 85 wide, exactly columns 5 through 89.
        return Bitmap.createBitmap(bmp, smallX, smallY, imgWidth - smallX - largeX, imgHeight - smallY - largeY);
    }

    /**
     * Returns the smallest sub-bitmap holding every pixel with alpha above zero, or null when all
     * pixels are fully transparent. The text editor uses it to trim the rendered text before it
     * becomes an EditableTextView.
     */
    public static Bitmap cropToContent(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int largeX = 0;
        int smallY = 0;
        int largeY = 0;

        smallX = imgWidth;
        smallY = imgHeight;
        // Starting the far edges at -1 and the near edges at the full size makes an
        // all-transparent bitmap fail the check below, since no pixel ever moves them.
        largeX = -1;
        largeY = -1;

        for (int i = 0; i < bmp.getHeight(); i++) {
            for (int k = 0; k < bmp.getWidth(); k++) {
                int color = bmp.getPixel(k, i);
                // Alpha is the top byte of the packed ARGB int; any value above 0 counts as
                // visible, even a nearly transparent pixel.
                int alpha = (color >> 24) & 255;
                if (alpha > 0) {   // pixel is not 100% transparent
                    if (k < smallX) smallX = k;
                    if (k > largeX) largeX = k;
                    if (i < smallY) smallY = i;
                    if (i > largeY) largeY = i;
                }
            }
        }
        if (largeX < smallX || largeY < smallY) return null;
        // Both edges are inclusive, hence the +1. Example: visible pixels in columns 3..7 and rows
        // 2..4 give a 5 by 3 bitmap cut at (3, 2).
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }

    /**
     * Scales red, green and blue around mid grey: scale = contrast + 1, and translate keeps 127.5
     * fixed. Example: contrast 0.5 gives scale 1.5 and translate -63.75, so 127.5 stays 127.5, 200
     * becomes 236.25 and 50 becomes 11.25 before clamping. Alpha passes through unchanged.
     */
    private static void setContrast(ColorMatrix cm, float contrast) {
        float scale = contrast + 1.f;
        float translate = (-.5f * scale + .5f) * 255.f;
        cm.set(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0});
    }

    /**
     * Mirrors a bitmap into a new one: type 1 turns it upside down, type 2 mirrors left to right,
     * and any other type returns null. Only type 2 is used in this class.
     */
    public static Bitmap flipBitmap(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Renders a view into a new ARGB bitmap. A view with no measured height is first measured and
     * laid out at the origin, so views never attached to a window can still be drawn; a measured
     * view keeps its current bounds. The result is also kept in viewBitmap.
     */
    public static Bitmap viewToBitmap(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            drawingCanvas = new Canvas(viewBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(drawingCanvas);
            return viewBitmap;
        } else {
            viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            drawingCanvas = new Canvas(viewBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(drawingCanvas);
            return viewBitmap;
        }
    }

    /**
     * Decodes an asset image. If opening fails the stream stays null and decodeStream returns
     * null, so the caller gets a null bitmap instead of an exception.
     */
    private Bitmap loadAssetBitmap(String filePath) {
        AssetManager assets = getAssets();
        InputStream ins = null;
        try {
            ins = assets.open(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bmp = BitmapFactory.decodeStream(ins);
        try {
            if (ins != null)
                ins.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Shifts every colour channel by progress - 255: progress 255 leaves the photo unchanged, 355
     * adds 100 and 155 subtracts 100, clamped to 0..255. The new filter replaces any filter
     * already on the view, such as the contrast one.
     */
    private void setBrightness(ImageView imageView, int progress) {
        int brightness = progress - 255;
        mat[4] = brightness;
        mat[9] = brightness;
        mat[14] = brightness;
        imageView.setColorFilter(new ColorMatrixColorFilter(mat));
    }

    /**
     * Keeps a single EditableTextView in edit mode: the previous one is switched off before etv
     * becomes currentText.
     */
    private void setActiveText(EditableTextView etv) {
        if (currentText != null) {
            currentText.setInEdit(false);
        }
        currentText = etv;
        currentText.setInEdit(true);
    }

    /**
     * Draws a view at its current laid-out size; a view with zero width or height makes
     * createBitmap throw, so it must already be laid out.
     */
    private Bitmap drawViewToBitmap(View view) {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        view.draw(c);
        return bmp;
    }

    /**
     * Appends each parsed frame URL to frameNames, hands the list to the strip adapter and, on a
     * tap, loads that URL into the overlay with Picasso. A failed load shows a toast and leaves
     * the current overlay in place.
     */
    private void populateFrames() {
        for (int i = 0; i < frames.size(); i++) {
            frameNames.add(frames.get(i).getValue());
        }
        frameList.setAdapter(new FrameListAdapter(this, frameNames));
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the overlay image changes; the photo, stickers and text stay as they are.
                Picasso.with(EditFrameActivity.this).load(frameNames.get(position)).into(new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

                        frameImage.setImageBitmap(bitmap);

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Toast.makeText(EditFrameActivity.this, "Check Internet !", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeholderDrawable) {

                    }
                });
            }
        });

    }

    /**
     * Reads sticker_77.png to sticker_150.png from the Stickers asset folder in order, so strip
     * position 0 is sticker_77; a missing asset adds a null entry. Tapping an entry adds a new,
     * separately movable sticker to mainFrame each time.
     */
    private void loadStickers() {
        for (int i = initialSize + 48; i <= stickerEnd; i++) {
            stickerBitmaps.add(loadAssetBitmap("Stickers/sticker_" + i + ".png"));
        }

        //assign list of stickers to the stickerlist view
        stickerList.setAdapter(new StickerAdapter(this, stickerBitmaps));
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                currentSticker = new ImageItemView(EditFrameActivity.this);
                currentSticker.setImageBitmap(stickerBitmaps.get(position));
                Random random = new Random();
                // A random id lets findViewById locate this sticker again among the children of
                // mainFrame.
                stickerId = random.nextInt();
                // x - 2x equals -x, so a negative id becomes positive; Integer.MIN_VALUE wraps
                // around and stays negative.
                if (stickerId < 0)
                    stickerId -= stickerId * 2;
                currentSticker.setId(stickerId);
                stickerIds.add(stickerId);
                currentSticker.setTouchListener(new BaseItemView.TouchListener() {
                    @Override
                    public void onTouched(int current) {

                        // Hides the controls of every tracked sticker, then shows them again only
                        // on the one whose id equals current, so exactly one sticker shows its
                        // controls after a touch.
                        for (int i = 0; i < stickerIds.size(); i++) {
                            View underlying = mainFrame.findViewById(stickerIds.get(i));
                            if (underlying instanceof ImageItemView) {
                                ImageItemView isv = (ImageItemView) underlying;
                                isv.setControlItemsHidden(true);

                            }
                            if (underlying instanceof ControlStickerView) {
                                ControlStickerView vsv = (ControlStickerView) underlying;
                                vsv.setControlItemsHidden(true);
                            }
                            // An id whose view is gone from mainFrame gives null: the instanceof
                            // checks skip it, getId throws, and the empty catch moves on to the
                            // next id.
                            try {
                                if (underlying.getId() == current) {
                                    if (underlying instanceof ImageItemView) {
                                        ImageItemView isv = (ImageItemView) underlying;
                                        isv.setControlItemsHidden(false);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                    }
                });

                // A plain click shows this sticker's controls without hiding those of the others.
                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ImageItemView) v).setControlItemsHidden(false);
                    }
                });
                clearEditing();
                // New stickers are added last, so they draw above the photo, the overlay and
                // earlier items.
                mainFrame.addView(currentSticker);
            }
        });

    }

    /**
     * Ends edit mode of the active text item; the deselect paths and a tap on the empty frame call
     * it.
     */
    DoneListener controlListener = new DoneListener() {
        @Override
        public void onDone() {
            if (currentText != null)
                currentText.setInEdit(false);
        }
    };

    /**
     * Switches off text editing and hides the controls on every sticker still in mainFrame; ids of
     * removed stickers give null and fail both instanceof checks.
     */
    private void deselectAll() {
        controlListener.onDone();
        for (int i = 0; i < stickerIds.size(); i++) {
            View underlying = mainFrame.findViewById(stickerIds.get(i));
            if (underlying instanceof ImageItemView) {
                ImageItemView isv = (ImageItemView) underlying;
                isv.setControlItemsHidden(true);

            }
            if (underlying instanceof ControlStickerView) {
                ControlStickerView vsv = (ControlStickerView) underlying;
                vsv.setControlItemsHidden(true);
            }

        }
    }

    /**
     * Opens the picker with request code 6; onActivityResult then shows AdHelper.thumbnailBitmap
     * in mainImage.
     */
    private void openGallery() {
        Intent in = new Intent(EditFrameActivity.this, GalleryListActivity.class);
        in.putExtra("reopen", true);
        startActivityForResult(in, 6);

    }

    /**
     * Saving needs a photo in AdHelper.thumbnailBitmap; without one a snackbar offers to open the
     * picker instead of starting the task.
     */
    private void saveImage() {
        Log.v("TAG", "saveImageInCache is called");
        if (AdHelper.thumbnailBitmap != null)
            new SaveImageTask().execute();
        else {
            Snackbar.make(findViewById(R.id.mainLin), "Select Image First !", Snackbar.LENGTH_LONG).setAction("Select", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery();
                }
            }).show();
        }
    }

    /**
     * Captures the edited frame on the main thread and writes it as a JPEG off it. A progress
     * dialog is shown from onPreExecute until onPostExecute.
     */
    class SaveImageTask extends AsyncTask<Void, Integer, Void> {
        private SaveImageTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AdHelper.showProgressDialog(EditFrameActivity.this, "Saving image..");
            // The capture reads the views' drawing cache, so it runs here on the main thread.
            savedBitmap = trimBitmap();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Output goes to a folder named by AdHelper.loveFrameCategory at the root of external
            // storage; mkdirs leaves an existing folder as it is.
            File publicDirectory = Environment.getExternalStorageDirectory();
            File myDir = new File(publicDirectory.getAbsolutePath() + "/" + AdHelper.loveFrameCategory);
            myDir.mkdirs();

            // The timestamp has millisecond resolution, so two saves don't share a name.
            String fileName = "LoveFrame_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".jpeg";
            File file = new File(myDir, fileName);
            file.renameTo(file);
            // cacheUri and cachePath point at the new file before it is written. A failed write
            // below sets them back to null.
            cacheUri = "file://" + publicDirectory.getAbsolutePath() + "/" + AdHelper.loveFrameCategory + "/" + fileName;
            cachePath = publicDirectory.getAbsolutePath() + "/" + AdHelper.loveFrameCategory + "/" + fileName;
            Log.d("cache uri=", cacheUri);

            // JPEG at quality 100. The stream is closed either way; on a failure onPostExecute
            // finds cachePath null.
            try (FileOutputStream outstr = new FileOutputStream(file)) {
                savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
                outstr.flush();
            } catch (Exception e) {
                e.printStackTrace();
                cacheUri = cachePath = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            AdHelper.dismissProgress();
            // A failed write leaves cachePath null; the user gets a toast and stays on this screen
            // to try again.
            if (cachePath == null) {
                Toast.makeText(EditFrameActivity.this, "Please try Again..!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both branches open CreationActivity with Value 2 and OK true; the only difference is
            // that a loaded interstitial is shown first.
            if (interstitial.isLoaded()) {
                interstitial.show();
                Intent in = new Intent(EditFrameActivity.this, CreationActivity.class);
                in.putExtra("Value", 2);
                in.putExtra("OK", true);
                startActivity(in);
            } else {
                Intent in = new Intent(EditFrameActivity.this, CreationActivity.class);
                in.putExtra("Value", 2);
                in.putExtra("OK", true);
                startActivity(in);
            }
        }
    }

    /**
     * Rebuilds frames from a JSON array of objects with frame_name and frame_url. A missing field
     * is logged and left unset while the item is still added. An element that is not an object
     * ends the parse early and skips populateFrames, keeping the frames read so far. On success
     * the strip is filled and the first frame URL is loaded as the overlay.
     */
    public void parseFrames(JSONArray jsonArray) {
        frames.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                KeyValue keyValue = new KeyValue();

                try {
                    keyValue.setKey(jsonObject.getString("frame_name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    keyValue.setValue(jsonObject.getString("frame_url"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                frames.add(keyValue);

            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        populateFrames();
        // An empty array leaves frameNames empty, so get(0) throws; the catch logs it and no
        // overlay is loaded.
        try {
            Picasso.with(this).load(frameNames.get(0)).into(new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

                    frameImage.setImageBitmap(bitmap);

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Toast.makeText(EditFrameActivity.this, "Check Internet !", Toast.LENGTH_SHORT).show();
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
     * True when an active network exists and is connected or connecting. In this class it only
     * decides whether the banner ad is built.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Requests the frame list from the URL in the dVideoPath extra. A progress dialog covers the
     * request, and both the response and the error callback dismiss it; a response goes to
     * parseFrames. Without a network only a toast is shown and the frame strip stays empty.
     */
    public void fetchFrames() {
        framesUrl = getIntent().getExtras().getString("dVideoPath");
        if (AdHelper.isNetworkAvailable(this)) {
            AdHelper.showProgressDialog(this, "Loading Data..");
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(framesUrl, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    AdHelper.dismissProgress();
                    parseFrames(response);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AdHelper.dismissProgress();
                    Toast.makeText(EditFrameActivity.this, "Server Under Maintenance..", Toast.LENGTH_SHORT).show();
                }
            });

            // The request is tagged with its own URL when queued.
            RequestQueueManager.getInstance().addToRequestQueue(jsonArrayRequest, framesUrl);
        } else {
            Toast.makeText(this, "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a full-screen dialog whose text becomes a live TextView through textAdder, unlike
     * showTextEditor, which turns text into a bitmap. The font grid, colour grid and alignment
     * button change the dialog's text field as the user picks. textColor and currentTypeface keep
     * their values from earlier dialogs.
     */
    protected void showSnapTextDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_snap_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //automatically open Keyboard on call of dialog
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the keyboard open as the dialog appears, before the text field has
        // even been found.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        final TextView tvFontStyle = new TextView(this);
        textInput = dialog.findViewById(R.id.edittext);
        textInput.requestFocus();

        //initializing the font selecting gridview
        final LinearLayout ll_FontList = dialog.findViewById(R.id.lyfontlist);
        // Font and colour panels start hidden; the buttons below show one panel at a time and hide
        // the keyboard, while the keyboard button hides both panels.
        ll_FontList.setVisibility(View.GONE);
        GridView fontGridView = dialog.findViewById(R.id.gvfontlist);

        fontGridView.setAdapter(new FontAdapter(this, fontFiles));
        fontGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The typeface is created from assets on each tap and also kept in currentTypeface
                // for addText.
                currentTypeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                textInput.setTypeface(currentTypeface);
                tvFontStyle.setTypeface(currentTypeface);

            }
        });

        //initializing the color selecting gridview
        final LinearLayout ll_ColorList = dialog.findViewById(R.id.lycolorlist);
        ll_ColorList.setVisibility(View.GONE);
        GridView colorGridView = dialog.findViewById(R.id.gvcolorlist);

        final ArrayList colors = buildColorPalette();
        // Both colour grids use this adapter shape; items are the palette's Integer colours.
        ArrayAdapter<Integer> colorAdapter = new ArrayAdapter<Integer>(getApplicationContext(),
                android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup par) {
                // each cell is a fixed-size colour swatch without text
                final TextView vi = (TextView) super.getView(position, convertView, par);
                vi.setBackgroundColor((Integer) colors.get(position));
                vi.setText("");
                // Grid params are set first, then fixed at 80 by 80 pixels so every swatch is the
                // same square.
                vi.setLayoutParams(new GridView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                GridView.LayoutParams params = (GridView.LayoutParams) vi.getLayoutParams();
                params.width = 80;
                params.height = 80;
                vi.setLayoutParams(params);
                vi.requestLayout();
                return vi;
            }

        };

        colorGridView.setAdapter(colorAdapter);
        colorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped swatch colour becomes textColor, which addText and later dialogs use.
                textColor = (Integer) parent.getItemAtPosition(position);
                textInput.setTextColor(textColor);
                tvFontStyle.setTextColor(textColor);

            }
        });
        //setting click listener on keyboard
        dialog.findViewById(R.id.iv_keyboard).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                ll_FontList.setVisibility(View.GONE);
                ll_ColorList.setVisibility(View.GONE);
            }
        });
        //setting click listener on fontStyle
        dialog.findViewById(R.id.iv_fontstyle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_FontList.setVisibility(View.VISIBLE);
                ll_ColorList.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });
        //setting click listener on color settings
        dialog.findViewById(R.id.iv_color).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                ll_ColorList.setVisibility(View.VISIBLE);
                ll_FontList.setVisibility(View.GONE);
            }
        });
        //initializing the gravity selector
        final ImageView gravityButton = dialog.findViewById(R.id.iv_gravity);
        gravityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon and gravity match the state just stored: right for 1, left for 2,
                // centre for 0.
                if (gravityState == 0) {
                    gravityState = 1;

                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    textInput.setGravity(Gravity.RIGHT);
                    tvFontStyle.setGravity(Gravity.RIGHT);

                } else if (gravityState == 1) {
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    textInput.setGravity(Gravity.LEFT);
                    tvFontStyle.setGravity(Gravity.LEFT);
                    gravityState = 2;

                } else if (gravityState == 2) {
                    gravityState = 0;

                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.text_aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    tvFontStyle.setGravity(Gravity.CENTER);

                }
            }
        });

        //setting click listener for the done button
        dialog.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // hide keyboard

                String txt = textInput.getText().toString();
                // Empty text keeps the dialog open with a toast; otherwise the text goes to
                // mainFrame through textAdder with the current colour and typeface, and the dialog
                // closes.
                if (txt.isEmpty()) {
                    Toast.makeText(EditFrameActivity.this, "Please Enter Text !", Toast.LENGTH_SHORT).show();
                } else {
                    textAdder.addText(txt, textColor, currentTypeface);
                    dialog.dismiss();
                }

            }
        });

        // The window size is set after show(), copying the current attributes and widening them to
        // fill the screen.
        dialog.show();

        android.view.WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

    }

    public void clearEditing() {

    }

    /**
     * Opens the full-screen text editor. On done it draws the entered text with the chosen font,
     * colour and alignment into the dialog's txtEnteredText view, turns that view into a trimmed
     * bitmap and adds it to mainFrame as an EditableTextView, which then becomes the active text
     * item. The colour starts at white on each opening.
     */
    protected void showTextEditor() {

        final Dialog dialog = new Dialog(this);
        // The window is taken before the content is set and reused for sizing after show().
        final Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_layout);
        textColor = Color.WHITE;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //automatically open Keyboard on call of dialog
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        final TextView tvFontStyle = new TextView(this);
        textInput = dialog.findViewById(R.id.edittext);
        textInput.requestFocus();
        //initializing the font selecting gridview
        fontListLayout = dialog.findViewById(R.id.lyfontlist);
        fontListLayout.setVisibility(View.GONE);
        fontGrid = dialog.findViewById(R.id.gvfontlist);

        fontGrid.setAdapter(new FontAdapter(this, fontFiles));
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentTypeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                textInput.setTypeface(currentTypeface);
                tvFontStyle.setTypeface(currentTypeface);

            }
        });

        //initializing the color selecting gridview
        colorListLayout = dialog.findViewById(R.id.lycolorlist);
        colorListLayout.setVisibility(View.GONE);
        colorGrid = dialog.findViewById(R.id.gvcolorlist);

        final ArrayList colors = buildColorPalette();
        ArrayAdapter<Integer> colorAdapter = new ArrayAdapter<Integer>(getApplicationContext(),
                android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup par) {
                // each cell is a fixed-size colour swatch without text
                final TextView vi = (TextView) super.getView(position, convertView, par);
                vi.setBackgroundColor((Integer) colors.get(position));
                vi.setText("");
                vi.setLayoutParams(new GridView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                GridView.LayoutParams params = (GridView.LayoutParams) vi.getLayoutParams();
                params.width = 80;
                params.height = 80;
                vi.setLayoutParams(params);
                vi.requestLayout();
                return vi;
            }

        };

        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textColor = (Integer) parent.getItemAtPosition(position);
                textInput.setTextColor(textColor);
                tvFontStyle.setTextColor(textColor);
            }
        });
        //setting click listener on keyboard
        keyboardButton = dialog.findViewById(R.id.iv_keyboard);
        keyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);
            }
        });
        //setting click listener on fontStyle
        fontStyleButton = dialog.findViewById(R.id.iv_fontstyle);
        fontStyleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fontListLayout.setVisibility(View.VISIBLE);
                colorListLayout.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });
        //setting click listener on color settings
        colorButton = dialog.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);
            }
        });
        //initializing the gravity selector
        gravityButton = dialog.findViewById(R.id.iv_gravity);
        gravityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (gravityState == 0) {
                    gravityState = 1;

                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    textInput.setGravity(Gravity.RIGHT);
                    tvFontStyle.setGravity(Gravity.RIGHT);

                } else if (gravityState == 1) {
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    textInput.setGravity(Gravity.LEFT);
                    tvFontStyle.setGravity(Gravity.LEFT);
                    gravityState = 2;

                } else if (gravityState == 2) {
                    gravityState = 0;

                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    tvFontStyle.setGravity(Gravity.CENTER);

                }
            }
        });
        //setting click listener for the done button
        doneButton = dialog.findViewById(R.id.iv_done);
        // txtEnteredText is the view the entered text is copied into and then drawn from.
        final TextView txtDrawMsg = dialog.findViewById(R.id.txtEnteredText);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // matches("") is true only for an empty string, so text made of spaces still
                // counts as entered.
                if (textInput.getText().toString().matches("")) {
                    Toast.makeText(EditFrameActivity.this, "Please enter text First", Toast.LENGTH_SHORT).show();
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // hide keyboard

                    String txt = textInput.getText().toString();
                    if (!txt.isEmpty()) {
                        txtDrawMsg.setText(txt);

                        txtDrawMsg.setTypeface(textInput.getTypeface());
                        txtDrawMsg.setTextColor(textInput.getTextColors());
                        txtDrawMsg.setGravity(textInput.getGravity());

                        // Render chain: txtDrawMsg is drawn at its laid-out size, wrapped in an
                        // unmeasured ImageView so viewToBitmap measures and lays it out, then
                        // cropToContent trims fully transparent margins. The result lands in
                        // AdHelper.previewBitmap, which the new EditableTextView shows.
                        ImageView imageDraw = new ImageView(EditFrameActivity.this);
                        imageDraw.setImageBitmap(drawViewToBitmap(txtDrawMsg));
                        AdHelper.previewBitmap = viewToBitmap(imageDraw);
                        AdHelper.previewBitmap = cropToContent(AdHelper.previewBitmap);
                        InputMethodManager imm1 = (InputMethodManager) EditFrameActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    } else {
                        Toast.makeText(EditFrameActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                    }

                    // Each text item fills mainFrame, is tracked in textViews and becomes the only
                    // item in edit mode.
                    final EditableTextView etv = new EditableTextView(EditFrameActivity.this);
                    etv.setBitmap(AdHelper.previewBitmap);
                    FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER
                    );

                    mainFrame.addView(etv, mParams);
                    textViews.add(etv);
                    setActiveText(etv);

                    etv.setOperationListener(new EditableTextView.OperationListener() {
                        @Override
                        public void onDelete() {
                            // Delete removes the item from both the list and the frame.
                            textViews.remove(etv);
                            mainFrame.removeView(etv);
                        }

                        @Override
                        public void onEdit(EditableTextView etv) {
                            // Editing moves edit mode from the current item to the tapped one.
                            currentText.setInEdit(false);
                            currentText = etv;
                            currentText.setInEdit(true);
                        }

                        @Override
                        public void onTop(EditableTextView etv) {
                            // Moves the item to the end of textViews unless it is already last.
                            // Example: [a, b, c] with onTop(a) becomes [b, c, a]. The child order
                            // inside mainFrame is not changed here.
                            int index = textViews.indexOf(etv);
                            if (index != textViews.size() - 1) {
                                EditableTextView to = (EditableTextView) textViews.remove(index);
                                textViews.add(textViews.size(), to);
                            }
                        }
                    });
                    // picked txt will apply on image on main frame
                    dialog.dismiss();
                }
            }

        });

        dialog.show();
        android.view.WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Ends edit mode on the active text item, if there is one.
     */
    void deselectText() {
        controlListener.onDone();
        if (currentText != null)
            currentText.setInEdit(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3: // for addition of a sticker
                    // Built like a strip sticker in loadStickers, with a random positive id and
                    // the same touch and click handling, but from a drawable resource.
                    currentSticker = new ImageItemView(this);
                    extras = data.getExtras();
                    stickerResId = extras.getInt("stickerID");
                    currentSticker.setImageResource(stickerResId);
                    Random random = new Random();
                    stickerId = random.nextInt();
                    if (stickerId < 0)
                        stickerId -= stickerId * 2;
                    currentSticker.setId(stickerId);
                    stickerIds.add(stickerId);
                    currentSticker.setTouchListener(new BaseItemView.TouchListener() {
                        @Override
                        public void onTouched(int current) {
                            for (int i = 0; i < stickerIds.size(); i++) {
                                View underlying = mainFrame.findViewById(stickerIds.get(i));
                                if (underlying instanceof ImageItemView) {
                                    ImageItemView isv = (ImageItemView) underlying;
                                    isv.setControlItemsHidden(true);

                                }
                                if (underlying instanceof ControlStickerView) {
                                    ControlStickerView vsv = (ControlStickerView) underlying;
                                    vsv.setControlItemsHidden(true);
                                }
                                try {
                                    if (underlying.getId() == current) {
                                        if (underlying instanceof ImageItemView) {
                                            ImageItemView isv = (ImageItemView) underlying;
                                            isv.setControlItemsHidden(false);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                        }
                    });

                    currentSticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ImageItemView) v).setControlItemsHidden(false);
                        }
                    });
                    mainFrame.addView(currentSticker);
                    break;

                case 6:
                    // The picker leaves the chosen photo in AdHelper.thumbnailBitmap. Rotation and
                    // colour filters set on mainImage stay as they were.
                    mainImage.setImageBitmap(AdHelper.thumbnailBitmap);
                    break;
                case 20:
                    extras = data.getExtras();
                    if (extras.getBoolean("ToHome"))
                        finish();
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        seekLayout.setVisibility(View.GONE);
        brightnessLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.GONE);
        stickerListLayout.setVisibility(View.GONE);
        frameListLayout.setVisibility(View.GONE);
        colorFilterLayout.setVisibility(View.GONE);
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit without saving image?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }


    @Override
    public void onClick(View v) {
        // Toolbar dispatch. Most buttons hide every adjustment panel and then show at most one, so
        // panels never stack.
        switch (v.getId()) {
            // iv_camera opens the photo picker through openGallery.
            case R.id.iv_camera:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                try {
                    openGallery();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // iv_gallery shows the frame strip.
            case R.id.iv_gallery:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.VISIBLE);
                colorFilterLayout.setVisibility(View.GONE);
                break;

            case R.id.iv_flip:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                // Every tap rebuilds from AdHelper.thumbnailBitmap, so flips never stack. Odd
                // counts show a left-right mirrored copy and even counts the original. flipCount
                // starts at 0, so the first tap flips. Without a photo there is nothing to flip.
                if (AdHelper.thumbnailBitmap == null)
                    break;
                flipCount++;
                if (flipCount % 2 == 1) {
                    mainImage.setImageBitmap(flipBitmap(AdHelper.thumbnailBitmap, 2));
                } else {
                    mainImage.setImageBitmap(AdHelper.thumbnailBitmap);
                }
                break;
            case R.id.iv_rotate:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                // The turn is applied to the ImageView, 90 degrees per tap, so four taps look like
                // the start; trimBitmap captures the photo as displayed.
                rotation++;
                mainImage.setRotation(mainImage.getRotation() + 90);
                break;

            // Each adjustment button only reveals its seek bar panel; the work happens in the seek
            // bar listeners set up in onCreate.
            case R.id.iv_contrast:
                seekLayout.setVisibility(View.VISIBLE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                break;

            case R.id.iv_brightness:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                break;

            case R.id.iv_colorfilter:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                break;

            case R.id.iv_colorfilter1:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.VISIBLE);


                break;

            case R.id.iv_opacity:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.VISIBLE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);

                break;

            // Sticker controls and text edit mode are switched off before saveImage, because
            // SaveImageTask captures mainFrame right away in onPreExecute.
            case R.id.iv_done:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                seekLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                deselectAll();
                deselectText();
                saveImage();

                break;

            case R.id.iv_sticker:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.VISIBLE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                deselectAll();
                break;
            // Text opens the bitmap-based editor; iv_SnapText below opens the live text dialog.
            case R.id.iv_text:
                seekLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                deselectAll();
                clearEditing();
                showTextEditor();
                break;

            case R.id.iv_SnapText:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                deselectAll();
                showSnapTextDialog();
                break;

            // A tap on the frame outside any item ends all selection and closes the panels.
            case R.id.main_frm:
                controlListener.onDone();
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
                deselectAll();
                break;


            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_frame);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mainLayout = findViewById(R.id.mainLin);
        mainFrame = findViewById(R.id.main_frm);

        mainImage = findViewById(R.id.iv_img);
        // May be null until a photo is picked; saveImage and the flip case check the same field.
        mainImage.setImageBitmap(AdHelper.thumbnailBitmap);
        // Touches on the photo go to PhotoTouchListener; a click only closes open panels.
        mainImage.setOnTouchListener(new PhotoTouchListener());
        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                frameListLayout.setVisibility(View.GONE);
                colorFilterLayout.setVisibility(View.GONE);
            }
        });
        frameImage = findViewById(R.id.iv_frm);

        doneLayout = findViewById(R.id.iv_done);
        stickerButton = findViewById(R.id.iv_sticker);
        textButton = findViewById(R.id.iv_text);
        cameraButton = findViewById(R.id.iv_camera);
        galleryButton = findViewById(R.id.iv_gallery);
        flipButton = findViewById(R.id.iv_flip);
        rotateButton = findViewById(R.id.iv_rotate);
        contrastButton = findViewById(R.id.iv_contrast);
        brightnessButton = findViewById(R.id.iv_brightness);
        colorFilterButton = findViewById(R.id.iv_colorfilter);
        colorFilter1Button = findViewById(R.id.iv_colorfilter1);
        opacityButton = findViewById(R.id.iv_opacity);
        seekLayout = findViewById(R.id.llSeek);
        brightnessLayout = findViewById(R.id.llSeekBright);
        colorLayout = findViewById(R.id.llSeekColor);
        colorFilterLayout = findViewById(R.id.llSeekColorfilter);
        opacityLayout = findViewById(R.id.llSeekOpacity);

        frameListLayout = findViewById(R.id.llFrameList);
        stickerListLayout = findViewById(R.id.llStickerList);

        stickerList = findViewById(R.id.listStickers);
        frameList = findViewById(R.id.listFrames);

        snapTextButton = findViewById(R.id.iv_SnapText);
        snapTextButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        contrastButton.setOnClickListener(this);
        brightnessButton.setOnClickListener(this);
        colorFilterButton.setOnClickListener(this);
        colorFilter1Button.setOnClickListener(this);
        opacityButton.setOnClickListener(this);
        // mainFrame itself is a click target, so taps outside items reach the main_frm case in
        // onClick.
        mainFrame.setOnClickListener(this);
        doneLayout.setOnClickListener(this);

        // All panels start hidden; the toolbar reveals them one at a time.
        seekLayout.setVisibility(View.GONE);
        brightnessLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        frameListLayout.setVisibility(View.GONE);
        stickerListLayout.setVisibility(View.GONE);
        colorFilterLayout.setVisibility(View.GONE);

        // The banner is built in code only with a network; otherwise its container is hidden and
        // adView stays null, which onPause and onResume check.
        if (isNetworkAvailable()) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner_id));
            RelativeLayout rl = findViewById(R.id.gBanner);
            rl.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The listener shows the banner once an ad arrives and hides it when loading
                    // fails.
                    if (adView.getVisibility() == View.GONE)
                        adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (adView.getVisibility() == View.VISIBLE)
                        adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
        } else {
            findViewById(R.id.gBanner).setVisibility(View.GONE);
        }

        //initialize values
        fetchFrames();
        rotation = 0;
        flipCount = 0;
        clickedFlag = 0;
        ready = true;


        SeekBar seekBarContrast = findViewById(R.id.seekBarContrast);
        contrastPercent = findViewById(R.id.txtContrastP);
        seekBarContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // progress / 180 is the contrast amount: progress 0 gives scale 1 and no change,
                // 90 gives scale 1.5. The new filter replaces any brightness or colour filter on
                // the photo.
                setContrast(cm, progress / 180f);
                mainImage.setColorFilter(new ColorMatrixColorFilter(cm));
                contrastPercent.setText("" + progress);
            }
        });

        SeekBar seekBarBright = findViewById(R.id.seekBarBright);
        brightnessPercent = findViewById(R.id.txtBrightP);
        seekBarBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The label maps progress to a percent offset centred on 250: progress 250 shows
                // 0, 400 shows 80 - 50 = 30 and 100 shows 20 - 50 = -30.
                setBrightness(mainImage, progress);
                if (progress == 250) {
                    brightnessPercent.setText("0");
                } else if (progress > 250) {
                    brightnessPercent.setText("" + ((int) ((progress / 500f) * 100f) - 50));
                } else {
                    brightnessPercent.setText("" + ((int) ((progress / 500f) * 100f) - 50));
                }
            }
        });

        SeekBar seekBarColor = findViewById(R.id.seekBarColor);
        seekBarColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Any non-zero progress tints the overlay with a new random colour through
                // MULTIPLY, so moving the bar changes the colour rather than its strength; each
                // channel is nextInt(255), 0 to 254. Progress 0 removes the tint.
                Random rnd = new Random();
                if (progress == 0) {
                    frameImage.clearColorFilter();
                } else {
                    frameImage.setColorFilter(new PorterDuffColorFilter(Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255)), PorterDuff.Mode.MULTIPLY));
                }
            }
        });

        SeekBar seekBarColorfilter = findViewById(R.id.seekBarColorfilter);
        seekBarColorfilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Same random-colour scheme for the photo, blended with OVERLAY; it replaces any
                // contrast or brightness filter, and progress 0 clears every filter on the photo.
                Random rnd = new Random();
                if (progress == 0) {
                    mainImage.clearColorFilter();
                } else {
                    mainImage.setColorFilter(new PorterDuffColorFilter(Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255)), PorterDuff.Mode.OVERLAY));
                }


            }
        });

        SeekBar opacity = findViewById(R.id.seekBarOpacity);
        // Opacity runs 0..255 and starts fully opaque; each change sets the overlay's image alpha
        // directly.
        opacity.setMax(255);
        opacity.setProgress(255);
        opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                frameImage.setAlpha(progress);
            }
        });

        // These lists are static and outlive the activity, so they are emptied before refilling;
        // loadStickers then fills stickerBitmaps and the frame response fills frameNames.
        frameNames.clear();
        stickerBitmaps.clear();
        loadStickers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menu_save runs deselectAll, which also ends text editing, before saving; menu_addphoto
        // opens the picker; home finishes without the exit prompt that back shows.
        switch (item.getItemId()) {
            case R.id.menu_save:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                seekLayout.setVisibility(View.GONE);
                deselectAll();
                saveImage();
                break;
            case R.id.menu_addphoto:
                seekLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                seekLayout.setVisibility(View.GONE);
                deselectAll();
                try {
                    openGallery();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Every item counts as handled, including ids this switch does not know.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // adView is null when there was no network in onCreate, hence the null checks here and in
        // onResume.
        if (adView != null)
            adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }
}
