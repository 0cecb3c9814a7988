/*
 * Loops while running is true, calling Bota.requestAds with a ResponseCallback bound to this
 * runner. Because waiting is set just before it is tested, each pass sleeps 15 seconds, and an
 * interrupt is only logged.
 */
package com.lorririo.ad;

final class PeriodicTaskRunner
  implements Runnable
{

  boolean running;
  boolean waiting;
  final Bota bota;
  PeriodicTaskRunner(Bota bota) { 
    this.bota = bota; 
    running = true; 
    waiting = false; 
  }

  public void run()
  {
    while (this.running) {
      Bota.requestAds(this.bota, new ResponseCallback(this));
      this.waiting = true;
      try {
        if (this.waiting) {
          Thread.sleep(15000L);
          this.waiting = false;
        } else{
            Thread.sleep(2000L);          
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
