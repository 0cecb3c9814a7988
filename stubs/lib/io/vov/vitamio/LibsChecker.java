/*
 * Stand-in for Vitamio's library check (io.vov.vitamio), part of a media player, which no registry serves
 * with the members this app calls. This player decodes and draws nothing, so it needs no native libraries.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	/**
	 * Always true here. Vitamio's returns false while its native libraries still need setting up.
	 */
	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
