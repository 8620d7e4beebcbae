/*
 * Shows the app name followed by the package's versionName in a plain TextView.
 */
package com.lantavik.ui.more;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lantavik.R;

public class AboutDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the package lookup throws, the text stays the app name plus a trailing space.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView text = new TextView(this);
		text.setText(getString(R.string.app_name) + " " + version);
		setContentView(text);
	}
}
