/*
 * Converts between JSON text and the app's model objects using static methods. The parsers turn
 * reply or config JSON into stream lists, shows, videos, playlists and categories. The three
 * writer methods produce the same shapes that the matching parsers read. extractInfTokens instead
 * scans HTML for one hidden form field. The stream and show parsers give null on empty input or on
 * a caught failure. The video, playlist and category parsers give an empty or partly filled list
 * instead.
 */
package com.lorririo.api;

import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.common.DownloadStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoJsonParser {

	public static StreamList parseStreams(String content, StreamFormat format) {
    	if(content == null || content.length() == 0) {
    		return null;
    	}
    	String formatName = null;
    	// Any format other than FLV or MP4, null included, selects the "hd2" array.
    	if (format == StreamFormat.FLV) {
			formatName="flv";
		} else if(format == StreamFormat.MP4){
			formatName = "mp4";
		} else {
			formatName = "hd2";
		}
    	try {
    		StreamList list = new StreamList();
    		JSONObject json = new JSONObject(content);
        	// Expects {"results":{"flv":[{"url":...,"size":...}]}} under the chosen key. An empty
        	// array gives an empty StreamList, not null.
        	JSONArray items = json.getJSONObject("results").getJSONArray(formatName);
        	for(int i = 0; i < items.length(); i++) {
            	JSONObject object = (JSONObject)items.opt(i);
            	StreamItem stream = new StreamItem();
            	stream.setUrl(object.getString("url"));
            	stream.setSize(object.getInt("size"));
            	list.getStreams().add(stream);
        	}
        	return list;
    	} catch (Exception e) {
	        return null;
    	}
	}

	public static StreamList parseSegmentedStreams(String content, String videoKey) {
    	if(content == null || content.length() == 0) {
    		return null;
    	}
    	try {
    		StreamList list = new StreamList();
    		JSONObject json = new JSONObject(content);
        	// Here "results" is a top-level array, which is the shape streamsToJson writes.
        	JSONArray items = json.getJSONArray("results");
        	for(int i = 0; i < items.length(); i++) {
            	JSONObject object = (JSONObject)items.opt(i);
            	StreamItem stream = new StreamItem();
            	// The reply's url is ignored: entry i gets DownloadStorage's local path for part i
            	// of videoKey. List order is therefore the part order, and only the sizes come
            	// from the JSON.
            	stream.setUrl(DownloadStorage.getPartPath(videoKey, i));
            	stream.setSize(object.getInt("size"));
            	list.getStreams().add(stream);
        	}
        	return list;
    	} catch (Exception e) {
	        return null;
    	}
	}

	public static String streamsToJson(StreamList streams) {
		// A null list gives null, but an empty list gives {"results":[]}.
		if(streams == null) {
			return null;
		}
		
		try {
			JSONObject json = new JSONObject();
			JSONArray items = new JSONArray();
			for(StreamItem item : streams.getStreams()) {
				JSONObject object = new JSONObject();
				object.put("url", item.getUrl());
				object.put("size", item.getSize());
				items.put(object);
			}
			json.put("results", items);
			return json.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	public static String videosToJson(List<Video> videos) {
		// Unlike streamsToJson, an empty list also gives null here.
		if(videos == null || videos.size() == 0) {
			return null;
		}
		try {
			JSONObject json = new JSONObject();
			JSONArray items = new JSONArray();
			for(Video video : videos) {
				JSONObject object = new JSONObject();
				// These keys match the ones parseVideos reads.
				object.put("id", video.getId());
				object.put("title", video.getTitle());
				object.put("thumbnail", video.getThumbnail());
				object.put("duration", video.getDuration());
				object.put("view_count", video.getViewCount());
				object.put("comment_count", video.getCommentCount());
				object.put("up_count", video.getUpCount());
				object.put("down_count", video.getDownCount());
				object.put("published", video.getPublished());
				
				// The user object is written only when present, matching parseVideos, which reads
				// it only if the key exists.
				if (video.user != null) {
					JSONObject user = new JSONObject();
					user.put("id", video.user.id);
					user.put("name", video.user.name);
					object.put("user", user);
				}
				
				items.put(object);
			}
			json.put("results", items);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static List<ResourceInfo> parseShows(String content) {
		if(content == null || content.length() == 0) {
			return null;
		}
		
		try {
			List<ResourceInfo> showList = new ArrayList<ResourceInfo>();
			JSONObject json = new JSONObject(content);
			// Each entry must carry all five string fields; the JSON key "describe" fills
			// description.
			JSONArray jsonArray = json.getJSONArray("shows");
			
			for(int i = 0; i < jsonArray.length(); i++) {
				ResourceInfo info = new ResourceInfo();
				JSONObject showObject = (JSONObject)jsonArray.opt(i);
				info.id = showObject.getString("id"); 
				info.name = showObject.getString("name"); 
				info.thumbnail = showObject.getString("thumbnail");
				info.description = showObject.getString("describe");
				info.published = showObject.getString("published");
				showList.add(info);
			}
			
			return showList;
				
		} catch (JSONException e) {
			return null;
		}
	}

	public static String playlistsToJson(List<PlaylistInfo> playlistList) {
		if(playlistList == null || playlistList.size() == 0) {
			return null;
		}
		
		try {
			JSONObject json = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for(PlaylistInfo info : playlistList) {
				JSONObject playlistObject = new JSONObject();
				// These keys match the ones parsePlaylists reads back.
				playlistObject.put("duration", info.duration);
				playlistObject.put("id", info.id);
				playlistObject.put("name", info.name);
				playlistObject.put("published", info.published);
				playlistObject.put("thumbnail", info.thumbnail);
				playlistObject.put("video_count", info.videoCount);
				playlistObject.put("view_count", info.viewCount);
				jsonArray.put(playlistObject);
			}
			json.put("playlists", jsonArray);
			return json.toString();
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static List<Category> parseCategories(String key) {
		// The category config comes from App, not from an argument; key picks which array inside
		// it to read.
		String content =  App.getInstance().getCategoryConfig();
		List<Category> categories = new ArrayList<Category>();
		
		if ((content == null) || (content.length() == 0)) {
			return categories;
		}
		
		try {
			JSONObject json = new JSONObject(content);
			JSONArray jsonArray = json.getJSONArray(key);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject categoryObject = (JSONObject)jsonArray.opt(i);
				
				Category category = new Category();
				category.enName = categoryObject.getString("enName");
				category.cnName = categoryObject.getString("cnName");
				category.title = categoryObject.getString("title");
				
				categories.add(category);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return categories;
	}
	
	public static List<String> extractInfTokens(String html) {
		// For '<input type="hidden" name="inf" value="a|b|c|"/>', rest is 'a|b|c|"/>', endIndex is
		// 5 and the result is [a, b, c].
		String keyword = "<input type=\"hidden\" name=\"inf\" value=\"";
		
		if (TextUtils.isEmpty(html))
			return null;
		
		int index = html.indexOf(keyword);
		// The test is index > 0, so a match at the very start of html is treated as absent.
		if (index > 0) {
			String rest = html.substring(index + keyword.length());
			String endKeyword = "|\"/>";
			
			int endIndex = rest.indexOf(endKeyword);
			// A value with nothing before the closing marker gives endIndex 0, which leads to
			// null.
			if (endIndex > 0) {
				String infToken = rest.substring(0, endIndex);
				if (TextUtils.isEmpty(infToken))
					return null;
				
				// The pipe is escaped because split takes a regex. Arrays.asList returns a
				// fixed-size list, so callers cannot add or remove items.
				return Arrays.asList(infToken.split("\\|")); 
			}
		}
		
		return null;
	}
	
	public static List<Video> parseVideos(String content) {
		List<Video> videoList = new ArrayList<Video>();
		if (TextUtils.isEmpty(content))
			return videoList;
		
		try {
			JSONObject json = new JSONObject(content);
			JSONArray jsonArray = json.getJSONArray("results");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				// A non-object entry throws JSONException, which ends the loop and keeps the
				// videos parsed so far.
				JSONObject videoObject = jsonArray.getJSONObject(i);
				
				Video video = new Video();
				// Every field is required; a missing one throws and drops this entry and all later
				// ones.
				video.setCommentCount(videoObject.getString("comment_count"));
				video.setDownCount(videoObject.getString("down_count"));
				video.setDuration(videoObject.getString("duration"));
				video.setId(videoObject.getString("id"));
				video.setPublished(videoObject.getString("published"));
				video.setThumbnail(videoObject.getString("thumbnail"));
				video.setTitle(videoObject.getString("title"));
				video.setUpCount(videoObject.getString("up_count"));
				video.setViewCount(videoObject.getString("view_count"));
				
				if (videoObject.has("user")) {
					JSONObject user = videoObject.getJSONObject("user");
					
					video.user = new Uploader();
					video.user.id = user.getString("id");
					video.user.name = user.getString("name");
				}
				
				videoList.add(video);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return videoList;
	}

	public static List<PlaylistInfo> parsePlaylists(String content) {
		List<PlaylistInfo> playlists = new ArrayList<PlaylistInfo>();
		if (TextUtils.isEmpty(content))
			return playlists;
		
		try {
			JSONObject json = new JSONObject(content);
			JSONArray jsonArray = json.getJSONArray("playlists");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject playlistObject = jsonArray.getJSONObject(i);
				PlaylistInfo playlist = new PlaylistInfo();
				
				// duration, id and both counts are read as ints; name, published and thumbnail are
				// read as strings.
				playlist.duration = playlistObject.getInt("duration");
				playlist.id = playlistObject.getInt("id");
				playlist.name = playlistObject.getString("name");
				playlist.published = playlistObject.getString("published");
				playlist.thumbnail = playlistObject.getString("thumbnail");
				playlist.videoCount = playlistObject.getInt("video_count");
				playlist.viewCount = playlistObject.getInt("view_count");
				
				playlists.add(playlist);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return playlists;
	}

}
