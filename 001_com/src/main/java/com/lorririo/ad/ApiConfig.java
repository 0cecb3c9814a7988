package com.lorririo.ad;

/**
 * Stat paths under /api/sdk.
 */
final class ApiConfig {
	/** The banner's installed report, beside stat/displayed, stat/clicked and stat/downloaded. */
	static String bannerStatPath = "/stat/installed?";
	/**
	 * Copied once when the class loads, so later changes to bannerStatPath do not reach it.
	 */
	static String path = bannerStatPath;
}
