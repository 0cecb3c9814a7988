/*
 * Fetches JSON through HttpClient2 and parses it into one process-wide set of holders: video lists
 * (search, featured, latest, uploads, favorites, related), playlists, video comments, hot
 * comments, the user's own comments and the user profile. Each public load method builds a URL or
 * POST body, fetches it, and hands a non-empty body to a private parse method. That parse method
 * clears the matching shared list and refills it in place. A load must run before its getter has
 * data; until then the lists are empty.
 */
package com.lorririo.api;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lorririo.config.ApiUrls;
import com.lorririo.common.HttpClient2;

public class ContentRepository {

	/**
	 * Created lazily in getInstance; clearInstance sets it back to null, so the next getInstance
	 * builds a fresh repository with empty holders.
	 */
	private static ContentRepository instance;

	private VideoDetails userProfile;
	private VideoCollection searchResults;
	private VideoCollection featuredVideos;
	private VideoCollection latestVideos;
	private VideoCollection uploads;
	private VideoCollection favorites;
	private Series videoComments;
	private Series hotComments;
	private UserCommentPage userComments;
	private List<PlaylistInfo> playlists;
	private RelatedVideoList relatedVideos;

	/**
	 * Synchronized on the class, so two threads calling at once get the same instance rather than
	 * each creating one.
	 */
	public synchronized static ContentRepository getInstance() {
		if (instance == null) {
			instance = new ContentRepository();
		}
		return instance;
	}

	/**
	 * Every holder is created up front, so no getter or parser ever dereferences a null field,
	 * even before the first load.
	 */
	private ContentRepository() {
		userProfile = new VideoDetails();
		searchResults = new VideoCollection();
		featuredVideos = new VideoCollection();
		latestVideos = new VideoCollection();
		uploads = new VideoCollection();
		favorites = new VideoCollection();

		videoComments = new Series();
		hotComments = new Series();
		userComments = new UserCommentPage();
		relatedVideos = new RelatedVideoList();

		playlists = new ArrayList<PlaylistInfo>();
	}

	/**
	 * The list is cleared before the videos are read, so a JSONException partway through leaves
	 * only the videos parsed so far. Every listed video key is required, because getString throws
	 * if it is absent. The user key is optional, but when present it must carry an id and a name.
	 * An empty videos array is accepted here, unlike in the featured and latest parsers.
	 */
	private void parseSearchResults(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		List<Video> videos = searchResults.getVideos();
		videos.clear();
		searchResults.setTotal(jsonObject.getString("total"));
		searchResults.setPage(jsonObject.getString("page"));
		searchResults.setCount(jsonObject.getString("count"));
		JSONArray videosArray = jsonObject.getJSONArray("videos");
		for (int i = 0; i < videosArray.length(); i++) {
			// The element is cast straight to JSONObject, so every entry of the videos array must
			// be an object.
			JSONObject videoObject = (JSONObject) videosArray.opt(i);
			Video video = new Video();
			video.setId(videoObject.getString("id"));
			video.setTitle(videoObject.getString("title"));
			video.setThumbnail(videoObject.getString("thumbnail"));
			video.setDuration(videoObject.getString("duration"));
			video.setViewCount(videoObject.getString("view_count"));
			video.setCommentCount(videoObject.getString("comment_count"));
			video.setUpCount(videoObject.getString("up_count"));
			video.setDownCount(videoObject.getString("down_count"));
			video.setPublished(videoObject.getString("published"));
			// Videos without a user key get no Uploader from this code, so readers of video.user
			// must allow for it being unset.
			if (videoObject.has("user")) {
				JSONObject userObject = videoObject.getJSONObject("user");
				Uploader user = new Uploader();
				user.id = userObject.getString("id");
				user.name = userObject.getString("name");
				video.user = user;
			}
			videos.add(video);
		}
	}

