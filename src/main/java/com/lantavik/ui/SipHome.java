/*
 * Entry activity: when account 1 is missing it opens AccountWizard and closes itself, otherwise it
 * shows the More fragment as its whole content.
 */
package com.lantavik.ui;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lantavik.api.SipProfile;
import com.lantavik.db.DBProvider;
import com.lantavik.ui.account.AccountWizard;
import com.lantavik.ui.more.More;

public class SipHome extends SherlockFragmentActivity {

	public interface ViewPagerVisibilityListener {
		void onVisibilityChanged(boolean visible);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SipProfile.getProfileFromDbId(this, 1, DBProvider.ACCOUNT_FULL_PROJECTION) == null) {
			startActivity(new Intent(this, AccountWizard.class));
			finish();
			return;
		}
		// After recreation the fragment manager restores More itself, so adding it only without
		// saved state avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new More()).commit();
		}
	}
}
