package com;

import android.content.Context;
import android.view.View;

/**
 * Sticker kind with a plain View as its main view. The editors hide its controls along with the
 * image stickers'.
 */
public class ControlStickerView extends BaseItemView {
   private View mainView;

   public ControlStickerView(Context context) {
      super(context);
   }

   @Override
   public View getMainView() {
      // Created on first use, because BaseItemView's constructor asks for it before this class's
      // fields are set.
      if (mainView == null) {
         mainView = new View(getContext());
      }
      return mainView;
   }
}
