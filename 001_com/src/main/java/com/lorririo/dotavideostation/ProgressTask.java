/*
 * Base for background jobs that show a LoadingDialog while they run. onPreExecute shows it,
 * doInBackground passes its parameters to the subclass's runTask through runTaskWith, and
 * onPostExecute casts the result to LoadState and closes the dialog. Touching outside the dialog
 * does not close it.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

import com.lorririo.common.BaseTask;

public abstract class ProgressTask extends BaseTask implements DialogInterface.OnCancelListener {
    final BaseActivity host;
    private LoadingDialog progressDialog = null;

    protected abstract LoadState runTask(Object... params);

    protected ProgressTask(BaseActivity host) {
        this.host = host;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runTaskWith(params);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(host);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
    }

    /**
     * Closes the dialog only if one was created and is still showing, so a repeat call or a run
     * where onPreExecute never ran does nothing.
     */
    protected void dismissProgress(LoadState result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissProgress((LoadState) result);
    }

    /**
     * doInBackground always goes through this method, so a subclass can override it to wrap
     * runTask.
     */
    protected LoadState runTaskWith(Object... params) {
        return runTask(params);
    }

    // Cancelling the progress dialog cancels the task itself
    @Override
    public void onCancel(DialogInterface dialog) {
        cancel(true);
    }
}
