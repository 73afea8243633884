/*
 * Splash screen that fades its image in over 200 ms and, when the fade ends, decides the ad id
 * before starting MainActivity. Without a network it stores "noids" and starts MainActivity at
 * once. Otherwise NetworkLoader fetches the ads config URL, and LoadingCallback parses the text
 * and posts the outcome to handler. LoadingHandler then stores the id and starts MainActivity.
 * idStorage is created in onCreate, before the animation starts, so it exists whenever
 * navigateNext or the handler use it.
 */
package com.eltavo.audiobooks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.adsmogo.adview.AdsMogoLayout;
import com.eltavo.audiobooks.base.BaseActivity;
import com.eltavo.audiobooks.network.NetworkLoader;
import com.eltavo.audiobooks.network.NetworkUtil;
import com.eltavo.audiobooks.network.UrlBuilder;
import com.eltavo.audiobooks.network.UrlConstants;
import com.eltavo.audiobooks.util.PrefsHelper;

public class LoadingActivity extends BaseActivity implements Animation.AnimationListener {
    private ImageView loadingImage;
    PrefsHelper idStorage;
    /**
     * Created with the activity so LoadingCallback can post to it. Its messages run on the thread
     * that constructed the activity.
     */
    final Handler handler = new LoadingHandler(this);
    /**
     * Last ad id string received by LoadingHandler, assigned only for a what-0 message.
     */
    String loadedData;

    private void navigateNext() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            idStorage.setAdId("noids");
            startActivity(new Intent(LoadingActivity.this, MainActivity.class));
            return;
        }

        NetworkLoader.load(this, handler, new UrlBuilder(UrlConstants.adsConfigUrl), new LoadingCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        idStorage = new PrefsHelper(this);
        loadingImage = (ImageView) findViewById(R.id.loadingImg);
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(200);
        // setFillAfter keeps the image opaque after the fade instead of snapping back to
        // transparent.
        anim.setFillAfter(true);
        anim.setAnimationListener(this);
        loadingImage.startAnimation(anim);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        navigateNext();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
    
    @Override
	protected void onDestroy() {
		AdsMogoLayout.clear();
		super.onDestroy();
	}
    
    @Override
	public void onResume() {
		super.onResume();
		com.baidu.mobstat.f.a(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.baidu.mobstat.f.b(this);
	}
}
