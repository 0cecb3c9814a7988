/*
 * Renders the list built by SpeakerStore.refreshSpeakers, telling header, no-speakers and channel
 * rows apart by title. Tapping a channel name opens ActivityVideo for that channel. Tapping its
 * action button adds it to or removes it from the stored list under favoritesKey, then rebuilds
 * the shared speakers list in place and redraws.
 */
package com.lorririo.dotavideostation;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririo.api.Channel;

import java.util.List;

public class SpeakerVideoAdapter extends ArrayAdapter<Channel> implements OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared across getView calls; each call points it at the current row's holder before using
	 * it.
	 */
	private SpeakerViewHolder holder;
	private List<Channel> speakers;
	private List<Channel> favorites;
	private String favoritesKey;
	private String headerText;
	private String subheaderText;
	private String secondHeaderText;
	
	public SpeakerVideoAdapter(Context context, int itemLayout, List<Channel> speakers,
		List<Channel> favorites, String favoritesKey) {
		super(context, itemLayout, speakers);
		this.context = context;
		this.speakers = speakers;
		this.favorites = favorites;
		this.favoritesKey = favoritesKey;
		inflater = LayoutInflater.from(context);
		headerText = context.getString(R.string.video_detail_video_speakers);
		secondHeaderText = context.getString(R.string.video_detail_speakers_actors);
		subheaderText = context.getString(R.string.video_detail_no_speakers);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			holder = new SpeakerViewHolder(this);
			view = inflater.inflate(R.layout.list_item_video_detail, null);
			holder.titleView = (TextView) view.findViewById(R.id.header_title);
			holder.subtitleView = (TextView) view.findViewById(R.id.subheader_title);
			holder.speakerLayout = (RelativeLayout) view.findViewById(R.id.layout_speaker);
			holder.nameView = (TextView) view.findViewById(R.id.speaker_name);
			holder.actionButton = (Button) view.findViewById(R.id.speaker_action);
			view.setTag(holder);
		} else {
			holder = (SpeakerViewHolder) view.getTag();
		}
		String title = speakers.get(position).getTitle();
		
		// Rows are classed by title alone: a title equal to either header string is drawn as a
		// header.
		if (headerText.equals(title) || secondHeaderText.equals(title)) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setVisibility(View.GONE);
			holder.speakerLayout.setVisibility(View.GONE);
			holder.titleView.setText(title);
		} else if (subheaderText.equals(title)) {
			holder.titleView.setVisibility(View.GONE);
			holder.speakerLayout.setVisibility(View.GONE);
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(title);			
		} else {
			holder.titleView.setVisibility(View.GONE);
			holder.subtitleView.setVisibility(View.GONE);
			holder.speakerLayout.setVisibility(View.VISIBLE);
			holder.nameView.setText(speakers.get(position).getTitle());
			// The channel itself is the tag on both the name and the button, so onClick acts on it
			// without the position.
			holder.nameView.setTag(speakers.get(position));
			holder.nameView.setOnClickListener(this);
			holder.actionButton.setTag(speakers.get(position));
			holder.actionButton.setOnClickListener(this);
			
			// Count 0 marks a stored channel, since SpeakerStore sets it on load, so the button
			// offers remove; any other count offers add.
			if (speakers.get(position).getCount() == 0) {
				holder.actionButton.setText(R.string.video_detail_remove);
			} else {
				holder.actionButton.setText(R.string.video_detail_add);
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		final Channel channel = (Channel)v.getTag();
		
		if (channel == null) {
			return;
		}
		
		// A name tap opens ActivityVideo with the title and URL as extras; any other tagged view
		// is treated as the action button.
		if (v.getId() == R.id.speaker_name) {
			Intent intent = new Intent(context, ActivityVideo.class);
			intent.putExtra("speaker_name", channel.getTitle());
			intent.putExtra("youku_name", channel.getUrl());
			context.startActivity(intent);
		} else {
			// Reloads the stored list rather than editing the displayed one, which also holds
			// header and favorite rows.
			List<Channel> list = SpeakerStore.loadSpeakers(favoritesKey);

			if (channel.getCount() == 0) {
				// Removes only the first stored entry with the same title; breaking at once also
				// stops the loop from continuing over a list it has just changed.
				for (Channel stored: list) {
					if (stored.getTitle().equals(channel.getTitle())) {
						list.remove(stored);
						break;
					}
				}
				SpeakerStore.saveSpeakers(list, favoritesKey);
			} else {
				// Only the name and ykid are saved, so the added channel reads back with count 0.
				list.add(channel);
				SpeakerStore.saveSpeakers(list, favoritesKey);
			}
			// Rebuilds the backing list in place, then redraws so the button shows the new remove
			// or add state.
			SpeakerStore.refreshSpeakers(favoritesKey, favorites, speakers);
			this.notifyDataSetChanged();
		}

	}
}
