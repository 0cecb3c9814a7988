package com.lorririo.ad;

import java.util.TimerTask;

final class ExitAdDelayTaskOne extends TimerTask
{

  final DgExitAd exitAd;
  private final String adKey;

  ExitAdDelayTaskOne(DgExitAd dgExitAd, String key)
  {
	super();
    exitAd = dgExitAd;
    adKey = key;
  }

  public void run()
  {
	  AdUtils.cacheImageQm(exitAd.context, adKey);
  }
}
