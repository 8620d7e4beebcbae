/*
 * First sign-in form. Save reads the three fields, writes user name and password to DBProvider as
 * row id 1, keeps the phone number in the static phonenumber and the user name in
 * MyAppApplication, then hands over to SipHome.
 */
package com.lantavik.ui.account;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lantavik.R;
import com.lantavik.api.SipProfile;
import com.lantavik.db.DBProvider;
import com.lantavik.ui.SipHome;

/** Asks for the SIP account and the phone number, and stores them as account 1. */
public class AccountWizard extends Activity {

	/**
	 * Static and only in memory: shared by all instances, gone when the process ends, never
	 * written to the database.
	 */
	public static String phonenumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_wizard);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAccount();
			}
		});
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	private void saveAccount() {
		String username = text(R.id.username);
		ContentValues values = new ContentValues();
		// Id 1 is the row SipHome looks up; with the provider's replace on conflict a second save
		// overwrites it.
		values.put(SipProfile.FIELD_ID, 1);
		values.put(SipProfile.FIELD_USERNAME, username);
		values.put(SipProfile.FIELD_PASSWORD, text(R.id.password));
		getContentResolver().insert(DBProvider.ACCOUNT_URI, values);
		phonenumber = text(R.id.phonenumber);
		((MyAppApplication) getApplication()).setGlobalVarValue(username);
		// SipHome now finds account 1 and shows More; finish keeps the wizard off the back stack.
		startActivity(new Intent(this, SipHome.class));
		finish();
	}
}
