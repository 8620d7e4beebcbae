/*
 * Has no screen of its own: it opens the system editor for a new contact.
 */
package com.lantavik.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;

public class AddContactDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI));
		// Finishing at once means Back from the editor skips this empty activity.
		finish();
	}
}
