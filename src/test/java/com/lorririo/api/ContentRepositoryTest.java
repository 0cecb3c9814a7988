/*
 * Tests ContentRepository's loaders against the local server, then VideoJsonParser's converters
 * and the config App fetches at start. The loaders take URL templates with %d for the page and %s
 * for ids or titles, fetch and parse a reply, and keep the result in a list read through a
 * matching getter. List and profile loaders return true or false; comment loaders return an int
 * code, where 1 is a found video, 2 one that is unknown and 0 an empty id. The repository is a
 * singleton, so loaded data carries from one test to the next, and each test resets the server
 * first. Failure cases use an unreachable proxy, an unknown host, an out-of-range page and a reply
 * of the wrong kind.
 */
package com.lorririo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;
import com.lorririo.start.StartApp;
import com.lorririo.stub.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentRepositoryTest {

	/**
	 * Base of the URL templates passed to the loaders in these tests.
	 */
	private static final String API = "http://api.dotavideo.example";
	/**
	 * The shared singleton, so each getter returns whatever the latest load in any test stored.
	 */
	private final ContentRepository repository = ContentRepository.getInstance();

	@BeforeClass
	public static void startServer() throws Exception {
		LocalServer.start();
	}

	@Before
	public void freshData() throws Exception {
		// start() also returns the server in @Before, so every test begins from fresh server data.
		LocalServer.start().reset();
	}

	@Test
	public void videoListsLoadPageByPage() {
		assertTrue(repository.loadFeaturedVideos(API + "/videos/featured?page=%d", 1));
		assertEquals(6, repository.getFeaturedVideos().size());
		assertTrue(repository.loadLatestVideos(API + "/videos/latest?page=%d", 1));
		List<Video> latest = repository.getLatestVideos();
		assertEquals(10, latest.size());
		// The latest videos come newest first: the first is published no earlier than the tenth.
		assertTrue(latest.get(0).getPublished().compareTo(latest.get(9).getPublished()) >= 0);
		assertTrue(repository.loadSearchResults(API + "/search?keyword=", "Pudge"));
		assertEquals(4, repository.getSearchResults().size());
		// The uploads loader takes a channel id, a page and an order key; page 2 here holds one
		// video.
		assertTrue(repository.loadUploads(ApiUrls.heroVideosUrl(), "UMTk1NjQ2MDA4", 2, "published"));
		assertEquals(1, repository.getUploads().size());
		assertTrue(repository.loadPlaylists(API + "/playlists?page=%d", 1));
		assertFalse(repository.getPlaylists().isEmpty());
		assertTrue(repository.loadRelatedVideos(API + "/videos/related?title=%s&page=%d", "TI3", 1));
		assertTrue(repository.getRelatedVideos().get(0).getTitle().contains("TI3"));
	}

	@Test
	public void favoritesNeedTheUsersToken() {
		// Favorites depend on the token: three on page 1 for one user, two on page 2 for another;
		// an unknown or empty token loads nothing.
		assertTrue(repository.loadFavoriteVideos("tok-bob", 1));
		assertEquals(3, repository.getFavoriteVideos().size());
		assertTrue(repository.loadFavoriteVideos("tok-alice", 2));
		assertEquals(2, repository.getFavoriteVideos().size());
		assertFalse(repository.loadFavoriteVideos("tok-nobody", 1));
		assertFalse(repository.loadFavoriteVideos("", 1));
	}

	@Test
	public void commentsTellMissingVideoFromClosedComments() {
		assertEquals(1, repository.loadVideoComments(API + "/comments?video_id=%s&page=%d", "v1", 1));
		assertFalse(repository.getVideoComments().isEmpty());
		assertEquals(1, repository.loadHotVideoComments(API + "/comments/hot?video_id=%s&page=%d", "v1", 1));
		// An unknown video id gives 2 and an empty id gives 0, while "v1" gives 1.
		assertEquals(2, repository.loadVideoComments(API + "/comments?video_id=%s&page=%d", "v999", 1));
		assertEquals(0, repository.loadVideoComments(API + "/comments?video_id=%s&page=%d", "", 1));

		assertEquals(1, repository.loadUserComments("alice", 1));
		List<CommentItem> mine = repository.getUserComments();
		assertFalse(mine.isEmpty());
		// Every comment the user comments loader returns carries the user and video ids that
		// ApiUrls holds.
		for (CommentItem comment : mine) {
			assertEquals(ApiUrls.getUserId(), comment.getUser().getId());
			assertEquals(ApiUrls.getVideoId(), comment.getVideo().getId());
		}
	}

	@Test
	public void userProfileLoadsAndRoundTrips() throws Exception {
		assertTrue(repository.loadUserProfile("tok-alice"));
		VideoDetails profile = repository.getUserProfile();
		assertEquals("alice", profile.getName());
		// The profile round-trips: JSON written, parsed back into the repository and written again
		// must match exactly.
		String json = repository.userProfileToJson(profile);
		repository.parseUserProfile(json);
		assertEquals(json, repository.userProfileToJson(repository.getUserProfile()));
		assertFalse(repository.loadUserProfile("tok-nobody"));
	}

	@Test
	public void loadersFailWithoutNetworkOrOnABadReply() {
		String port = System.getProperty("http.proxyPort");
		// The old port is saved first and put back in finally, so later tests reach the server
		// again.
		System.setProperty("http.proxyPort", "1");
		try {
			// With the proxy unreachable, HttpClient2.get returns null instead of throwing, and
			// the loaders report false.
			assertNull(HttpClient2.get(API + "/videos/latest?page=1"));
			assertFalse(repository.loadLatestVideos(API + "/videos/latest?page=%d", 1));
			assertFalse(repository.loadUserProfile("tok-alice"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertFalse(repository.loadFeaturedVideos("http://down.dotavideo.example/videos/featured?page=%d", 1));
		// Page 99 has no featured videos, and a config reply is not a playlist list, so both loads
		// fail.
		assertFalse(repository.loadFeaturedVideos(API + "/videos/featured?page=%d", 99));
		assertFalse(repository.loadPlaylists(API + "/config?page=%d", 1));
	}

	@Test
	public void convertersReadServerReplies() throws Exception {
		StreamList mp4 = VideoJsonParser.parseStreams(HttpClient2.get(String.format(ApiUrls.mp4StreamsUrl(), "v1")), StreamFormat.MP4);
		assertEquals(3, mp4.getStreams().size());
		// Stream sizes are read as byte counts; the first MP4 stream is 12582912 bytes, i.e. 12 ×
		// 1048576.
		assertEquals(12582912, mp4.getStreams().get(0).getSize());
		// A known video without HD2 streams gives an empty list, while an unknown one gives null.
		assertEquals(0, VideoJsonParser.parseStreams(HttpClient2.get(String.format(ApiUrls.hd2StreamsUrl(), "v3")), StreamFormat.HD2).getStreams().size());
		assertNull(VideoJsonParser.parseStreams(HttpClient2.get(String.format(ApiUrls.mp4StreamsUrl(), "v999")), StreamFormat.MP4));

		String json = VideoJsonParser.streamsToJson(mp4);
		// The segmented parse rebuilds each part's URL from the video id, the third part ending in
		// v1/2.
		StreamList parts = VideoJsonParser.parseSegmentedStreams(json, "v1");
		assertEquals(3, parts.getStreams().size());
		assertTrue(parts.getStreams().get(2).getUrl().endsWith("v1/2"));

		List<String> tokens = VideoJsonParser.extractInfTokens(HttpClient2.get(String.format(ApiUrls.mp4PlaylistUrl(), "v1")));
		assertEquals(3, tokens.size());

		assertTrue(repository.loadLatestVideos(API + "/videos/latest?page=%d", 1));
		// Videos and playlists survive a JSON round trip through the parser with their titles and
		// names unchanged.
		List<Video> videos = VideoJsonParser.parseVideos(VideoJsonParser.videosToJson(repository.getLatestVideos()));
		assertEquals(repository.getLatestVideos().get(3).getTitle(), videos.get(3).getTitle());
		assertTrue(repository.loadPlaylists(API + "/playlists?page=%d", 1));
		List<PlaylistInfo> playlists = VideoJsonParser.parsePlaylists(VideoJsonParser.playlistsToJson(repository.getPlaylists()));
		assertEquals(repository.getPlaylists().get(0).name, playlists.get(0).name);

		// The category config is fetched in the background after App starts, so it is awaited
		// before the categories are parsed.
		assertTrue(StartApp.await(() -> App.getInstance().getCategoryConfig() != null));
		assertEquals("Axe", VideoJsonParser.parseCategories("all").get(0).enName);
		// "all" yields the full category list and "free" a subset of two.
		assertEquals(2, VideoJsonParser.parseCategories("free").size());
		assertEquals("伍声2009", App.getCatalog().getDotaSpeakers().get(1));
		assertEquals("backup1.dotavideo.example", App.getBackupHosts().get(0));
	}
}
