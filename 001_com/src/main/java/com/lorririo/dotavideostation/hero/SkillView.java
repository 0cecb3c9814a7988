/*
 * Shows a hero's five abilities as clickable icon slots, in the order passive, Q, W, E, R, plus a
 * name line and a detail text for the selected one. bind rebuilds the ability list and icon URLs,
 * starts the icon loads and selects the passive. A click maps the slot's view id to the same index
 * and calls showAbility. Slots, abilities and icon URLs must stay index-aligned.
 */
package com.lorririo.dotavideostation.hero;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.HeroDetail;
import com.lorririo.dotavideostation.R;
import com.lorririo.dotavideostation.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class SkillView extends HeroSectionHolder<HeroDetail> implements View.OnClickListener {
	private List<SkillSlot> slots;
	private TextView nameView;
	private TextView descView;
	private List<VideoInfo> abilities;
	private List<String> iconUrls;
	private final String baseUrl = "http://img.lolbox.duowan.com/abilities/";

	public SkillView(Activity context, View rootView, ImageLoader imageLoader) {
		super(context, rootView, imageLoader);
	}

	@Override
	protected void initViews() {
		slots = new ArrayList<SkillSlot>();
		slots.add(new SkillSlot(findView(R.id.passive_skill), this));
		slots.add(new SkillSlot(findView(R.id.skill0), this));
		slots.add(new SkillSlot(findView(R.id.skill1), this));
		slots.add(new SkillSlot(findView(R.id.skill2), this));
		slots.add(new SkillSlot(findView(R.id.skill3), this));
		nameView = (TextView)findView(R.id.spell_name);
		descView = (TextView)findView(R.id.spell_desc);
	}
	
	/**
	 * Selects ability i: the chosen slot gets setLocked(true) and all others get false. With a
	 * null ability, such as a missing passive, only the slots change, and the name and text keep
	 * their earlier values.
	 */
	private void showAbility(int i) {
		if (i < abilities.size()) {
			for (int k=0; k<slots.size(); ++k) {
				if (k == i) {
					slots.get(k).setLocked(true);
				}
				else {
					slots.get(k).setLocked(false);
				}
			}
			VideoInfo ability = abilities.get(i);
			if (ability != null) {
				nameView.setText(abilityTitle(i));
				StringBuilder sb = new StringBuilder();
				if (!TextUtils.isEmpty(ability.url)) {
					sb.append(getString(R.string.ability_video_url, ability.url));
					sb.append("\n");
				}
				if (!TextUtils.isEmpty(ability.cover)) {
					sb.append(getString(R.string.ability_video_cover, ability.cover));
					sb.append("\n");
				}
				if (!TextUtils.isEmpty(ability.type)) {
					// Only the part before the first dot is shown, so "video.mp4" shows "video". A
					// type with no dot, or one that starts with a dot, is shown whole.
					int idx = ability.type.indexOf(".");
					if (idx > 0) { 
						sb.append(getString(R.string.ability_video_type, ability.type.substring(0, idx)));
					} else {
						sb.append(getString(R.string.ability_video_type, ability.type));
					}
					sb.append("\n");
				}
				if (!TextUtils.isEmpty(ability.description)) {
					// Line breaks are stripped from the description and the duration so each field
					// stays on a single line.
					sb.append(getString(R.string.ability_video_desc, ability.description.replaceAll("\n", "")));
					sb.append("\n");
				}
				if (!TextUtils.isEmpty(ability.duration)) {
					sb.append(getString(R.string.ability_video_duration, ability.duration.replaceAll("\n", "")));
					sb.append("\n");
				}
				// drop the trailing line break, if any
				if (sb.length() > 0) {
					// Every field appended above ends with a line break, so the last character is
					// always one here.
					sb.deleteCharAt(sb.length()-1);
				}
				// StringBuilder to string
				descView.setText(sb.toString());
			}
		}
	}
	
	/**
	 * Index 0 is formatted through the passive name resource, and indices 1 to 4 get a key suffix;
	 * for example, index 2 gives the name plus "(W)".
	 */
	private String abilityTitle(int i) {
		return i == 0 ? getString(R.string.passive_skill_name, abilities.get(i).name) :
			i == 1 ? abilities.get(i).name + "(Q)" :
		    i == 2 ? abilities.get(i).name + "(W)" :
		    i == 3 ? abilities.get(i).name + "(E)" :
		    i == 4 ? abilities.get(i).name + "(R)" :
			abilities.get(i).name;
	}
    
    
	public void bind(HeroDetail item) {
		if (item!=null) {
			abilities = new ArrayList<VideoInfo>();
			abilities.add(item.passiveSkill);
			abilities.add(item.skillQ);
			abilities.add(item.skillW);
			abilities.add(item.skillE);
			abilities.add(item.skillR);
			iconUrls = new ArrayList<String>();
			// Entry i pairs with slot i and ability i; the passive uses the letter B.
			iconUrls.add(baseUrl + item.enName + "_B_64x64.png");
			iconUrls.add(baseUrl + item.enName + "_Q_64x64.png");
			iconUrls.add(baseUrl + item.enName + "_W_64x64.png");
			iconUrls.add(baseUrl + item.enName + "_E_64x64.png");
			iconUrls.add(baseUrl + item.enName + "_R_64x64.png");
			for (int i=0; i<slots.size(); ++i) {
				slots.get(i).loadIcon(getImageLoader(), iconUrls.get(i));
			}
			// The passive is selected after every bind, replacing any earlier selection.
			showAbility(0);
		}
	}

	@Override
	public void onClick(View v) {
		// abilities stays null until the first bind, so earlier clicks do nothing; views with
		// other ids are ignored.
		if (abilities != null) {
			if (v.getId() == R.id.passive_skill) {
				showAbility(0);
			}
			else if (v.getId() == R.id.skill0) {
				showAbility(1);
			}
			else if (v.getId() == R.id.skill1) {
				showAbility(2);
			}
			else if (v.getId() == R.id.skill2) {
				showAbility(3);
			}
			else if (v.getId() == R.id.skill3) {
				showAbility(4);
			}
		}
	}
}
