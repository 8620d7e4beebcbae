/*
 * Preference screen built from R.xml.prefs_global; the test finds use_mobile_data and
 * echo_cancellation there as check boxes.
 */
package com.lantavik.ui.prefs;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.lantavik.R;

public class PrefsGlobal extends SherlockPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs_global);
	}
}
