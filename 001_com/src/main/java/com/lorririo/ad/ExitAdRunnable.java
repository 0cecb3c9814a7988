package com.lorririo.ad;

final class ExitAdRunnable implements Runnable
{

  final DgExitAd exitAd;

  ExitAdRunnable(DgExitAd dgexitad)
  {
    exitAd = dgexitad;
  }

  public void run()
  {
    exitAd.showAd();
  }
}
