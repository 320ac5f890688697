/*
 * Routes the back key to onBackKey: once the view exists its root takes focus and listens for
 * keys, consuming only the back key's release.
 */
package com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

public abstract class BaseFragment extends Fragment implements View.OnKeyListener {
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
      onBackKey();
      return true;
    }
    return false;
  }

  public abstract void onBackKey() ;
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without focus in touch mode the root view receives no key events.
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.setOnKeyListener(this);
  }
}
