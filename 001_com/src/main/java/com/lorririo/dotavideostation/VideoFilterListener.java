/*
 * Syncs the filter popup with the activity: dismissing clears the button's selected state, and
 * choosing a new index stores it, relabels the button and reloads, while the current index only
 * closes the popup.
 */
package com.lorririo.dotavideostation;

class VideoFilterListener implements SelectorCallback {
	final ActivityHeroVideo video;

	VideoFilterListener(ActivityHeroVideo video) {
		this.video = video;
	}

	@Override
	public void onPopupDismissed() {
		if (video.filterButton.isSelected())
			video.filterButton.setSelected(false);
	}

	@Override
	public void onItemSelected(int index) {
		video.filterPopup.dismissPopup();
		if (video.filterIndex != index) {
			video.filterIndex = index;
			video.filterButton.setText(video.filterLabels[index]);
			video.reload();
		}
	}
}
