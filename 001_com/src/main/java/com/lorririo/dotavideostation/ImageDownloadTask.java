/*
 * Downloads an image URL into a .jpg under the image storage directory as a progress task and
 * toasts the outcome. The constructor turns the URL into the file name. runTask creates the
 * directory and skips the download when a non-empty file of that name exists. Otherwise it opens
 * the URL and passes the stream to saveImage, which copies it to disk. dismissProgress then shows
 * either the saved path or a failure message.
 */
package com.lorririo.dotavideostation;

import com.lorririo.common.ToastUtil;
import com.lorririo.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ImageDownloadTask extends ProgressTask {
	final ActivityAlbums owner;
	private String fileName;
	private String url;

	public ImageDownloadTask(ActivityAlbums activityalbums, String url) {
		super(activityalbums);
		owner = activityalbums;
		this.url = url;
		fileName = ToastUtil.toFileName(url);
	}

	/**
	 * Returns FAILED if the file cannot be created or the copy throws; the file is then deleted,
	 * so a truncated image never passes runTask's existence check.
	 */
	private LoadState saveImage(String name, InputStream in) {
		File file = new File(StoragePaths.IMAGE_DIR + name + ".jpg");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return LoadState.FAILED;
			}
		}
		LoadState result = LoadState.FAILED;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// A 10240-byte buffer; read returns -1 only at end of stream, and zero-length reads
			// write nothing.
			byte buffer[] = new byte[0x2800];
			do {
				int count = in.read(buffer);
				if (count == -1)
					break;
				if (count > 0)
					out.write(buffer, 0, count);
			} while (true);
			// Reached only after a full copy; an exception mid-copy gives FAILED, and the partial
			// file is deleted below.
			result = LoadState.SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (result == LoadState.FAILED) {
			file.delete();
		}
		return result;
	}

	@Override
	protected void dismissProgress(LoadState result) {
		super.dismissProgress(result);
		if (result == LoadState.SUCCESS) {
			String path = StoragePaths.IMAGE_DIR + fileName + ".jpg";
			ToastUtil.showToast(owner.getString(2131099947, path));
		} else {
			ToastUtil.showToast(2131099948);
		}
	}

	@Override
	protected LoadState runTask(Object[] params) {
		File dir = new File(StoragePaths.IMAGE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(StoragePaths.IMAGE_DIR + fileName + ".jpg");
		// A zero-length file counts as missing and is downloaded again.
		if (file.exists() && file.length() > 0L) {
			return LoadState.SUCCESS;
		}
		LoadState result = LoadState.FAILED;
		InputStream in = null;
		try {
			URL imageUrl = new URL(url);
			in = (InputStream) imageUrl.getContent();
			result = saveImage(fileName, in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
