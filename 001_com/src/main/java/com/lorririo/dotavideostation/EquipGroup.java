package com.lorririo.dotavideostation;

import java.util.ArrayList;
import java.util.List;

/**
 * One recommended set of items for a hero, as ActivityHeroEquip.parseEquips reads it.
 */
public class EquipGroup {
	/**
	 * Shown with the hero's name in the page's title.
	 */
	public String title;
	/** name = the item's name, url = its icon. */
	public List<EquipItem> items = new ArrayList<EquipItem>();
}
