package com;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's plain screens: the v7 AppCompatActivity, whose support action bar they set up.
 */
public class BaseActivity extends AppCompatActivity {
}
