/*
 * Runs on the thread that HeroDataManager.startPrefetch starts, and fills the settings cache for
 * each hero in the list. Detail and equipment JSON are downloaded only for heroes with nothing
 * cached, and saved only after the matching parser accepts them. The hero list comes from
 * VideoJsonParser first, and from the network when that gives nothing. The manager's loading flag
 * is cleared on both normal exits, so a later startPrefetch can run again.
 */
package com.lorririo.dotavideostation.hero;

import android.text.TextUtils;

import com.lorririo.api.Category;
import com.lorririo.api.VideoJsonParser;
import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;
import com.lorririo.dotavideostation.ActivityHeroDetail;
import com.lorririo.dotavideostation.ActivityHeroEquip;

import java.util.List;

class HeroPrefetchTask implements Runnable {
	
	final HeroDataManager manager;
	
	HeroPrefetchTask(HeroDataManager manager){
		this.manager = manager;
	}
	
	@Override
	public void run() {
		List<Category> list = VideoJsonParser.parseCategories("all");
		// A downloaded list is saved only when it parses into at least one hero.
		if(list == null || list.size() == 0){
			String jsonString = HttpClient2.get(ApiUrls.heroListUrl());
			list = manager.parseHeroList(jsonString);
			if(list == null || list.size() == 0){
				manager.loading = false;
				return;
			}
			App.getSettings().saveHeroList(jsonString);
		}
		
		for(Category category: list){
			if(TextUtils.isEmpty(App.getSettings().getHeroDetail(category.enName))){
				String url = String.format(ApiUrls.heroDetailUrl(), category.enName);
				String jsonString = HttpClient2.get(url);
				if(ActivityHeroDetail.parseDetail(jsonString, category.enName) != null){
					App.getSettings().saveHeroDetail(category.enName, jsonString);
				}
			}
			
			if(TextUtils.isEmpty(App.getSettings().getHeroEquip(category.enName))){
				String url = String.format("http://db.duowan.com/lolcz/img/ku11/api/lolcz.php?championName=%s&limit=7", 
						category.enName);
				String jsonString = HttpClient2.get(url);
				if(ActivityHeroEquip.parseEquips(jsonString) != null) {
					App.getSettings().saveHeroEquip(category.enName, jsonString);
				}
			}
		}
		
		manager.loading = false;
	}

}