	private void parseFeaturedVideos(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		List<Video> videos = featuredVideos.getVideos();
		videos.clear();
		featuredVideos.setTotal(jsonObject.getString("total"));
		featuredVideos.setPage(jsonObject.getString("page"));
		featuredVideos.setCount(jsonObject.getString("count"));
		JSONArray videosArray = jsonObject.getJSONArray("videos");
		for (int i = 0; i < videosArray.length(); i++) {
			JSONObject videoObject = (JSONObject) videosArray.opt(i);
			Video video = new Video();
			video.setId(videoObject.getString("id"));
			video.setTitle(videoObject.getString("title"));
			video.setThumbnail(videoObject.getString("thumbnail"));
			video.setDuration(videoObject.getString("duration"));
			video.setViewCount(videoObject.getString("view_count"));
			video.setCommentCount(videoObject.getString("comment_count"));
			video.setUpCount(videoObject.getString("up_count"));
			video.setDownCount(videoObject.getString("down_count"));
			video.setPublished(videoObject.getString("published"));
			if (videoObject.has("user")) {
				JSONObject userObject = videoObject.getJSONObject("user");
				Uploader user = new Uploader();
				user.id = userObject.getString("id");
				user.name = userObject.getString("name");
				video.user = user;
			}
			videos.add(video);
		}
		// Zero videos is turned into a failure: the raw body becomes the exception message and
		// loadFeaturedVideos returns false, so an empty page is reported the same way as a bad
		// response.
		if (videos.size() == 0) {
			throw new JSONException(jsonString);
		}
	}

	private void parseLatestVideos(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		List<Video> videos = latestVideos.getVideos();
		videos.clear();
		latestVideos.setTotal(jsonObject.getString("total"));
		latestVideos.setPage(jsonObject.getString("page"));
		latestVideos.setCount(jsonObject.getString("count"));
		JSONArray videosArray = jsonObject.getJSONArray("videos");
		for (int i = 0; i < videosArray.length(); i++) {
			JSONObject videoObject = (JSONObject) videosArray.opt(i);
			Video video = new Video();
			video.setId(videoObject.getString("id"));
			video.setTitle(videoObject.getString("title"));
			video.setThumbnail(videoObject.getString("thumbnail"));
			video.setDuration(videoObject.getString("duration"));
			video.setViewCount(videoObject.getString("view_count"));
			video.setCommentCount(videoObject.getString("comment_count"));
			video.setUpCount(videoObject.getString("up_count"));
			video.setDownCount(videoObject.getString("down_count"));
			video.setPublished(videoObject.getString("published"));
			if (videoObject.has("user")) {
				JSONObject userObject = videoObject.getJSONObject("user");
				Uploader user = new Uploader();
				user.id = userObject.getString("id");
				user.name = userObject.getString("name");
				video.user = user;
			}
			videos.add(video);
		}
		// Same empty-page rule as the featured parser, reported as false by loadLatestVideos.
		if (videos.size() == 0) {
			throw new JSONException(jsonString);
		}
	}

	/**
	 * Replaces the shared playlist list and keeps no total, page or count. Unlike the video
	 * parsers, id, duration, video_count and view_count go through getInt, so they must be
	 * numeric.
	 */
	private void parsePlaylists(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		List<PlaylistInfo> playlists = this.playlists;
		playlists.clear();
		JSONArray playlistsArray = jsonObject.getJSONArray("playlists");
		for (int i = 0; i < playlistsArray.length(); i++) {
			// getJSONObject throws JSONException for a non-object element, which loadPlaylists
			// turns into false.
			JSONObject playlistObject = playlistsArray.getJSONObject(i);
			PlaylistInfo playlist = new PlaylistInfo();
			playlist.duration = playlistObject.getInt("duration");
			playlist.id = playlistObject.getInt("id");
			playlist.name = playlistObject.getString("name");
			playlist.published = playlistObject.getString("published");
			playlist.thumbnail = playlistObject.getString("thumbnail");
			playlist.videoCount = playlistObject.getInt("video_count");
			playlist.viewCount = playlistObject.getInt("view_count");
			playlists.add(playlist);
		}
	}

