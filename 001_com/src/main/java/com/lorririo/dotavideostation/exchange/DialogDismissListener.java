/*
 * Closes the card-redeem result dialog when its only button is pressed; it keeps a reference to
 * the task that built the dialog.
 */
package com.lorririo.dotavideostation.exchange;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogDismissListener implements OnClickListener{

	final CardRedeemTask owner;
	
	DialogDismissListener(CardRedeemTask owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
