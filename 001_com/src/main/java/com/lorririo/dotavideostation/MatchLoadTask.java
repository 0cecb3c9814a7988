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

/**
 * Loads the next page of match videos into owner.newVideos, trying backup hosts when the default
 * host fails.
 */
class MatchLoadTask extends LoadingTask {

    MatchLoadTask(ActivityMatch activitymatch) {
        super(activitymatch);
        owner = activitymatch;
    }

    final ActivityMatch owner;

    /**
     * Returns true only when a "videos" array parsed completely; an empty array still counts as
     * success.
     */
    private boolean parseVideos(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONArray jsonarray = (new JSONObject(s)).getJSONArray("videos");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    Video video = new Video();
                    video.setId(jsonobject1.getString("id"));
                    video.setTitle(jsonobject1.getString("title"));
                    video.setThumbnail(jsonobject1.getString("thumbnail"));
                    video.setDuration(jsonobject1.getString("duration"));
                    // Counts arrive as numbers but are stored as strings, e.g. 1234 becomes
                    // "1234".
                    video.setViewCount((new StringBuilder(String.valueOf(jsonobject1.getInt("view_count")))).toString());
                    video.setCommentCount(jsonobject1.getString("comment_count"));
                    video.setUpCount((new StringBuilder(String.valueOf(jsonobject1.getInt("up_count")))).toString());
                    video.setDownCount((new StringBuilder(String.valueOf(jsonobject1.getInt("down_count")))).toString());
                    video.setPublished(jsonobject1.getString("published"));
                    // "user" is optional; without it video.user is not set here.
                    if (jsonobject1.has("user")) {
                        JSONObject jsonobject2 = jsonobject1.getJSONObject("user");
                        video.user = new Uploader();
                        video.user.id = jsonobject2.getString("id");
                        video.user.name = jsonobject2.getString("name");
                    }
                    // A JSON error partway through leaves the videos parsed before it in newVideos
                    // while the call returns false.
                    owner.newVideos.add(video);
                }
                return true;
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected LoadState doInBackground(Object aobj[]) {
        com.lorririo.dotavideostation.ActivityMatch activitymatch = owner;
        // The page is advanced before the request, so the first load after a refresh (page 0) asks
        // for page 1.
        activitymatch.page = activitymatch.page + 1;
        String s = ApiUrls.getMatchVideosUrl();
        int i = activitymatch.page;
        String s1 = String.format(s, new Object[]{Integer.valueOf(owner.categoryId), Integer.valueOf(i)});
        String s2 = HttpClient2.get(s1);
        if (parseVideos(s2)) {
            return LoadState.SUCCESS;
        }
        // Retry the same request against each backup host
        for (int j = 0; j < App.getBackupHosts().size(); j++) {
            int k = activitymatch.page;
            // Backup URLs are formed by swapping the default host in the template, so the template
            // must contain that host text.
            s1 = String.format(s.replace(ApiUrls.primaryHost(), (CharSequence) App.getBackupHosts().get(j)), new Object[]{Integer.valueOf(owner.categoryId), Integer.valueOf(k)});
            if (parseVideos(HttpClient2.get(s1)))
                return LoadState.SUCCESS;
        }
        return LoadState.FAILED;
    }

    @Override
    protected void onPostExecute(LoadState loadstate) {
        if (owner.isForeground()) {
            owner.onLoadFinished(loadstate);
        } else {
            owner.pendingState = loadstate;
            owner.hasPendingState = true;
        }
    }

    @Override
    protected void onPreExecute() {
        // Records the old size so the owner can tell which videos are new once loading finishes.
        owner.previousCount = owner.videos.size();
        owner.newVideos.clear();
    }

}
