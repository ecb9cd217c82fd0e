/*
 * Forwards the launching intent's URI to the registration and login screen as the share-url extra,
 * then finishes at once.
 */
package com.quavatra.android.beam;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.quavatra.android.beam.registration.RegisterLoginActivity;

public class ShareUrlActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Uri data = getIntent().getData();
		
		Intent loginIntent = new Intent(this, RegisterLoginActivity.class);
		loginIntent.putExtra("share-url", data.toString());
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// FLAG_ACTIVITY_CLEAR_TASK exists from API 11 on; combined with NEW_TASK, it starts login
		// in a fresh task and removes the old activities.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		startActivity(loginIntent);
		finish();
	}

}
