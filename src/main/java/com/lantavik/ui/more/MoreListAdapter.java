/*
 * Draws each MoreItem into the more_item layout, filling its icon, title and description views by
 * id.
 */
package com.lantavik.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavik.R;

import java.util.List;

public class MoreListAdapter extends ArrayAdapter<MoreItem> {

	public MoreListAdapter(Context context, List<MoreItem> items) {
		super(context, R.layout.more_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already holds the more_item views, so it is refilled rather than
		// inflated; all three views are set every time so nothing from the previous row survives.
		// attachToRoot false leaves adding the view to the ListView.
		View v = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.more_item, parent, false);
		MoreItem item = getItem(position);
		((ImageView) v.findViewById(R.id.icon)).setImageResource(item.icon);
		((TextView) v.findViewById(R.id.title)).setText(item.title);
		((TextView) v.findViewById(R.id.description)).setText(item.description);
		return v;
	}
}