	/**
	 * Only total is stored for uploads; page and count in the response are not read, so the
	 * collection's page and count are not updated here.
	 */
	private void parseUploads(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		List<Video> myVideos = uploads.getVideos();
		myVideos.clear();
		uploads.setTotal(jsonObject.getString("total"));
		JSONArray videosArray = jsonObject.getJSONArray("videos");
		for (int i = 0; i < videosArray.length(); i++) {
			JSONObject videoObject = (JSONObject) videosArray.opt(i);
			Video video = new Video();
			video.setId(videoObject.getString("id"));
			video.setTitle(videoObject.getString("title"));
			video.setThumbnail(videoObject.getString("thumbnail"));
			video.setDuration(videoObject.getString("duration"));
			video.setViewCount(videoObject.getString("view_count"));
			video.setCommentCount(videoObject.getString("comment_count"));
			video.setUpCount(videoObject.getString("up_count"));
			video.setDownCount(videoObject.getString("down_count"));
			video.setPublished(videoObject.getString("published"));
			if (videoObject.has("user")) {
				JSONObject userObject = videoObject.getJSONObject("user");
				Uploader user = new Uploader();
				user.id = userObject.getString("id");
				user.name = userObject.getString("name");
				video.user = user;
			}
			myVideos.add(video);
		}
	}

	/**
	 * Same shape as the search parser: an empty videos array is allowed and leaves an empty list
	 * with the new total, page and count.
	 */
	private void parseFavoriteVideos(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		List<Video> videos = favorites.getVideos();
		videos.clear();
		favorites.setTotal(jsonObject.getString("total"));
		favorites.setPage(jsonObject.getString("page"));
		favorites.setCount(jsonObject.getString("count"));
		JSONArray videosArray = jsonObject.getJSONArray("videos");
		for (int i = 0; i < videosArray.length(); i++) {
			JSONObject videoObject = (JSONObject) videosArray.opt(i);
			Video video = new Video();
			video.setId(videoObject.getString("id"));
			video.setTitle(videoObject.getString("title"));
			video.setThumbnail(videoObject.getString("thumbnail"));
			video.setDuration(videoObject.getString("duration"));
			video.setViewCount(videoObject.getString("view_count"));
			video.setCommentCount(videoObject.getString("comment_count"));
			video.setUpCount(videoObject.getString("up_count"));
			video.setDownCount(videoObject.getString("down_count"));
			video.setPublished(videoObject.getString("published"));
			if (videoObject.has("user")) {
				JSONObject userObject = videoObject.getJSONObject("user");
				Uploader user = new Uploader();
				user.id = userObject.getString("id");
				user.name = userObject.getString("name");
				video.user = user;
			}
			videos.add(video);
		}
	}

	/**
	 * Page and count are read as ints while total stays a string, and video_id records which video
	 * the page belongs to. Each comment must carry both a user object (numeric id, name, link) and
	 * a source object (name, link). If either is missing, the parse throws and the load method
	 * maps the failure to a result code.
	 */
	private void parseVideoComments(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		List<Episode> comments = videoComments.getItems();
		comments.clear();
		videoComments.setTotal(jsonObject.getString("total"));
		videoComments.setPage(jsonObject.getInt("page"));
		videoComments.setCount(jsonObject.getInt("count"));
		videoComments.setVideoId(jsonObject.getString("video_id"));
		JSONArray commentsArray = jsonObject.getJSONArray("comments");
		for (int i = 0; i < commentsArray.length(); i++) {
			JSONObject commentObject = (JSONObject) commentsArray.opt(i);
			Episode comment = new Episode();
			comment.setId(commentObject.getString("id"));
			comment.setContent(commentObject.getString("content"));
			comment.setPublished(commentObject.getString("published"));
			JSONObject userObject = commentObject.getJSONObject("user");
			StreamSource user = new StreamSource();
			user.setId(userObject.getInt("id"));
			user.setName(userObject.getString("name"));
			user.setLink(userObject.getString("link"));
			comment.setUser(user);
			JSONObject sourceObject = commentObject.getJSONObject("source");
			Subtitle source = new Subtitle();
			source.setName(sourceObject.getString("name"));
			source.setLink(sourceObject.getString("link"));
			comment.setSource(source);
			comments.add(comment);
		}
	}

