/*
 * Lets the user browse folders on the device and pick one as the download folder. onCreate opens
 * the stored download folder, or the external storage root when the stored one cannot be read.
 * loadFolder fills the shared folders list and the path label for the current folder. Tapping a
 * row goes down a level and the up button goes to the parent. The create button opens a dialog
 * whose confirm action is handled by CreateFolderListener, and the choose button saves currentPath
 * in the settings and closes the screen.
 */
package com.lorririo.dotavideostation;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.api.Credential;
import com.lorririo.application.App;
import com.lorririo.common.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The download folder chooser: lists the sub-folders of a folder, opens one on a tap, makes new ones, and
 * keeps the chosen folder in the settings. Each folder is a Credential with its name.
 */
public class ActivityFolder extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/** The folder shown, ending with a separator. */
	String currentPath;
	private final List<Credential> folders = new ArrayList<Credential>();
	private FolderAdapter adapter;
	private TextView pathText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder);
		pathText = (TextView) findViewById(R.id.folder_path);
		adapter = new FolderAdapter(this, this, R.layout.list_item_folder, folders);
		ListView list = (ListView) findViewById(R.id.folder_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.folder_up).setOnClickListener(this);
		findViewById(R.id.folder_create).setOnClickListener(this);
		findViewById(R.id.folder_choose).setOnClickListener(this);
		String dir = App.getSettings().getDownloadDir();
		// A stored folder that is missing or unreadable falls back to the external storage root
		// with a separator added, so currentPath keeps its trailing separator.
		loadFolder(checkFolder(this, dir) ? dir : Environment.getExternalStorageDirectory() + File.separator);
	}

	/** Whether the path is a folder that can be listed. */
	static boolean checkFolder(ActivityFolder folder, String path) {
		File file = new File(path);
		return file.isDirectory() && file.canRead();
	}

	void loadFolder(String path) {
		currentPath = path;
		pathText.setText(path);
		folders.clear();
		// listFiles gives null when the path cannot be listed, and the loop guard turns that into
		// an empty list; hidden folders and plain files are left out.
		File[] files = new File(path).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory() && !files[i].isHidden()) {
				Credential folder = new Credential();
				folder.setName(files[i].getName());
				folders.add(folder);
			}
		}
		Collections.sort(folders, new FolderNameComparator(this));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// currentPath already ends with a separator, so "/sdcard/" plus "Movies" gives
		// "/sdcard/Movies/".
		String path = currentPath + folders.get(position).getName() + File.separator;
		if (checkFolder(this, path)) {
			loadFolder(path);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.folder_up) {
			// For "/sdcard/Movies/" the parent is "/sdcard", which gets a separator added; at the
			// root there is no parent and the button does nothing.
			File parent = new File(currentPath).getParentFile();
			if (parent != null && checkFolder(this, parent.getPath())) {
				loadFolder(parent.getPath().endsWith(File.separator) ? parent.getPath() : parent.getPath() + File.separator);
			}
		} else if (v.getId() == R.id.folder_create) {
			EditText input = new EditText(this);
			new AlertDialog.Builder(this)
					.setTitle(R.string.folder_create)
					.setView(input)
					.setPositiveButton(R.string.folder_create_confirm, new CreateFolderListener(this, input))
					.setNegativeButton(R.string.action_cancel, new CancelDialogListener(this))
					.show();
		} else {
			// Any click that is neither the up nor the create button is taken as the choose
			// button.
			App.getSettings().setDownloadDir(currentPath);
			ToastUtil.showToast(R.string.toast_modify_success);
			finish();
		}
	}
}
