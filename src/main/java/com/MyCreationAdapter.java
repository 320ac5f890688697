/*
 * Shows the user's saved image files as square tiles that are half the screen width, each with a
 * delete button and a share button. The delete button asks for confirmation, then deletes the
 * file, has MediaStore drop its entry, removes the path from the list and redraws. The share
 * button decodes the file, inserts a copy into MediaStore and sends an ACTION_SEND intent for that
 * copy. deleteItem and remove delete the file without asking and do not touch MediaStore.
 */
package com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velvovex.hindistatus.R;

import java.io.File;
import java.util.List;
import com.bumptech.glide.Glide;

public class MyCreationAdapter extends ArrayAdapter {
    /**
     * Holds the bitmap most recently decoded for sharing; each share overwrites it.
     */
    private Bitmap bitmap;
    private String currentPath;
    Context ctx;
    private SparseBooleanArray checkedItems = new SparseBooleanArray();
    LayoutInflater inflater;
    List<String> paths;

    /**
     * Caches a row's views and is stored as the row's tag, so a recycled row skips the
     * findViewById calls.
     */
    class CreationHolder {
        ImageView creationImage;
        public ImageView deleteButton;
        public RelativeLayout topLayout;
        public ImageView shareButton;

        private CreationHolder() {
        }
    }

    /**
     * objects is kept as paths without copying; callers must pass a List of String paths, since
     * every use reads elements as String.
     */
    public MyCreationAdapter(Context ctx, int textViewResourceId, List objects) {
        super(ctx, textViewResourceId, objects);
        this.ctx = ctx;
        this.paths = objects;
        this.inflater = LayoutInflater.from(ctx);
    }

    // Scans the path so MediaStore catches up with the file, then deletes any entry the scan
    // names. The file is already deleted, so the scan usually names none (a null uri).
    private void removeFromMediaStore(final String path) {
        try {
            MediaScannerConnection.scanFile(this.ctx, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if (uri != null)
                        MyCreationAdapter.this.ctx.getContentResolver().delete(uri, null, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteItem(String path) {
        // Removes the first element equal to path, deletes the file without checking whether that
        // worked, then redraws.
        this.paths.remove(path);
        File imageFile = new File(path);
        imageFile.delete();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CreationHolder holder;
        String encodedPath;
        // Click listeners are attached only when a row is first inflated; they read the position
        // the row now shows from the buttons' tags, set below on every call.
        if (convertView == null) {
            holder = new CreationHolder();
            convertView = this.inflater.inflate(R.layout.item_mycreation, null);
            holder.creationImage = convertView.findViewById(R.id.myCreationImage);
            holder.deleteButton = convertView.findViewById(R.id.delete);
            holder.shareButton = convertView.findViewById(R.id.sharebutton);
            holder.topLayout = convertView.findViewById(R.id.top);
            this.currentPath = this.paths.get(position);
            encodedPath = this.currentPath.substring(this.currentPath.lastIndexOf("/") + 1);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = (Integer) v.getTag();
                    new AlertDialog.Builder(MyCreationAdapter.this.ctx).setMessage("Are you Sure to delete Image ?").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                File imageFile = new File(MyCreationAdapter.this.paths.get(position));
                                // The toast and the MediaStore cleanup happen only if the file was
                                // actually deleted. The path is removed from the list either way.
                                if (imageFile.delete()) {
                                    Toast.makeText(MyCreationAdapter.this.getContext(), "Image deleted", Toast.LENGTH_SHORT).show();
                                    // Reads the path before the removal below, because that
                                    // removal shifts every later index down by one.
                                    MyCreationAdapter.this.removeFromMediaStore(MyCreationAdapter.this.paths.get(position));
                                }
                                // This is removal by index, not by value, so the element at that
                                // position is dropped.
                                MyCreationAdapter.this.paths.remove(position);
                                MyCreationAdapter.this.notifyDataSetChanged();
                            } catch (Exception e) {
                                // Any exception, such as a position that is no longer valid, shows
                                // this toast. If the exception came before the removal, the list
                                // is left unchanged.
                                Toast.makeText(MyCreationAdapter.this.getContext(), "Image not deleted", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).setNegativeButton(android.R.string.no, null).show();
                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (Integer) v.getTag();
                        String pathofBmp = MyCreationAdapter.this.paths.get(position);
                        MyCreationAdapter.this.bitmap = BitmapFactory.decodeFile(pathofBmp);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // insertImage may return null, in which case Uri.parse throws and the
                        // catch abandons the share with a toast.
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(MyCreationAdapter.this.getContext().getContentResolver(), MyCreationAdapter.this.bitmap, "photo", null));
                        shareIntent.setType("image/*");
                        // The text extra is AdHelper's shareText, then "Create By:", then
                        // shareUrl.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, AdHelper.shareText + "Create By:" + AdHelper.shareUrl);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        Intent chooser = new Intent(shareIntent);
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, "Share image using");
                        Toast.makeText(MyCreationAdapter.this.getContext(), "Share Image", Toast.LENGTH_SHORT).show();
                        MyCreationAdapter.this.getContext().startActivity(chooser);
                    } catch (Exception e) {
                        Toast.makeText(MyCreationAdapter.this.getContext(), "Image not shared", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (CreationHolder) convertView.getTag();
        }
        // Updated on every bind so that listeners attached only once always act on the position
        // the row shows now.
        holder.deleteButton.setTag(position);
        holder.shareButton.setTag(position);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Makes each tile a square whose side is half the screen width. For example, a
        // 1080-pixel-wide screen gives 540 by 540 tiles.
        holder.topLayout.getLayoutParams().width = width / 2;
        holder.topLayout.getLayoutParams().height = width / 2;
        encodedPath = this.paths.get(position);
        // Glide loads the full path for the current position.
        Glide.with(this.ctx).load(encodedPath).into(holder.creationImage);
        return convertView;
    }

    @Override
    public void remove(Object item) {
        // Overrides ArrayAdapter.remove so that removing an item also deletes its file. The item
        // must be a String, or this cast throws.
        deleteItem((String) item);
    }
}
