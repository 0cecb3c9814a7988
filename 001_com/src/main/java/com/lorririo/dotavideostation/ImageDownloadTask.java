package com.lorririo.dotavideostation;

import com.lorririo.common.ToastUtil;
import com.lorririo.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image URL to IMAGE_DIR as <fileName>.jpg, reusing a non-empty file already saved
 * there.
 */
class ImageDownloadTask extends ProgressTask {
	final ActivityAlbums owner;
	private String fileName;
	private String url;

	public ImageDownloadTask(ActivityAlbums activityalbums, String s) {
		super(activityalbums);
		owner = activityalbums;
		url = s;
		fileName = ToastUtil.toFileName(s);
	}

	/**
	 * Copies the stream into the named file in 10240-byte (0x2800) chunks; returns FAILED on any
	 * I/O error.
	 */
	private LoadState saveImage(String s, InputStream inputstream) {
		File file = new File((new StringBuilder(String.valueOf(StoragePaths.IMAGE_DIR))).append(s).append(".jpg")
				.toString());
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
				return LoadState.FAILED;
			}
		}
		LoadState loadstate = LoadState.FAILED;
		FileOutputStream fileoutputstream = null;
		try {
			fileoutputstream = new FileOutputStream(file);
			byte abyte0[] = new byte[0x2800];
			do {
				// read returns -1 only at end of stream; a 0 read is skipped and the loop
				// continues.
				int i = inputstream.read(abyte0);
				if (i == -1)
					break;
				if (i > 0)
					fileoutputstream.write(abyte0, 0, i);
			} while (true);
			// Reached only after a full copy; an exception mid-copy gives FAILED, and the partial
			// file is deleted below.
			loadstate = LoadState.SUCCESS;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (fileoutputstream != null) {
				try {
					fileoutputstream.close();
				} catch (IOException ioexception1) {
					ioexception1.printStackTrace();
				}
			}
		}
		if (loadstate == LoadState.FAILED) {
			file.delete();
		}
		return loadstate;
	}

	@Override
	protected void dismissProgress(LoadState loadstate) {
		super.dismissProgress(loadstate);
		if (loadstate == LoadState.SUCCESS) {
			String s = (new StringBuilder(String.valueOf(StoragePaths.IMAGE_DIR))).append(fileName).append(".jpg").toString();
			ToastUtil.showToast(owner.getString(2131099947, new Object[] { s }));
		} else {
			ToastUtil.showToast(2131099948);
		}
	}

	@Override
	protected LoadState runTask(Object[] aobj) {
		// mkdirs also creates missing parent folders; its result is not checked, so a failure
		// shows up as a failed write.
		File file = new File(StoragePaths.IMAGE_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		File file1 = new File((new StringBuilder(String.valueOf(StoragePaths.IMAGE_DIR))).append(fileName).append(".jpg").toString());
		// A zero-length file counts as missing, so an earlier empty download is retried.
		if (file1.exists() && file1.length() > 0L) {
			return LoadState.SUCCESS;
		}
		LoadState loadstate = LoadState.FAILED;
		InputStream inputstream = null;
		try {
			URL url1 = new URL(url);
			inputstream = (InputStream) url1.getContent();
			loadstate = saveImage(fileName, inputstream);
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException ioexception1) {
					ioexception1.printStackTrace();
				}
			}
		}
		return loadstate;
	}
}
