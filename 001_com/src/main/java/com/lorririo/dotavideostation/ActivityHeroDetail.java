/*
 * Shows one hero's detail screen for the name given in the "enName" extra. If the settings already
 * hold a detail string for that hero, showDetail parses it with parseDetail and binds it to each
 * section at once, and HeroDetailLoadTask is started either way. parseDetail turns the JSON into a
 * HeroDetail, using parseAbility for each ability and parseHeroes for each list. The equipment
 * button opens ActivityHeroEquip for the same hero.
 */
package com.lorririo.dotavideostation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorririo.application.App;
import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.hero.HeroAltItemsView;
import com.lorririo.dotavideostation.hero.HeroBioHolder;
import com.lorririo.dotavideostation.hero.HeroDescriptionView;
import com.lorririo.dotavideostation.hero.HeroHeaderHolder;
import com.lorririo.dotavideostation.hero.HeroIntroHolder;
import com.lorririo.dotavideostation.hero.HeroItemsView;
import com.lorririo.dotavideostation.hero.HeroStatsHolder;
import com.lorririo.dotavideostation.hero.SkillView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A hero's detail, opened with the extra "enName": the stored detail at once, then the server's.
 */
public class ActivityHeroDetail extends BaseActivity {

	String heroName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hero_detail);
		heroName = getIntent().getStringExtra("enName");
		findViewById(R.id.hero_equip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same extra key is passed on, so the equipment screen looks the hero up under
				// the same name.
				startActivity(new Intent(ActivityHeroDetail.this, ActivityHeroEquip.class).putExtra("enName", heroName));
			}
		});
		// When the stored string is empty or missing, the first bind is skipped and the sections
		// stay unfilled until showDetail is called.
		if (!TextUtils.isEmpty(App.getSettings().getHeroDetail(heroName))) {
			showDetail();
		}
		new HeroDetailLoadTask(this).start();
	}

	/** Binds every section to the stored detail. */
	void showDetail() {
		// Each call parses the stored string again, so it shows whatever the settings hold at that
		// moment.
		HeroDetail detail = parseDetail(App.getSettings().getHeroDetail(heroName), heroName);
		View root = findViewById(R.id.hero_detail);
		ImageLoader loader = ImageLoader.getInstance();
		// Some holders get the shared root view and find their own children in it, while others
		// get their own section view; all of them share one ImageLoader instance.
		new HeroHeaderHolder(this, root, loader).bindData(detail);
		new HeroIntroHolder(this, findViewById(R.id.trim), loader).bindIntro(detail);
		new HeroBioHolder(this, findViewById(R.id.bio), loader).bindBio(detail);
		new HeroDescriptionView(this, findViewById(R.id.hero_desc), loader).bind(detail);
		new HeroStatsHolder(this, root, loader).bindData(detail);
		new SkillView(this, root, loader).bind(detail);
		new HeroItemsView(this, findViewById(R.id.hero_items), loader).bind(detail);
		new HeroAltItemsView(this, findViewById(R.id.hero_alt_items), loader).bind(detail);
	}

	/**
	 * The detail reply: one JSON object whose keys are HeroDetail's field names, the abilities as
	 * {"name","description","url","cover","duration","type"} and the two hero lists as [{"enName","cnName"}].
	 * Null when the reply is not such an object.
	 */
	public static HeroDetail parseDetail(String json, String enName) {
		// A null or empty string returns null without trying to parse.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			HeroDetail detail = new HeroDetail();
			detail.enName = enName;
			// id and name use getString, which throws when the key is missing, so a reply without
			// them yields null; every other field uses optString and becomes an empty string when
			// absent.
			detail.id = object.getString("id");
			detail.name = object.getString("name");
			detail.title = object.optString("title");
			detail.tags = object.optString("tags");
			detail.campAndClass = object.optString("campAndClass");
			detail.ratingAttack = object.optString("ratingAttack");
			detail.ratingDefense = object.optString("ratingDefense");
			detail.ratingMagic = object.optString("ratingMagic");
			detail.ratingDifficulty = object.optString("ratingDifficulty");
			detail.intro = object.optString("intro");
			detail.bio = object.optString("bio");
			detail.description = object.optString("description");
			detail.hp = object.optString("hp");
			detail.mp = object.optString("mp");
			detail.damageBase = object.optString("damageBase");
			detail.damagePerLevel = object.optString("damagePerLevel");
			detail.armorBase = object.optString("armorBase");
			detail.armorPerLevel = object.optString("armorPerLevel");
			detail.moveSpeedBase = object.optString("moveSpeedBase");
			detail.moveSpeedPerLevel = object.optString("moveSpeedPerLevel");
			detail.magicResistBase = object.optString("magicResistBase");
			detail.magicResistPerLevel = object.optString("magicResistPerLevel");
			detail.hpRegenBase = object.optString("hpRegenBase");
			detail.hpRegenPerLevel = object.optString("hpRegenPerLevel");
			detail.mpRegenBase = object.optString("mpRegenBase");
			detail.mpRegenPerLevel = object.optString("mpRegenPerLevel");
			detail.arBase = object.optString("arBase");
			detail.arPerLevel = object.optString("arPerLevel");
			detail.batBase = object.optString("batBase");
			detail.batPerLevel = object.optString("batPerLevel");
			// optJSONObject gives null for a missing ability and parseAbility passes that null on,
			// so a missing skill leaves its field null instead of failing the parse.
			detail.passiveSkill = parseAbility(object.optJSONObject("passiveSkill"));
			detail.skillQ = parseAbility(object.optJSONObject("skillQ"));
			detail.skillW = parseAbility(object.optJSONObject("skillW"));
			detail.skillE = parseAbility(object.optJSONObject("skillE"));
			detail.skillR = parseAbility(object.optJSONObject("skillR"));
			// A missing list gives an empty list, but an entry without enName or cnName throws
			// from parseHeroes and makes the whole result null.
			detail.items = parseHeroes(object.optJSONArray("items"));
			detail.altItems = parseHeroes(object.optJSONArray("altItems"));
			return detail;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static VideoInfo parseAbility(JSONObject object) {
		if (object == null) {
			return null;
		}
		VideoInfo ability = new VideoInfo();
		ability.name = object.optString("name");
		ability.description = object.optString("description");
		ability.url = object.optString("url");
		ability.cover = object.optString("cover");
		ability.duration = object.optString("duration");
		ability.type = object.optString("type");
		return ability;
	}

	private static List<EquipItem> parseHeroes(JSONArray array) throws Exception {
		List<EquipItem> heroes = new ArrayList<EquipItem>();
		for (int i = 0; array != null && i < array.length(); i++) {
			EquipItem hero = new EquipItem();
			// Each entry's enName goes into the item's name and its cnName into its url, as the
			// fields stand.
			hero.name = array.getJSONObject(i).getString("enName");
			hero.url = array.getJSONObject(i).getString("cnName");
			heroes.add(hero);
		}
		return heroes;
	}
}
