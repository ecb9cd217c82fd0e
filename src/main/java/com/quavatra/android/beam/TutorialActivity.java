/*
 * Tutorial screen run by ShowOnceActivity under the pref_show_tutorial key; it shows an HTML
 * description and an OK button that proceeds.
 */
package com.quavatra.android.beam;

import android.text.Html;
import android.widget.TextView;

import com.quavatra.android.uibase.activities.ShowOnceActivity;

public class TutorialActivity extends ShowOnceActivity {

	@Override
	public int getLayoutId() {
		return R.layout.ft_smile_tutorial_activity;
	}

	@Override
	public void setupViews() {
		((TextView)findViewById(R.id.ft_smile_tutorial_description_tv)).setText(Html.fromHtml(getString(R.string.ft_smile_tutorial_description)));
		findViewById(R.id.ft_smile_tutorial_ok_btn).setOnClickListener(new TutorialOkClickListener(this));
	}

	@Override
	protected String getPrefKey() {
		return "pref_show_tutorial";
	}
	
	@Override
	public void onBackPressed() {
		// Back does the same as the OK button: it proceeds instead of only closing the screen.
		proceed();
	}
}
