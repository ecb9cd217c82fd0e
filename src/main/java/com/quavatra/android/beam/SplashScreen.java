/*
 * Supplies the layout, HTML text, preference key and next activity to ShowOnUpdateActivity. A true
 * showAndFinish intent extra forces the screen to show. With that extra, closing the screen just
 * finishes it instead of proceeding to RegisterLoginActivity.
 */
package com.quavatra.android.beam;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quavatra.android.beam.registration.RegisterLoginActivity;
import com.quavatra.android.uibase.activities.ShowOnUpdateActivity;

public class SplashScreen extends ShowOnUpdateActivity {

	private boolean showAndFinish = false;
	
	@Override
	public int getLayoutId() {
		return R.layout.ft_smile_splashscreen_activity;
	}

	@Override
	public void setupViews() {
		((TextView)findViewById(R.id.ft_smile_splashscreen_tv)).setText(Html.fromHtml(getString(R.string.ft_smile_splashscreen_text)));
	}

	@Override
	public Class<?> getNextActivityClass() {
		return RegisterLoginActivity.class;
	}

	@Override
	protected String getPrefKey() {
		return "pref_show_splashscreen";
	}
	
	@Override
	protected boolean shouldShow() {
		boolean show = super.shouldShow();
		
		// The flag is only read here, so onCloseClick sees it only after shouldShow has run;
		// before that it stays false and closing proceeds.
		this.showAndFinish = getIntent().getBooleanExtra("showAndFinish", false);
		
		if (showAndFinish) {
			return true;
		} 
		
		return show;
	}
	
	public void onCloseClick(View view) {
		if (showAndFinish) {
			finish();
		} else {
			proceed();
		}
	}
}
