/*
 * Starts a delete task for the favorite at the position captured when the dialog was built, using
 * the long-click listener's favorite activity.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

class DeleteFavoriteListener implements DialogInterface.OnClickListener {
	final FavoriteItemLongClickListener parent;
	private final int position;

	DeleteFavoriteListener(FavoriteItemLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DeleteFavoriteTask(parent.favorite, position).start();
	}
}