	/**
	 * Same parsing as parseVideoComments, but it writes into hotComments, so both comment lists
	 * can be held at once without one overwriting the other.
	 */
	private void parseHotVideoComments(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		List<Episode> comments = hotComments.getItems();
		comments.clear();
		hotComments.setTotal(jsonObject.getString("total"));
		hotComments.setPage(jsonObject.getInt("page"));
		hotComments.setCount(jsonObject.getInt("count"));
		hotComments.setVideoId(jsonObject.getString("video_id"));
		JSONArray commentsArray = jsonObject.getJSONArray("comments");
		for (int i = 0; i < commentsArray.length(); i++) {
			JSONObject commentObject = (JSONObject) commentsArray.opt(i);
			Episode comment = new Episode();
			comment.setId(commentObject.getString("id"));
			comment.setContent(commentObject.getString("content"));
			comment.setPublished(commentObject.getString("published"));
			JSONObject userObject = commentObject.getJSONObject("user");
			StreamSource user = new StreamSource();
			user.setId(userObject.getInt("id"));
			user.setName(userObject.getString("name"));
			user.setLink(userObject.getString("link"));
			comment.setUser(user);
			JSONObject sourceObject = commentObject.getJSONObject("source");
			Subtitle source = new Subtitle();
			source.setName(sourceObject.getString("name"));
			source.setLink(sourceObject.getString("link"));
			comment.setSource(source);
			comments.add(comment);
		}
	}

	/**
	 * Every comment must have video, user and source_comment objects. The user's id is read with
	 * getInt, and its content and link are copied as strings.
	 */
	private void parseUserComments(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		UserCommentPage myComment = userComments;
		List<CommentItem> listMyComment = userComments.getComments();
		listMyComment.clear();

		myComment.setTotal(jsonObject.getString("total"));
		myComment.setPage(jsonObject.getInt("page"));
		myComment.setCount(jsonObject.getInt("count"));
		myComment.setUserId(jsonObject.getInt("user_id"));

		JSONArray commentsArray = jsonObject.getJSONArray("comments");
		for (int i = 0; i < commentsArray.length(); i++) {
			JSONObject commentObject = (JSONObject) commentsArray.opt(i);
			CommentItem comment = new CommentItem();
			comment.setId(commentObject.getString("id"));
			comment.setContent(commentObject.getString("content"));
			comment.setPublished(commentObject.getString("published"));
			JSONObject videoObject = commentObject.getJSONObject("video");
			CommentVideo video = new CommentVideo();
			video.setId(videoObject.getString("id"));
			video.setTitle(videoObject.getString("title"));
			video.setLink(videoObject.getString("link"));
			comment.setVideo(video);
			JSONObject userObject = commentObject.getJSONObject("user");
			CommentUser user = new CommentUser();
			user.setId(userObject.getInt("id"));
			user.setContent(userObject.getString("content"));
			user.setLink(userObject.getString("link"));
			comment.setUser(user);
			JSONObject sourceObject = commentObject.getJSONObject("source_comment");
			SourceComment source = new SourceComment();
			source.setId(sourceObject.getString("id"));
			source.setContent(sourceObject.getString("content"));
			source.setPublished(sourceObject.getString("published"));
			comment.setSource(source);

			// only keep comments that match the current user and video
			if (comment.getUser().getId() == ApiUrls.getUserId() && comment.getVideo().getId().equals(ApiUrls.getVideoId())){
				// Total, page and count were set from the response before this filter runs. For
				// example, if a response lists 20 comments and 3 match, the list holds 3 entries
				// while count keeps whatever the server sent.
				listMyComment.add(comment);
			}
		}
	}

	/**
	 * Reads a slimmer video shape: id, title, thumbnail, duration and published are required, with
	 * no counts or user. Only total is stored beside the list.
	 */
	private void parseRelatedVideos(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		List<Video> videos = relatedVideos.getVideos();
		videos.clear();
		relatedVideos.setTotal(jsonObject.getString("total"));
		JSONArray videosArray = jsonObject.getJSONArray("videos");
		for (int i = 0; i < videosArray.length(); i++) {
			JSONObject videoObject = (JSONObject) videosArray.opt(i);
			Video video = new Video();
			video.setId(videoObject.getString("id"));
			video.setTitle(videoObject.getString("title"));
			video.setThumbnail(videoObject.getString("thumbnail"));
			video.setDuration(videoObject.getString("duration"));
			video.setPublished(videoObject.getString("published"));
			videos.add(video);
		}
	}

