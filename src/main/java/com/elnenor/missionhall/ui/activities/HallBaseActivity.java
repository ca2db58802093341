package com.elnenor.missionhall.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elnenor.missionhall.R;

/**
 * Base of the hall's pages: builds the page in initView, initData, initListener and
 * setupToolBar order, opens the next page with its "data" bundle, slides pages in and out, and
 * lays the hall's blurred picture behind them.
 */
public abstract class HallBaseActivity extends AppCompatActivity {

    /** The hall's page blurred, taken when the hall opens another page. */
    static Bitmap hallGaussBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
        setupToolBar();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    public abstract void setupToolBar();

    public void goToActivity(Class clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtra("data", bundle);
        }
        startActivity(intent);
    }

    public void overridePendingTransitionEnter() {
        overridePendingTransition(R.anim.anim_in_right, R.anim.anim_out_left);
    }

    public void overridePendingTransitionExit() {
        overridePendingTransition(R.anim.anim_in_left, R.anim.anim_out_right);
    }

    /**
     * Lays the hall's blurred picture behind this page.
     *
     * @return false when the hall left none
     */
    public boolean getGaussBgFromMissionHallExcute() {
        if (hallGaussBg == null || hallGaussBg.isRecycled()) {
            return false;
        }
        getWindow().getDecorView().setBackground(new BitmapDrawable(getResources(), hallGaussBg));
        return true;
    }
}
