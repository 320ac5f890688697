package com;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.velvovex.hindistatus.R;

/**
 * Home screen: a pager of HomeFragment and GridFragment. HomeFragment reads this intent's
 * "image" and "title" extras.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MainPagerAdapter2(getSupportFragmentManager(), 2));
    }
}
