/*
 * Timer task that, when fired, passes its stored image URL and the exit ad's context to
 * AdUtils.cacheImageQm.
 */
package com.lorririo.ad;

import java.util.TimerTask;

final class ExitAdDelayTaskThree extends TimerTask
{

  final DgExitAd exitAd;
  private final String imageUrl;

  ExitAdDelayTaskThree(DgExitAd dgExitAd, String url)
  {
	  super();
    exitAd = dgExitAd;
    imageUrl = url;
  }

  public void run()
  {
	  	  AdUtils.cacheImageQm(exitAd.context, imageUrl);
  }
}
