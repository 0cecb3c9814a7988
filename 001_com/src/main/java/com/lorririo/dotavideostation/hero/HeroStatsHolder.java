/*
 * Shows a hero's stats for a level the user steps between 1 and 18 with plus and minus buttons.
 * bindData wraps the detail in a HeroStats, and each level change calls refreshStats, which
 * rebuilds the whole text from those values.
 */
package com.lorririo.dotavideostation.hero;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.HeroDetail;
import com.lorririo.dotavideostation.R;

public class HeroStatsHolder extends HeroSectionHolder<HeroDetail> implements OnClickListener{

	private Button plusButton;
	private Button minusButton;
	private TextView levelText;
	private TextView statsText;
	
	/**
	 * Null until bindData gets a detail, and refreshStats does nothing while it is null, so clicks
	 * before binding change only level.
	 */
	private HeroStats stats = null;
	/**
	 * Kept within 1 to 18 by the bounds in onClick.
	 */
	private int level = 1;
	
	public HeroStatsHolder(Activity activity, View rootView,
			ImageLoader imageLoader) {
		super(activity, rootView, imageLoader);
	}
	
	/**
	 * HP and MP are shown as given. Every other stat shows base plus per-level times level,
	 * followed by the per-level value. Example: damage base "50" and per level "3" give 56.0 and
	 * 3.0 at level 2; level 1 already adds one step, giving 53.0. A stat is skipped when either
	 * part is blank or "null", and any other value must parse as a float.
	 */
	private void refreshStats(){
		if(stats != null){
			levelText.setText(getString(R.string.hero_level, level));
			StringBuilder buffer = new StringBuilder();
			//HP
			if(!isEmptyValue(stats.hp)){
				buffer.append(getString(R.string.stats_hp, stats.hp));
				buffer.append("\n");
			}
			//MP
			if(!isEmptyValue(stats.mp)){
				buffer.append(getString(R.string.stats_mp, stats.mp));
				buffer.append("\n");
			}
			//Damage
			if(!isEmptyValue(stats.damageBase) && !isEmptyValue(stats.damagePerLevel)){
				float value = Float.valueOf(stats.damagePerLevel);
				buffer.append(getString(R.string.stats_damage, Float.valueOf(stats.damageBase) + value * level, 
						value));
				buffer.append("\n");
			}
			//Armor
			if(!isEmptyValue(stats.armorBase) && !isEmptyValue(stats.armorPerLevel)){
				float value = Float.valueOf(stats.armorPerLevel);
				buffer.append(getString(R.string.stats_armor, Float.valueOf(stats.armorBase) + value * level, 
						value));
				buffer.append("\n");
			}
			//Move speed
			if(!isEmptyValue(stats.moveSpeedBase) && !isEmptyValue(stats.moveSpeedPerLevel)){
				float value = Float.valueOf(stats.moveSpeedPerLevel);
				buffer.append(getString(R.string.stats_move_speed, Float.valueOf(stats.moveSpeedBase) + value * level, 
						value));
				buffer.append("\n");
			}
			//Magic resist
			if(!isEmptyValue(stats.magicResistBase) && !isEmptyValue(stats.magicResistPerLevel)){
				float value = Float.valueOf(stats.magicResistPerLevel);
				buffer.append(getString(R.string.stats_magic_resist, Float.valueOf(stats.magicResistBase) + value * level, 
						value));
				buffer.append("\n");
			}
			//HP regen
			if(!isEmptyValue(stats.hpRegenBase) && !isEmptyValue(stats.hpRegenPerLevel)){
				float value = Float.valueOf(stats.hpRegenPerLevel);
				buffer.append(getString(R.string.stats_hp_regen, Float.valueOf(stats.hpRegenBase) + value * level, 
						value));
				buffer.append("\n");
			}
			//MP regen
			if(!isEmptyValue(stats.mpRegenBase) && !isEmptyValue(stats.mpRegenPerLevel)){
				float value = Float.valueOf(stats.mpRegenPerLevel);
				buffer.append(getString(R.string.stats_mp_regen, Float.valueOf(stats.mpRegenBase) + value * level, 
						value));
				buffer.append("\n");
			}
			//AR
			if(!isEmptyValue(stats.arBase) && !isEmptyValue(stats.arPerLevel)){
				float value = Float.valueOf(stats.arPerLevel);
				buffer.append(getString(R.string.stats_ar, Float.valueOf(stats.arBase) + value * level, 
						value));
				buffer.append("\n");
			}
			//BAT
			if(!isEmptyValue(stats.batBase) && !isEmptyValue(stats.batPerLevel)){
				float value = Float.valueOf(stats.batPerLevel);
				buffer.append(getString(R.string.stats_bat, Float.valueOf(stats.batBase) + value * level, 
						value));
				buffer.append("\n");
			}
			//Drop the trailing newline, if any
			if (buffer.length() > 0) {
				buffer.deleteCharAt(buffer.length() - 1);
			}
			statsText.setText(buffer.toString());
		}
	}
	
	@Override
	protected void initViews() {
		plusButton = (Button) findView(R.id.stats_add);
		plusButton.setOnClickListener(this);
		
		minusButton = (Button) findView(R.id.stats_minus);
		minusButton.setOnClickListener(this);
		
		levelText = (TextView) findView(R.id.stats_level);
		statsText = (TextView) findView(R.id.stats_text);
	}

	/**
	 * level is not reset, so a newly bound detail shows at the current level; a null detail keeps
	 * the earlier stats.
	 */
	public void bindData(HeroDetail detail){
		if(detail != null){
			stats = new HeroStats(this, detail);
			refreshStats();
		}
	}
	
	/**
	 * The literal text "null" counts as empty, the same as a blank value.
	 */
	public boolean isEmptyValue(String value){
		return TextUtils.isEmpty(value) || value.equals("null");
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.stats_add){
			// At 18 the plus button does nothing and minus stops at 1, so refreshStats runs only
			// when the level really changes.
			if(level < 18){
				level++;
				refreshStats();
			}
		}else if(v.getId() == R.id.stats_minus){
			if(level > 1){
				level--;
				refreshStats();
			}
		}
	}
}
