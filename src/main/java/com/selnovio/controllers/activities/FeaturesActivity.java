/*
 * Shows an intro screen that pages through feature slides in a ViewPager, with a circle indicator
 * under it and buttons for signing in and signing up. Each button starts its activity without
 * finishing this one, so Back returns here.
 */
package com.selnovio.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FeaturesPagerAdapter;

import com.selnovio.R;
import com.viewpagerindicator.CirclePageIndicator;

public class FeaturesActivity extends BaseActivity {
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private Button signInButton;
    private TextView signUpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_features);
        applyStatusBarColor(R.color.colorPrimaryDark);

        signInButton = findViewById(R.id.signIn);
        signUpButton = findViewById(R.id.signUp);
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        viewPager.setAdapter(new FeaturesPagerAdapter());
        // The indicator is bound only after the adapter is set, since it draws one circle for each
        // page of the pager's adapter.
        indicator.setViewPager(viewPager);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeaturesActivity.this,SignInActivity.class));
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeaturesActivity.this,SignUpActivity.class));
            }
        });
    }
}
