/*
 * Click handler that starts a new MoneyLoadTask for the owning activity on each click.
 */
package com.lorririo.dotavideostation;

import android.view.View;

class MoneyClickListener implements View.OnClickListener {

    MoneyClickListener(ActivityMoney activitymoney) {
        owner = activitymoney;
    }

    final ActivityMoney owner;

    @Override
    public void onClick(View view) {
        (new MoneyLoadTask(owner)).start();
    }
}
