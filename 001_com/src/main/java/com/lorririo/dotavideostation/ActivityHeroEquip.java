package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.lorririo.application.App;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A hero's recommended items, opened from its detail with the extra "enName": one page per group, the
 * stored groups at once, then the server's.
 */
public class ActivityHeroEquip extends BaseActivity {

	/** (item id) */
	private static final String ITEM_ICON_URL = "http://img.lolbox.duowan.com/zb/%s_64x64.png";

	String heroName;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hero_equip);
		heroName = getIntent().getStringExtra("enName");
		pager = (ViewPager) findViewById(R.id.equip_pager);
		if (!TextUtils.isEmpty(App.getSettings().getHeroEquip(heroName))) {
			showEquips();
		}
		new HeroEquipLoadTask(this).start();
	}

	/** Shows the stored groups once: pages already shown stay, and a later load is kept for the next visit. */
	void showEquips() {
		// A set adapter marks that groups are shown; later calls leave the pages alone.
		if (pager.getAdapter() == null) {
			EquipPagerAdapter adapter = new EquipPagerAdapter(this, getSupportFragmentManager());
			// parseEquips gives null for an unreadable stored reply, and that null is handed on as
			// is.
			adapter.addFragments(parseEquips(App.getSettings().getHeroEquip(heroName)));
			pager.setAdapter(adapter);
		}
	}

	/**
	 * The reply: [{"title":s,"items":[{"id":s,"name":s}]}]. Null when it is not such an array.
	 */
	public static List<EquipGroup> parseEquips(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			List<EquipGroup> groups = new ArrayList<EquipGroup>();
			for (int i = 0; i < array.length(); i++) {
				EquipGroup group = new EquipGroup();
				// title, items, and each item's id and name are required; one missing makes the
				// whole reply null.
				group.title = array.getJSONObject(i).getString("title");
				JSONArray items = array.getJSONObject(i).getJSONArray("items");
				for (int k = 0; k < items.length(); k++) {
					JSONObject object = items.getJSONObject(k);
					EquipItem item = new EquipItem();
					item.name = object.getString("name");
					// The id fills the %s: id "3001" gives a file named 3001_64x64.png.
					item.url = String.format(ITEM_ICON_URL, object.getString("id"));
					group.items.add(item);
				}
				groups.add(group);
			}
			return groups;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
