/*
 * Copies eighteen stat strings from a HeroDetail into final fields. Hp and mp have one value each,
 * and the other eight stats each come as a base value and a per-level value.
 */
package com.lorririo.dotavideostation.hero;

import com.lorririo.dotavideostation.HeroDetail;

/**
 * The stat values of a hero's detail that HeroStatsHolder shows by level.
 */
class HeroStats {
	final String hp, mp, damageBase, damagePerLevel, armorBase, armorPerLevel, moveSpeedBase, moveSpeedPerLevel,
			magicResistBase, magicResistPerLevel, hpRegenBase, hpRegenPerLevel, mpRegenBase, mpRegenPerLevel,
			arBase, arPerLevel, batBase, batPerLevel;

	/**
	 * The values are kept as the detail's strings, without parsing. The fields are final and
	 * strings are immutable, so later changes to the detail's fields do not reach this object.
	 */
	HeroStats(HeroStatsHolder holder, HeroDetail detail) {
		hp = detail.hp;
		mp = detail.mp;
		damageBase = detail.damageBase;
		damagePerLevel = detail.damagePerLevel;
		armorBase = detail.armorBase;
		armorPerLevel = detail.armorPerLevel;
		moveSpeedBase = detail.moveSpeedBase;
		moveSpeedPerLevel = detail.moveSpeedPerLevel;
		magicResistBase = detail.magicResistBase;
		magicResistPerLevel = detail.magicResistPerLevel;
		hpRegenBase = detail.hpRegenBase;
		hpRegenPerLevel = detail.hpRegenPerLevel;
		mpRegenBase = detail.mpRegenBase;
		mpRegenPerLevel = detail.mpRegenPerLevel;
		arBase = detail.arBase;
		arPerLevel = detail.arPerLevel;
		batBase = detail.batBase;
		batPerLevel = detail.batPerLevel;
	}
}
