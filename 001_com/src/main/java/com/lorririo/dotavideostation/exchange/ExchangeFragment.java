/*
 * Shows the exchange items two per row and starts a redemption when an item's button is pressed.
 * createView starts an ExchangeLoadTask, which fills items through parseItems and passes its
 * TaskResult to showResult. When the fragment is not resumed, the task parks the result in
 * resultPending and pendingResult until onResume. On any result other than success, showResult
 * rebuilds items from the cached list and shows the tappable error view only if that also fails;
 * tapping that view reloads. The redeem handler checks the stored currency against the item's cost
 * before it starts a CardRedeemTask.
 */
package com.lorririo.dotavideostation.exchange;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.ImageLoader;
import com.lorririo.common.ToastUtil;
import com.lorririo.dotavideostation.BaseFragment;
import com.lorririo.dotavideostation.R;
import com.lorririo.dotavideostation.TaskResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the row inflation in addItemRows, which passes no parent view.
 */
@SuppressLint("InflateParams") 
public class ExchangeFragment extends BaseFragment implements OnClickListener{

	private ScrollView contentView;
	private LinearLayout loadingView;
	private TextView errorView;
	private LinearLayout itemContainer;
	
	/**
	 * Filled by parseItems from the load task and read by addItemRows; package-visible so
	 * ExchangeLoadTask can clear it.
	 */
	List<ExchangeItem> items;
	private ImageLoader imageLoader;
	
	/**
	 * Set together with pendingResult by ExchangeLoadTask when a result arrives while the fragment
	 * is not resumed; showResult resets it.
	 */
	boolean resultPending = false;
	TaskResult pendingResult;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exchange, container, false);
		
		loadingView = (LinearLayout) view.findViewById(R.id.exchange_load);
		loadingView.setVisibility(View.VISIBLE);
		contentView = (ScrollView) view.findViewById(R.id.exchange_content);
		contentView.setVisibility(View.GONE);
		errorView = (TextView) view.findViewById(R.id.exchange_error);
		errorView.setOnClickListener(this);
		errorView.setVisibility(View.GONE);
		
		itemContainer = (LinearLayout) view.findViewById(R.id.exchange_container);
		
		// The list must exist before the first load task starts, because that task writes into it.
		items = new ArrayList<ExchangeItem>();
		new ExchangeLoadTask(this).start();
		return view;
	}
	
	@Override
	protected String getPageName() {
		return "earn_exchange";
	}
	
	@Override
	public void onClick(View v) {
		// Retry from the error view: back to the loading state and a fresh load.
		if(v.getId() == R.id.exchange_error){
			loadingView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			new ExchangeLoadTask(this).start();
		}else if(v.getId() == R.id.exchange_item_redeem){
			if(ToastUtil.getNetworkType() < 0){
				ToastUtil.showToast(R.string.network_error);
				return;
			}
			// The button's tag is expected to hold its ExchangeItem.
			ExchangeItem item = (ExchangeItem) v.getTag();
			int money = App.getSettings().getCurrency();
			// item.cost must be a plain integer string; for example, money 80 with cost "100"
			// stops here with the not-enough toast.
			int cost = Integer.valueOf(item.cost);
			if(money < cost){
				ToastUtil.showToast(R.string.exchange_money_not_enough);
				return;
			}
			new CardRedeemTask(this, item.exchangeId).start();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops this fragment's tasks, then frees the image loader that every item row shares.
		cancelTasks();
		imageLoader.release();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Delivers a load result that arrived while the fragment was not resumed.
		if(resultPending){
			showResult(pendingResult);
		}
	}
	
	void showResult(TaskResult result){
		resultPending = false;
		
		if(result == TaskResult.SUCCESS){
			loadingView.setVisibility(View.GONE);
    		contentView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			addItemRows();
		}else{
			// Fall back to the cached list
			items.clear();
			if(parseItems(App.getSettings().getExchangeList())){
				loadingView.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
				addItemRows();
			}else{
				loadingView.setVisibility(View.GONE);
				contentView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Appends one ExchangeItem per entry of "data.list"; "currency", "id", "info" and "name" are
	 * required and "url" is optional. Returns true even for an empty list, and a missing key
	 * partway through returns false with the earlier entries kept in items.
	 */
	boolean parseItems(String jsonString){
		if(!TextUtils.isEmpty(jsonString)){
			try{
				JSONObject json = new JSONObject(jsonString);
				JSONObject data = json.getJSONObject("data");
				JSONArray list = data.getJSONArray("list");
				for(int i = 0; i < list.length(); i++){
					JSONObject object = list.getJSONObject(i);
					ExchangeItem item = new ExchangeItem();
					item.cost = object.getString("currency");
					item.exchangeId = object.getString("id");
					item.info = object.getString("info");
					item.name = object.getString("name");
					if(object.has("url")){
						item.imageUrl = object.getString("url");
					}
					items.add(item);
				}
				return true;
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Example: five items give rows at i = 0, 2 and 4. The last row binds only its left cell and
	 * makes the right one INVISIBLE, which still takes its space, so the left cell keeps its
	 * width.
	 */
	private void addItemRows(){
		// Two items per row
		for(int i = 0; i < items.size(); i += 2){
			View itemRow = LayoutInflater.from(getActivity()).inflate(R.layout.exchange_item_row, null);
			itemContainer.addView(itemRow);
			ExchangeItemHolder leftHolder = new ExchangeItemHolder(itemRow.findViewById(R.id.exchange_item_left));
			leftHolder.setVisibility(View.VISIBLE);
			leftHolder.bind(items.get(i), this, imageLoader);
			ExchangeItemHolder rightHolder = new ExchangeItemHolder(itemRow.findViewById(R.id.exchange_item_right));
			if((i + 1) < items.size()){
				rightHolder.setVisibility(View.VISIBLE);
				rightHolder.bind(items.get(i + 1), this, imageLoader);
			}else{
				rightHolder.setVisibility(View.INVISIBLE);
			}
		}
	}
}
