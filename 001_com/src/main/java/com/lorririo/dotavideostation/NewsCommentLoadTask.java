/*
 * Loads the next page of comments for the owning activity's news item and parses them into
 * newComments in the background. onPreExecute records the current comment count and clears
 * newComments. doInBackground bumps the page and fetches it. onPostExecute delivers the result to
 * the activity, or keeps it as a pending state while the activity is in the background.
 */
package com.lorririo.dotavideostation;

import android.text.TextUtils;

import com.lorririo.common.HttpClient2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsCommentLoadTask extends LoadingTask {

    NewsCommentLoadTask(ActivityNewsComment activitynewscomment) {
        super(activitynewscomment);
        // The %s takes the news id and %d the page number.
        urlTemplate = "http://v.iphone.shiwan.com/getNewsComment/dota2video/?id=%s&page=%d";
        owner = activitynewscomment;
    }

    final ActivityNewsComment owner;

    private String responseText;

    private String urlTemplate;

    private boolean parseComments(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject result = new JSONObject(json);
                // An error code of 200 counts as success without any comments to add
                if (result.getInt("error_code") == 200)
                    return true;

                // Any other error code needs a result array, and each entry must carry uname, con
                // and time; otherwise JSONException makes the parse return false.
                JSONArray comments = result.getJSONArray("result");
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject item = comments.getJSONObject(i);
                    NewsComment comment = new NewsComment(owner);
                    comment.username = item.getString("uname");
                    comment.content = item.getString("con");
                    comment.time = item.getString("time");
                    owner.newComments.add(comment);
                }

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected LoadState doInBackground(Object params[]) {
        // Incremented before the request, so a page value of 0 fetches page 1.
        owner.page++;
        responseText = HttpClient2.get(String.format(urlTemplate, owner.newsId, owner.page));
        if (parseComments(responseText))
            return LoadState.SUCCESS;
        else
            return LoadState.FAILED;
    }

    @Override
    protected void onPostExecute(LoadState state) {
        if (owner.isForeground()) {
            owner.onLoadFinished(state);
        } else {
            owner.pendingState = state;
            owner.hasPendingState = true;
        }
    }

    @Override
    protected void onPreExecute() {
        owner.previousCount = owner.comments.size();
        owner.newComments.clear();
    }

}
