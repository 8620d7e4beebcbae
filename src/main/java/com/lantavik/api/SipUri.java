/*
 * Makes an opaque Uri scheme:contact with no fragment, e.g. sip and 100 give sip:100.
 */
package com.lantavik.api;

import android.net.Uri;

public final class SipUri {

	public static Uri forgeSipUri(String scheme, String contact) {
		return Uri.fromParts(scheme, contact, null);
	}
}
