/*
 * Moves the owner to its next ad index once and displays that ad, passing the same index for both
 * arguments.
 */
package com.lorririo.ad;

final class RefreshTask implements Runnable {
    final QD owner;

    /*package*/ RefreshTask(QD owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final void run() {
        int index = this.owner.nextAdIndex();
        this.owner.displayAd(index, index);
    }
}