	/**
	 * Returns true only when a non-empty body parsed into at least one video. The format takes
	 * just the page, so a format ending in page=%d with page 2 requests a URL ending in page=2.
	 * The annotation only silences lint's warning about String.format using the default locale.
	 */
	@SuppressLint("DefaultLocale")
	public boolean loadFeaturedVideos(String httpUrlFormat, int page) {
		boolean result = true;
		// A null body and an empty body both count as failure below.
		String recommandVideos = HttpClient2.get(String.format(httpUrlFormat, page));
		if (recommandVideos != null && recommandVideos.length() != 0) {
			try {
				parseFeaturedVideos(recommandVideos);
			} catch (JSONException e) {
				e.printStackTrace();
				result = false;
			}
		}else{
			result = false;
		}

		return result;
	}

	/**
	 * Same flow as loadFeaturedVideos: false comes from an empty body, a parse error or a page
	 * with no videos.
	 */
	@SuppressLint("DefaultLocale")
	public boolean loadLatestVideos(String httpUrlFormat, int page) {
		boolean result = true;
		String latestVideos = HttpClient2.get(String.format(httpUrlFormat, page));
		if (latestVideos != null && latestVideos.length() != 0) {
			try {
				parseLatestVideos(latestVideos);
			} catch (JSONException e) {
				e.printStackTrace();
				result = false;
			}
		}else{
			result = false;
		}

		return result;
	}

	/**
	 * Unlike the featured and latest loads, an empty playlists array still returns true and leaves
	 * getPlaylists empty.
	 */
	@SuppressLint("DefaultLocale")
	public boolean loadPlaylists(String httpUrlFormat, int page) {
		boolean result = true;
		String playlists = HttpClient2.get(String.format(httpUrlFormat, page));
		if (playlists != null && playlists.length() != 0) {
			try {
				parsePlaylists(playlists);
			} catch (JSONException e) {
				e.printStackTrace();
				result = false;
			}
		}else{
			result = false;
		}

		return result;
	}

	/**
	 * A null or empty user is rejected before any request. The format is filled with user, page
	 * and sort in that order, so its placeholders must follow that order. An empty videos array
	 * still returns true.
	 */
	@SuppressLint("DefaultLocale")
	public boolean loadUploads(String httpUrlFormat, String user, int page, String sort) {
		boolean result = true;
		if (user == null || user.length() == 0) {
			return false;
		}
		String myUploads = HttpClient2.get(String.format(httpUrlFormat, user, page, sort));
		if (myUploads != null && myUploads.length() != 0) {
			try {
				parseUploads(myUploads);
			} catch (JSONException e) {
				e.printStackTrace();
				result = false;
			}
		} else{
			result = false;
		}
		return result;
	}

	/**
	 * Uses the format from ApiUrls rather than one from the caller, filled with the access token
	 * and then the page. A missing token returns false and no request is sent.
	 */
	@SuppressLint("DefaultLocale")
	public boolean loadFavoriteVideos(String accessToken, int page) {
		boolean result = true;
		if (accessToken == null || accessToken.length() == 0) {
			return false;
		}

		String myFavorites = HttpClient2.get(String.format(ApiUrls.getFavoritesUrlFormat(), accessToken, page));
		if (myFavorites != null && myFavorites.length() != 0) {
			try {
				parseFavoriteVideos(myFavorites);
			} catch (JSONException e) {
				e.printStackTrace();
				result = false;
			}
		}else{
			result = false;
		}
		return result;
	}

	/**
	 * Returns an int: 1 on success, and 0 for an empty video id, an empty body or an unrecognised
	 * parse failure. On a parse failure the raw body is searched for two fixed strings. 130030102
	 * is checked first and gives 2; 130030104 gives 1, the same value as success. For example, an
	 * error object containing 130030104 still empties the comment list, because clear runs before
	 * the missing total key throws, and the method returns 1. A body that is not JSON fails before
	 * clear, so the old list stays.
	 */
	@SuppressLint("DefaultLocale")
	public int loadVideoComments(String httpUrlFormat, String videoId, int page) {
		int result = 1;
		if (videoId == null || videoId.length() == 0) {
			return 0;
		}
		String comments = HttpClient2.get(String.format(httpUrlFormat, videoId, page));
		if (comments != null && comments.length() != 0) {
			try{
				parseVideoComments(comments);
			} catch (JSONException e) {
				e.printStackTrace();
				if (comments.contains("130030102")){
					result = 2;
				}else if (comments.contains("130030104")){
					result = 1;
				}else{
					result = 0;
				}
			}
		} else{
			result = 0;
		}
		return result;
	}

