// Stand-in for the ad service's AdRequest (no ad library is served here): it carries no targeting
// and asks no server for anything.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
