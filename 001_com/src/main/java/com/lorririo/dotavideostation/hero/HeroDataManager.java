/*
 * Process-wide holder that parses the hero list and runs at most one prefetch at a time.
 * startPrefetch sets loading before it starts a thread for HeroPrefetchTask, which clears the flag
 * when it finishes, so calls made in the meantime start nothing.
 */
package com.lorririo.dotavideostation.hero;

import android.text.TextUtils;

import com.lorririo.api.Category;
import com.lorririo.application.App;
import com.lorririo.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeroDataManager {

	private static HeroDataManager instance;
	private HeroDataManager(){}
	public static HeroDataManager getInstance(){
		if(instance == null){
			instance = new HeroDataManager();
		}
		return instance;
	}
	
	boolean loading = false;
	private Runnable prefetchTask = new HeroPrefetchTask(this);
	
	/**
	 * Reads the "all" array, where each entry needs enName, cnName and title. Any error, including
	 * an entry that is not an object, returns null, while an empty array gives an empty list.
	 */
	final List<Category> parseHeroList(String jsonString){
		if(!TextUtils.isEmpty(jsonString)){
			try{
				JSONObject json = new JSONObject(jsonString);
				JSONArray array = json.getJSONArray("all");
				List<Category> list = new ArrayList<Category>();
				for(int i = 0; i < array.length(); i++){
					Category category = new Category();
					JSONObject object = array.optJSONObject(i);
					category.enName = object.getString("enName");
					category.cnName = object.getString("cnName");
					category.title = object.getString("title");
					list.add(category);
				}
				return list;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void startPrefetch(){
		// Prefetch runs only in prefetch mode 1, when no run is in progress and the network type
		// is not negative.
		if(App.getInstance().getPrefetchMode() == 1 && !loading){
			if(ToastUtil.getNetworkType() >= 0){
				loading = true;
				new Thread(prefetchTask).start();
			}
		}
	}
}
