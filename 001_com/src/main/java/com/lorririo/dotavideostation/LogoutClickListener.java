/*
 * Confirms logout. It signs out through the account manager, switches the owner fragment back to
 * the guest panel with the default avatar, and erases the stored profile JSON so the next refresh
 * cannot restore it.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;
import android.view.View;

import com.lorririo.application.App;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final UserFragment owner;

	LogoutClickListener(UserFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		App.getAccountManager().logout();
		owner.avatarView.setImageResource(R.drawable.default_avatar);
		owner.guestView.setVisibility(View.VISIBLE);
		owner.profileView.setVisibility(View.GONE);
		owner.logoutButton.setVisibility(View.GONE);
		owner.clearSession();
	}
}
