/*
 * Fetches the next page of match videos for the owning activity's category and parses the JSON
 * into newVideos on a background thread. onPreExecute records the current count and clears
 * newVideos. doInBackground bumps the page, then tries the primary host and each backup host in
 * turn until one response parses. onPostExecute hands the result to the activity, or keeps it as a
 * pending state when the activity is not in the foreground.
 */
package com.lorririo.dotavideostation;

import android.text.TextUtils;

import com.lorririo.api.Uploader;
import com.lorririo.api.Video;
import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MatchLoadTask extends LoadingTask {

    MatchLoadTask(ActivityMatch activitymatch) {
        super(activitymatch);
        owner = activitymatch;
    }

    final ActivityMatch owner;

    /**
     * Needs a videos array; the user object is optional. A missing required field or a type
     * mismatch raises JSONException and makes this return false, as does an empty response.
     */
    private boolean parseVideos(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray videos = (new JSONObject(json)).getJSONArray("videos");
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject item = videos.getJSONObject(i);
                    Video video = new Video();
                    video.setId(item.getString("id"));
                    video.setTitle(item.getString("title"));
                    video.setThumbnail(item.getString("thumbnail"));
                    video.setDuration(item.getString("duration"));
                    // The counts are read as ints and stored as strings, so view_count, up_count
                    // and down_count must be numeric; comment_count is taken as a string.
                    video.setViewCount(String.valueOf(item.getInt("view_count")));
                    video.setCommentCount(item.getString("comment_count"));
                    video.setUpCount(String.valueOf(item.getInt("up_count")));
                    video.setDownCount(String.valueOf(item.getInt("down_count")));
                    video.setPublished(item.getString("published"));
                    if (item.has("user")) {
                        JSONObject user = item.getJSONObject("user");
                        video.user = new Uploader();
                        video.user.id = user.getString("id");
                        video.user.name = user.getString("name");
                    }
                    owner.newVideos.add(video);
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
        com.lorririo.dotavideostation.ActivityMatch activitymatch = owner;
        // The page is bumped before the request, so after a refresh resets it to 0 the first
        // request asks for page 1.
        activitymatch.page = activitymatch.page + 1;
        String urlTemplate = ApiUrls.getMatchVideosUrl();
        int page = activitymatch.page;
        String url = String.format(urlTemplate, owner.categoryId, page);
        String json = HttpClient2.get(url);
        if (parseVideos(json)) {
            return LoadState.SUCCESS;
        }
        // Retry the same request against each backup host
        for (int j = 0; j < App.getBackupHosts().size(); j++) {
            int retryPage = activitymatch.page;
            // Only the primary host part of the template is swapped; the page stays the same, so
            // each retry asks again for the page that failed.
            url = String.format(urlTemplate.replace(ApiUrls.primaryHost(), App.getBackupHosts().get(j)), owner.categoryId, retryPage);
            if (parseVideos(HttpClient2.get(url)))
                return LoadState.SUCCESS;
        }
        return LoadState.FAILED;
    }

    @Override
    protected void onPostExecute(LoadState state) {
        // A result that arrives while the activity is in the background is not dropped; it is kept
        // on the activity with hasPendingState set.
        if (owner.isForeground()) {
            owner.onLoadFinished(state);
        } else {
            owner.pendingState = state;
            owner.hasPendingState = true;
        }
    }

    @Override
    protected void onPreExecute() {
        owner.previousCount = owner.videos.size();
        owner.newVideos.clear();
    }

}
