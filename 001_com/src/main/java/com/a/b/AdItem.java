package com.a.b;

import android.os.Environment;

import com.lorririo.ad.AdInfo;
import com.lorririo.ad.DGConnect;

/** An ad of the popup, from the SDK's ad list. */
final class AdItem {
	final AdInfo info;

	AdItem(AdInfo info) {
		this.info = info;
	}

	String getPackageName() {
		return info.packageName;
	}

	/** The picture's URL; it names the ad shown last. */
	String getUrl() {
		return info.pictureUrl;
	}

	String getImageUrl() {
		return info.pictureUrl;
	}

	/** The picture's file in the SDK's image cache (/dg/). */
	String getImageLocation() {
		// External storage when mounted, else the app's files dir. QD.picture builds the same
		// path, so both must change together.
		String dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().getAbsolutePath() : DGConnect.ctx.getFilesDir().getPath();
		// The file name is the text after the URL's last '/'. E.g. ".../img/a.png" gives
		// "/dg/a.png"; a URL without '/' is used whole.
		return dir + "/dg/" + info.pictureUrl.substring(info.pictureUrl.lastIndexOf('/') + 1);
	}
}
