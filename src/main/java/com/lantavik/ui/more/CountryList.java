/*
 * Shows the R.array.countries string resource as a plain list, one row per entry, in resource
 * order, with no click handling here.
 */
package com.lantavik.ui.more;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.lantavik.R;

public class CountryList extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(ArrayAdapter.createFromResource(this, R.array.countries, android.R.layout.simple_list_item_1));
	}
}
