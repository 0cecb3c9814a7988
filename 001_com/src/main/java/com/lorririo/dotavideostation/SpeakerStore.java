/*
 * Keeps a list of speaker channels as JSON under a settings store key: an object whose speakers
 * array holds name and ykid pairs, which map to a channel's title and URL. loadSpeakers reads the
 * list back and saveSpeakers writes it. refreshSpeakers builds the display list: a header, the
 * stored channels or a no-speakers row, a second header, then each favorite not already present by
 * title.
 */
package com.lorririo.dotavideostation;

import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.api.Channel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerStore {

	public static List<Channel> loadSpeakers(String key) {

		List<Channel> list = new ArrayList<Channel>();
		
		String speakers = App.getSettings().getStore().getString(key);
		
		// A missing or empty value gives an empty list, not an error.
		if (TextUtils.isEmpty(speakers)) {
			return list;
		}
		
		// A JSON error ends the loop but keeps the channels parsed before it, so a partly bad
		// array returns a partial list.
		try {
			JSONObject object = new JSONObject(speakers);
			JSONArray array = object.getJSONArray("speakers");
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				Channel channel= new Channel();
				channel.setTitle(item.getString("name"));
				channel.setUrl(item.getString("ykid"));
				// Count 0 is what SpeakerVideoAdapter reads as stored, showing a remove button.
				channel.setCount(0);
				list.add(channel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static void refreshSpeakers(String favoritesKey, List<Channel> favorites, List<Channel> speakers) {
        // Clears and refills the caller's list in place, so an adapter backed by it shows the new
        // rows after notifyDataSetChanged.
        speakers.clear();
        
        List<Channel> list = SpeakerStore.buildSpeakerList(favoritesKey);
        speakers.addAll(list);
        
        for (Channel favorite: favorites) {
			// Matched by title only, against the built list that also includes the header rows.
			if (!SpeakerStore.containsSpeaker(favorite, list)) {
				speakers.add(favorite);
			}
		}
	}
	
	public static void saveSpeakers(List<Channel> speakers, String key) {
		if (speakers != null) {
			try {
				JSONObject object = new JSONObject();
				JSONArray array = new JSONArray();
				
				for (Channel channel: speakers) {
					JSONObject item = new JSONObject();
					item.put("name", channel.getTitle());
					item.put("ykid", channel.getUrl());
					array.put(item);
				}
				object.put("speakers", array);
				App.getSettings().getStore().putString(key, object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static boolean containsSpeaker(Channel channel, List<Channel> list) {
		
		for (Channel speaker: list) {
			// URLs are not compared; equal titles alone count as a match.
			if (channel.getTitle().equals(speaker.getTitle())) {
				return true;
			}
		}
		return false;
	}
	
	private static List<Channel> buildSpeakerList(String key) {
		List<Channel> list = new ArrayList<Channel>();
		// Header rows have an empty URL; SpeakerVideoAdapter tells them apart from channels by
		// comparing titles with these same strings.
		Channel headerChannel = new Channel(App.getInstance().getString(R.string.video_detail_video_speakers), "");
		list.add(headerChannel);
		String speakers = App.getSettings().getStore().getString(key);
		
		if (!TextUtils.isEmpty(speakers)) {
			try {
				JSONObject object = new JSONObject(speakers);
				JSONArray array = object.getJSONArray("speakers");
				
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					Channel channel= new Channel();
					channel.setTitle(item.getString("name"));
					channel.setUrl(item.getString("ykid"));
					channel.setCount(0);
					list.add(channel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// More than one row means at least one stored channel follows the header. Example: two
		// stored channels give header, two channels, second header, four rows; none gives header,
		// no-speakers row, second header, three rows.
		if (list.size() > 1) {
			Channel secondHeaderChannel = new Channel(App.getInstance().getString(R.string.video_detail_speakers_actors), "");
			list.add(secondHeaderChannel);
		} else {
			Channel errorChannel = new Channel(App.getInstance().getString(R.string.video_detail_no_speakers), "");
			list.add(errorChannel);
			Channel secondHeaderChannel = new Channel(App.getInstance().getString(R.string.video_detail_speakers_actors), "");
			list.add(secondHeaderChannel);
		}
		return list;
	}
}
