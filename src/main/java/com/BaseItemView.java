package com;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvovex.hindistatus.R;

/**
 * Sticker frame around the main view of a subclass. Dragging it moves it, the bottom-right handle
 * scales and rotates it around its centre, and the top-left handle removes it from its parent. A
 * touch reports the view's id to the TouchListener; a touch that does not move is a click.
 */
public abstract class BaseItemView extends FrameLayout {
   private static final float MIN_SCALE = 0.3f;
   private final ImageView deleteControl, scaleControl;
   private final int touchSlop;
   private TouchListener touchListener;
   private float downX, downY, lastX, lastY;
   private boolean moved;
   private float startDistance, startAngle, startScale, startRotation;

   public interface TouchListener {
      void onTouched(int id);
   }

   public BaseItemView(Context context) {
      super(context);
      touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
      deleteControl = newControl(R.drawable.control_delete, Gravity.TOP | Gravity.LEFT);
      scaleControl = newControl(R.drawable.control_scale, Gravity.BOTTOM | Gravity.RIGHT);
      // The main view sits inside the handles' half width, so each handle is centred on a corner.
      int half = deleteControl.getDrawable().getIntrinsicWidth() / 2;
      LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      mainParams.setMargins(half, half, half, half);
      addView(getMainView(), 0, mainParams);
      deleteControl.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            ((ViewGroup) getParent()).removeView(BaseItemView.this);
         }
      });
      scaleControl.setOnTouchListener(new OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            scaleAndRotate(event);
            return true;
         }
      });
      setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
   }

   public abstract View getMainView();

   private ImageView newControl(int resId, int gravity) {
      ImageView control = new ImageView(getContext());
      control.setImageResource(resId);
      addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
      return control;
   }

   public void setControlItemsHidden(boolean hidden) {
      int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
      deleteControl.setVisibility(visibility);
      scaleControl.setVisibility(visibility);
   }

   public void setTouchListener(TouchListener touchListener) {
      this.touchListener = touchListener;
   }

   /**
    * Scale follows the handle's distance from the view's centre and rotation its angle, both
    * measured on the screen against the values at ACTION_DOWN.
    */
   private void scaleAndRotate(MotionEvent event) {
      int[] parentOnScreen = new int[2];
      ((View) getParent()).getLocationOnScreen(parentOnScreen);
      // The pivot is the centre, which scaling and rotating leave in place.
      float dx = event.getRawX() - (parentOnScreen[0] + getX() + getWidth() / 2f);
      float dy = event.getRawY() - (parentOnScreen[1] + getY() + getHeight() / 2f);
      float distance = (float) Math.hypot(dx, dy);
      float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
      if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
         notifyTouched();
         startDistance = distance;
         startAngle = angle;
         startScale = getScaleX();
         startRotation = getRotation();
      } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startDistance > 0) {
         float scale = Math.max(MIN_SCALE, startScale * distance / startDistance);
         setScaleX(scale);
         setScaleY(scale);
         setRotation(startRotation + angle - startAngle);
      }
   }

   private void notifyTouched() {
      if (touchListener != null) {
         touchListener.onTouched(getId());
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      float x = event.getRawX();
      float y = event.getRawY();
      switch (event.getActionMasked()) {
         case MotionEvent.ACTION_DOWN:
            downX = lastX = x;
            downY = lastY = y;
            moved = false;
            notifyTouched();
            break;
         case MotionEvent.ACTION_MOVE:
            if (moved || Math.hypot(x - downX, y - downY) > touchSlop) {
               moved = true;
               setTranslationX(getTranslationX() + x - lastX);
               setTranslationY(getTranslationY() + y - lastY);
               lastX = x;
               lastY = y;
            }
            break;
         case MotionEvent.ACTION_UP:
            if (!moved) {
               performClick();
            }
            break;
         default:
            break;
      }
      return true;
   }
}
