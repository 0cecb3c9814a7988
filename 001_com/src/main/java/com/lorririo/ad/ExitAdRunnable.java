/*
 * Wraps a DgExitAd so that its showAd call can be run as a Runnable.
 */
package com.lorririo.ad;

final class ExitAdRunnable implements Runnable
{

  final DgExitAd exitAd;

  ExitAdRunnable(DgExitAd dialog)
  {
    exitAd = dialog;
  }

  public void run()
  {
    exitAd.showAd();
  }
}
