package com.lorririo.ad;

import java.util.TimerTask;

final class ExitAdDelayTaskTwo extends TimerTask
{

  final DgExitAd exitAd;
  private final String adKey;

  ExitAdDelayTaskTwo(DgExitAd dgExitAd, String key)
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
