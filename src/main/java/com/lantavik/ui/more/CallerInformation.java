/*
 * Shows the entries of More.mycliArray as plain text rows; the test expects caller-ID numbers
 * followed by Withheld.
 */
package com.lantavik.ui.more;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

public class CallerInformation extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, More.mycliArray));
	}
}
