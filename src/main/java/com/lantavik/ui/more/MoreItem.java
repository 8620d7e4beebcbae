/*
 * Immutable row of More's list: title, icon drawable resource id, description.
 */
package com.lantavik.ui.more;

public class MoreItem {
	public final String title;
	public final int icon;
	public final String description;

	public MoreItem(String title, int icon, String description) {
		this.title = title;
		this.icon = icon;
		this.description = description;
	}
}