	/**
	 * Same result codes and order of checks as loadVideoComments, but it fills the hot comment
	 * list and prints no stack trace on a parse failure.
	 */
	@SuppressLint("DefaultLocale")
	public int loadHotVideoComments(String httpUrlFormat, String videoId, int page) {
		int result = 1;
		if (videoId == null || videoId.length() == 0) {
			return 0;
		}
		String comments = HttpClient2.get(String.format(httpUrlFormat, videoId, page));
		if (comments != null && comments.length() != 0) {
			try {
				parseHotVideoComments(comments);
			} catch (JSONException e) {
				if (comments.contains("130030102")){
					result = 2;
				}else if (comments.contains("130030104")){
					result = 1;
				}else{
					result = 0;
				}
			}
		}else{
			result = 0;
		}
		return result;
	}

	/**
	 * POSTs to ApiUrls.getUserCommentsUrl() with a body built from the params format (user, then
	 * page), then applies the same 0/1/2 mapping as loadVideoComments. Success can still leave
	 * getUserComments empty, because the parser drops comments that do not match the current user
	 * and video.
	 */
	public int loadUserComments(String user, int page) {
		int result = 1;
		if (user == null || user.length() == 0) {
			return 0;
		}

		String params = String.format(ApiUrls.getUserCommentsParamsFormat(), user, page);
		String comments = HttpClient2.post(ApiUrls.getUserCommentsUrl(), params);
		if (comments != null && comments.length() != 0) {
			try {
				parseUserComments(comments);
			} catch (JSONException e) {
				e.printStackTrace();
				if (comments.contains("130030102")){
					result = 2;
				}else if (comments.contains("130030104")){
					result = 1;
				}else{
					result = 0;
				}
			}
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * Only the format string is checked for emptiness; the title is formatted in as given, ahead
	 * of the page.
	 */
	public boolean loadRelatedVideos(String httpUrlFormat, String videoTitle, int page) {
		boolean result = true;
		if (httpUrlFormat == null || httpUrlFormat.length() == 0) {
			return false;
		}

		String videos = HttpClient2.get(String.format(httpUrlFormat, videoTitle, page));
		if (videos != null && videos.length() != 0) {
			try {
				parseRelatedVideos(videos);
			} catch (JSONException e) {
				result = false;
			}
		} else{
			result = false;
		}
		return result;
	}

	/**
	 * Starts at false and becomes true only after a full parse, so an empty body and a parse error
	 * both return false. The keyword is appended directly to the prefix with nothing between them.
	 */
	public boolean loadSearchResults(String httpUrlPrefix, String keyword) {
		boolean result = false;
		if (keyword == null || keyword.length() == 0) {
			return false;
		}
		String url = httpUrlPrefix + keyword;
		String searchResult = HttpClient2.get(url);
		if (searchResult != null && searchResult.length() != 0) {
			try {
				parseSearchResults(searchResult);
				result = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The token is appended to the user info parameter prefix and sent as a POST body.
	 */
	public boolean loadUserProfile(String accessToken) {
		// Returns true only when the response parsed completely. On failure, any fields set before
		// the exception stay in userProfile, because parseUserProfile writes into the existing
		// object one key at a time.
		boolean result = false;
		if (accessToken == null || accessToken.length() == 0) {
			return false;
		}
		String detail = HttpClient2.post(ApiUrls.getUserInfoUrl(), ApiUrls.getUserInfoParamsPrefix() + accessToken);
		if (detail != null && detail.length() != 0) {
			try {
				parseUserProfile(detail);
				result = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Only the static reference is dropped. This object and any lists already handed out keep
	 * their contents, while the next getInstance starts with empty lists.
	 */
	public void clearInstance(){
		if (instance != null){
			instance = null;
		}
	}

	public List<Video> getSearchResults() {
		return searchResults.getVideos();
	}

	public List<Video> getFeaturedVideos() {
		return featuredVideos.getVideos();
	}

	public List<Video> getLatestVideos() {
		return latestVideos.getVideos();
	}

	/**
	 * Returns the field itself, so a caller's reference is cleared and refilled by the next
	 * loadPlaylists.
	 */
	public List<PlaylistInfo> getPlaylists() {
		return playlists;
	}

	public List<Video> getUploads() {
		return uploads.getVideos();
	}

	public List<Video> getFavoriteVideos() {
		return favorites.getVideos();
	}

	public List<Episode> getVideoComments(){
		return videoComments.getItems();
	}

	public List<Episode> getHotVideoComments(){
		return hotComments.getItems();
	}

	public VideoDetails getUserProfile() {
		return userProfile;
	}

	/**
	 * Returns the page's own list, so it changes with each loadUserComments that reaches the
	 * parser.
	 */
	public List<CommentItem> getUserComments() {
		return userComments.getComments();
	}

	public List<Video> getRelatedVideos() {
		return relatedVideos.getVideos();
	}

	/**
	 * Public so a profile saved by userProfileToJson can be read back into userProfile without a
	 * request. Every key is required, the count fields go through getInt, and regist_time fills
	 * the register time.
	 */
	public void parseUserProfile(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		userProfile.setId(jsonObject.getString("id"));
		userProfile.setName(jsonObject.getString("name"));
		userProfile.setGender(jsonObject.getString("gender"));
		userProfile.setDescription(jsonObject.getString("description"));
		userProfile.setLink(jsonObject.getString("link"));
		userProfile.setAvatar(jsonObject.getString("avatar"));
		userProfile.setAvatarLarge(jsonObject.getString("avatar_large"));
		userProfile.setVideosCount(jsonObject.getInt("videos_count"));
		userProfile.setPlaylistsCount(jsonObject.getInt("playlists_count"));
		userProfile.setFavoritesCount(jsonObject.getInt("favorites_count"));
		userProfile.setFollowersCount(jsonObject.getInt("followers_count"));
		userProfile.setFollowingCount(jsonObject.getInt("following_count"));
		userProfile.setStatusesCount(jsonObject.getInt("statuses_count"));
		userProfile.setSubscribeCount(jsonObject.getInt("subscribe_count"));
		userProfile.setVvCount(jsonObject.getInt("vv_count"));
		userProfile.setRegisterTime(jsonObject.getString("regist_time"));
	}

	/**
	 * Writes the same keys that parseUserProfile reads, so the output can be fed back into it.
	 * Returns null for a null profile or when put throws. A null string getter leaves its key out,
	 * because JSONObject.put with a null value removes the name, and parsing that output would
	 * then fail on the missing key.
	 */
	public String userProfileToJson(VideoDetails myInfo) {
		String result = null;
		if (myInfo != null){
			try{
				JSONObject newInfo = new JSONObject();
				newInfo.put("id", myInfo.getId());//用户的id
				newInfo.put("name", myInfo.getName());//用户的名字
				newInfo.put("gender", myInfo.getGender());
				newInfo.put("description", myInfo.getDescription());//描述
				newInfo.put("link", myInfo.getLink());
				newInfo.put("avatar", myInfo.getAvatar());//存储的最小头像url
				newInfo.put("avatar_large", myInfo.getAvatarLarge());//大头像url
				newInfo.put("videos_count", myInfo.getVideosCount());//视频数量
				newInfo.put("playlists_count", myInfo.getPlaylistsCount());//播放列表数量
				newInfo.put("favorites_count", myInfo.getFavoritesCount());//收藏数量
				newInfo.put("followers_count", myInfo.getFollowersCount());//粉丝数量
				newInfo.put("following_count", myInfo.getFollowingCount());//关注数量
				newInfo.put("statuses_count", myInfo.getStatusesCount());
				newInfo.put("subscribe_count", myInfo.getSubscribeCount());//订阅数量
				newInfo.put("vv_count", myInfo.getVvCount());//被播放数量
				newInfo.put("regist_time", myInfo.getRegisterTime());//注册时间
				result = newInfo.toString();
			} catch (JSONException e){
				e.printStackTrace();
			}

		}
		return result;
	}
}
