package com.lorririo.config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every server address the app asks for. The hosts are fixed names; the real ones are not in the tree.
 */
public class ApiUrls {

	/** Video, hero and match lists; a backup host replaces it when it fails. */
	private static final String HOST = "api.dotavideo.example";
	private static final String BASE = "http://" + HOST;
	/** Stream play lists. */
	private static final String PLAY = "http://play.dotavideo.example";
	/** Wallet and exchange. */
	private static final String MONEY = "http://money.dotavideo.example";
	/** Image resizing. */
	private static final String IMAGE = "http://img.dotavideo.example";

	public static String getSiteConfigUrl() {
		return BASE + "/config";
	}

	/**
	 * (video id) The three streams addresses differ only in format.
	 */
	public static String mp4StreamsUrl() {
		return BASE + "/streams?format=mp4&vid=%s";
	}

	public static String hd2StreamsUrl() {
		return BASE + "/streams?format=hd2&vid=%s";
	}

	public static String defaultStreamsUrl() {
		return BASE + "/streams?format=flv&vid=%s";
	}

	/**
	 * (video id) The three playlist addresses differ only in format.
	 */
	public static String mp4PlaylistUrl() {
		return PLAY + "/playlist?format=mp4&vid=%s";
	}

	public static String hd2PlaylistUrl() {
		return PLAY + "/playlist?format=hd2&vid=%s";
	}

	public static String defaultPlaylistUrl() {
		return PLAY + "/playlist?format=flv&vid=%s";
	}

	/** (format: flv, mp4 or hd2; video id) one HLS play list for the whole video */
	public static String m3u8Url() {
		// The format comes first and the id second, the order PlayUrlParser passes them in.
		return PLAY + "/m3u8?format=%s&vid=%s";
	}

	/** (title, page) videos related to a title */
	public static String relatedVideosUrl() {
		// The title goes in as given, so the caller must URL-encode it.
		return BASE + "/videos/related?title=%s&page=%d";
	}

	/** (token, page) */
	public static String getFavoritesUrlFormat() {
		return BASE + "/favorites?access_token=%s&page=%d";
	}

	public static String deleteFavoriteUrl() {
		return BASE + "/favorites/delete";
	}

	/** (token, video id) */
	public static String deleteFavoriteParams() {
		return "access_token=%s&video_id=%s";
	}

	public static String getUserInfoUrl() {
		return BASE + "/users/me";
	}

	public static String getUserInfoParamsPrefix() {
		// The token is appended straight after this prefix.
		return "access_token=";
	}

	public static String getUserCommentsUrl() {
		return BASE + "/comments/by_me";
	}

	/** (user, page) */
	public static String getUserCommentsParamsFormat() {
		return "user=%s&page=%d";
	}

	/** The sign-in page of the video site's open API; its redirect carries access_token and expires_in. */
	public static String getAuthorizeUrl() {
		return "https://openapi.youku.com/v2/oauth2/authorize?client_id=dotavideostation&response_type=token"
				+ "&redirect_uri=" + BASE + "/oauth/callback";
	}

	/** (token) */
	public static String getSubscribesUrlFormat() {
		return BASE + "/subscribes?access_token=%s";
	}

	/** (token) */
	public static String getFeedbackUrlFormat() {
		return BASE + "/feedback?access_token=%s";
	}

	public static String getCommunityUrl() {
		return BASE + "/community";
	}

	/** The account and the video whose comments the user comment list keeps. */
	public static int getUserId() {
		// Fixed values, not read from any setting.
		return 1001;
	}

	public static String getVideoId() {
		return "v1";
	}

	/** (user, page, sort) */
	public static String heroVideosUrl() {
		return BASE + "/videos/by_user?user=%s&page=%d&orderby=%s";
	}

	/**
	 * The host name alone, without the scheme.
	 */
	public static String primaryHost() {
		return HOST;
	}

	/** (category id, page) */
	public static String getMatchVideosUrl() {
		// Both take %d, so both must be integers.
		return BASE + "/match/videos?category=%d&page=%d";
	}

	/** (show id, page) */
	public static String showVideosUrl() {
		return BASE + "/shows/videos?show_id=%s&page=%d";
	}

	public static String heroListUrl() {
		return BASE + "/hero/list";
	}

	/** (hero's English name) */
	public static String heroDetailUrl() {
		// The name goes in as given, so the caller must URL-encode it.
		return BASE + "/hero/detail?name=%s";
	}

	public static String getMoneyBaseUrl() {
		return MONEY;
	}

	/** (user id, device id) */
	public static String getUserInfoPath() {
		// This and the paths below have no host.
		return "/user/info?uid=%s&device=%s";
	}

	public static String getMoneyRecordsPath() {
		return "/records";
	}

	public static String getHost() {
		// The wallet address with its scheme, the same value as getMoneyBaseUrl.
		return MONEY;
	}

	public static String getExchangeListUrl() {
		return "/exchange/list";
	}

	/** (user id, exchange id, time in seconds, sign) */
	public static String getExchangeUrlFormat() {
		// time takes %d, so it must be an integer type.
		return "/exchange?uid=%s&id=%s&time=%d&sign=%s";
	}

	/** (user id, card id) */
	public static String getCardUrlFormat() {
		return "/card?uid=%s&id=%s";
	}

	public static String getSignKey() {
		return "dotavideo";
	}

	/** View count above which a video is marked hot. */
	public static int getHotThreshold() {
		return 10000;
	}

	/** The image at url, scaled by the image host to the given height and width (0 keeps the ratio). */
	public static String resizeImageUrl(String url, int height, int width) {
		try {
			// The url is encoded so its own query survives inside this one. A null url throws
			// NullPointerException. Example: height 120 and width 0 give h=120&w=0.
			return IMAGE + "/resize?h=" + height + "&w=" + width + "&url=" + URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return url;
		}
	}

	/** (category) */
	public static String newsListUrl() {
		// The category goes in as given, so the caller must encode it.
		return BASE + "/news?category=%s";
	}

	public static String albumTagsUrl() {
		return BASE + "/albums/tags";
	}

	/** (tag) */
	public static String albumsUrl() {
		// The tag goes in as given, so the caller must encode it.
		return BASE + "/albums?tag=%s";
	}

	public static String fightingUrl() {
		return BASE + "/fighting";
	}

	/** A live room's chat messages after a message id: (url-encoded room, id) */
	public static String getChatMessagesUrl() {
		// ChatManager encodes the room itself. after takes %d, so it must be an integer.
		return "http://chat.dotavideo.example/messages?room=%s&after=%d";
	}

	/** Posts room and text to a live room's chat. */
	public static String getChatSendUrl() {
		// Takes a form body room=...&text=..., with both values URL-encoded.
		return "http://chat.dotavideo.example/send";
	}
}
