/*
 * Reads a folder name from the dialog's text field, tries to create that directory under the
 * folder activity's current path, and reports each outcome with a toast; after a creation it
 * reloads the listing if the path still passes checkFolder.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lorririo.common.ToastUtil;

import java.io.File;

class CreateFolderListener implements DialogInterface.OnClickListener {
	final ActivityFolder folder;
	private final EditText input;

	CreateFolderListener(ActivityFolder folder, EditText input) {
		this.folder = folder;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Trimming makes a name of only spaces count as empty.
		String name = input.getText().toString().trim();
		if (name == null || name.length() == 0) {
			ToastUtil.showToast(
					R.string.folder_name_empty);
		} else {
			// The path is plain concatenation, so currentPath must already end with a separator:
			// "/sdcard/v/" plus "clips" gives "/sdcard/v/clips".
			File file = new File(folder.currentPath + name);
			if (file.exists()) {
				ToastUtil.showToast(R.string.folder_exists);
			} else if (!file.mkdirs()) {
				ToastUtil.showToast(R.string.folder_create_failed);
			} else {
				ToastUtil.showToast(name
						+ " "
						+ folder.getString(R.string.folder_create_success));
				if (ActivityFolder.checkFolder(folder, folder.currentPath))
					folder.loadFolder(folder.currentPath);
			}
		}
	}
}
