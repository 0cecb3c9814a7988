/*
 * On a long press over a loaded video, shows a confirmation dialog naming its title; cancel only
 * dismisses, and confirm starts the deletion for that position.
 */
package com.lorririo.dotavideostation;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.application.App;

/**
 * Implementation of OnItemLongClickListener
 */
class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ActivityFavorite favorite;

	FavoriteItemLongClickListener(ActivityFavorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (position < favorite.videos.size()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(favorite);
			String message = App.getContext().getString(
					R.string.confirm_delete_favorite_message,
					favorite.videos.get(position).getTitle());
			builder.setMessage(message);
			builder.setNegativeButton(R.string.cancel_button,
					new DismissDialogListener(this));
			builder.setPositiveButton(R.string.confirm_button,
					new DeleteFavoriteListener(this, position));
			builder.show();
			// Returning true consumes the long press so no normal click follows; positions past
			// the list return false and leave the event to the view.
			return true;
		}
		return false;
	}
}
