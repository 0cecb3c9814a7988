package com.ad.download;

import android.os.Message;

import com.lorririo.ad.DGActivity;
import com.lorririo.ad.DGConnect;

import java.util.Timer;
import java.util.TimerTask;

final class InstallWatchTask extends TimerTask {
	final InstallChecker owner;
	private final Timer timer;


	InstallWatchTask(final InstallChecker owner, Timer timer) {
		this.owner = owner;
		this.timer = timer;
	}

	@Override
	public final void run() {
		if (owner.isAppForeground(owner.packageName)) {

			PrefsStore prefs = new PrefsStore(owner.context, "dgactan");
			int activeCount = prefs.getInt(owner.adId + "actcount");
			long lastActiveTime = prefs.getLong(owner.adId + "acttime");
			Message msg = new Message();
			msg.what = 0;
			msg.obj = "javascript:updateState("
					+ owner.adId + ", 1"+")";
			DGActivity.updatestate.sendMessage(msg);	
			PrefsStore pstore = new PrefsStore(owner.context, "dgads");
			int installStarted = pstore.getInt("in" + owner.packageName);
			// 下载器已为该应用启动过安装
			if (installStarted == 1) {
				// Requires 10 seconds since the last "acttime" stamp; at 4 seconds the report is
				// skipped. The timer is still cancelled below, so that activation is not retried
				// here.
				if (System.currentTimeMillis() - lastActiveTime >= 10000) {
					// 向服务器发送激活信息
					prefs = new PrefsStore(owner.context, "dgactan");
					prefs.setLong(owner.adId + "acttime",
							System.currentTimeMillis());
					// With dcflg set, also requires 30 seconds since ActivationReporter's last
					// success stamp.
					if (DGConnect.dcflg) {
						prefs = new PrefsStore(owner.context, "dgactan");
						long sttime = prefs.getLong(owner.adId + "acttimeann");
						if ((System.currentTimeMillis() - sttime) > 30000)
							owner.reportActive(
									Integer.valueOf(owner.adId),
									activeCount, owner.trackId);
					} else {
						owner.reportActive(Integer.valueOf(owner.adId),
								activeCount, owner.trackId);
					}
				}
			}
			timer.cancel();
		}
	}
}
