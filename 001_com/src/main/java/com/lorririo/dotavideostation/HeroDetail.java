package com.lorririo.dotavideostation;

import java.util.ArrayList;
import java.util.List;

/**
 * A hero's detail, as ActivityHeroDetail.parseDetail reads it: texts, ratings, stats by level, the five
 * abilities, and two lists of other heroes (EquipItem: name = English name, url = shown name).
 */
public class HeroDetail {
	public String id;
	public String enName;
	public String name;
	public String title;
	/** A comma list. */
	public String tags;
	/** "camp,class" */
	public String campAndClass;
	public String ratingAttack;
	public String ratingDefense;
	public String ratingMagic;
	public String ratingDifficulty;
	public String intro;
	public String bio;
	public String description;
	/** Each stat is a base value and what each level adds to it. */
	public String hp, mp, damageBase, damagePerLevel, armorBase, armorPerLevel, moveSpeedBase, moveSpeedPerLevel,
			magicResistBase, magicResistPerLevel, hpRegenBase, hpRegenPerLevel, mpRegenBase, mpRegenPerLevel,
			arBase, arPerLevel, batBase, batPerLevel;
	/**
	 * The five abilities: the passive and Q, W, E, R.
	 */
	public VideoInfo passiveSkill;
	public VideoInfo skillQ;
	public VideoInfo skillW;
	public VideoInfo skillE;
	public VideoInfo skillR;
	/**
	 * Filled by the parser; the getters return these lists themselves.
	 */
	List<EquipItem> items = new ArrayList<EquipItem>();
	List<EquipItem> altItems = new ArrayList<EquipItem>();

	public List<EquipItem> getItems() {
		return items;
	}

	public List<EquipItem> getAltItems() {
		return altItems;
	}
}
