/*
 * Item view holding one lazily created ImageView, handed to BaseItemView through getMainView, plus
 * an owner id string.
 */
package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ImageItemView extends BaseItemView {
   private ImageView imageView;
   private String ownerId;

   public ImageItemView(Context context) {
      super(context);
   }

   /**
    * Throws ClassCastException if the current drawable is not a BitmapDrawable, and
    * NullPointerException if none is set.
    */
   public Bitmap getImageBitmap() {
      return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
   }

   @Override
   public View getMainView() {
      if (imageView == null) {
         imageView = new ImageView(getContext());
      }
      return this.imageView;
   }

   public String getOwnerId() {
      return this.ownerId;
   }

   /**
    * MULTIPLY tints the image by scaling each pixel channel by the matching channel of color.
    */
   public void setColorFilter(int color) {
      imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
   }

   /**
    * The image setters need getMainView to have run first, since imageView is created there.
    */
   public void setImageBitmap(Bitmap bitmap) {
      imageView.setImageBitmap(bitmap);
   }

   public void setImageDrawable(Drawable drawable) {
      imageView.setImageDrawable(drawable);
   }

   public void setImageResource(int resId) {
      imageView.setImageResource(resId);
   }

   public void setOwnerId(String ownerId) {
      this.ownerId = ownerId;
   }
}
