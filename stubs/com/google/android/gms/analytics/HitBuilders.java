/*
 * Stand-in for the Google Analytics hit builders: a hit is a map of its fields.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class AppViewBuilder {
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			// The real builder keys the type as "&t".
			hit.put("type", "appview");
			return hit;
		}
	}
}
