/*
 * Redeems one exchange item for a card in two server calls and tells the user the outcome.
 * runInBackground first sends a signed exchange request, and parseCardResponse turns its reply
 * into a card id. It then asks for that card's number and secret, which parseCardNumber stores,
 * and returns SUCCESS, EXCEPTION or FAILED according to the step where it stopped. onResult reads
 * the fields those parsers filled to build a dialog or a toast, and reloads the ActivityMoney
 * balance whenever the exchange step returned a card id.
 */
package com.lorririo.dotavideostation.exchange;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.lorririo.common.HttpClient2;
import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;
import com.lorririo.dotavideostation.ActivityMoney;
import com.lorririo.dotavideostation.BackgroundTask;
import com.lorririo.dotavideostation.R;
import com.lorririo.dotavideostation.TaskResult;

import org.json.JSONException;
import org.json.JSONObject;

class CardRedeemTask extends BackgroundTask{
	
	/**
	 * Server message from the first reply; it stays null when that reply is empty or has no
	 * "errmsg", which sends onResult to the generic failure toast.
	 */
	private String errMsg;
	private String exchangeId;
	private String cardId;
	private String cardInfo;
	private String cardNum;
	private String secret;
	
	final ExchangeFragment fragment;
	
	public CardRedeemTask(ExchangeFragment fragment, String exchangeId) {
		super(fragment);
		this.fragment = fragment;
		this.exchangeId = exchangeId;
	}

	/**
	 * Needs "errmsg" and "data.cardid", and a missing key throws and yields false. errMsg is
	 * assigned before "data" is read, so a reply with a message but no data still passes its
	 * message to onResult.
	 */
	private boolean parseCardResponse(String jsonString){
		if(!TextUtils.isEmpty(jsonString)){
			try{
				JSONObject json = new JSONObject(jsonString);
				errMsg = json.getString("errmsg");
				JSONObject data = json.getJSONObject("data");
				cardId = data.getString("cardid");
				if(data.has("cardinfo")){
					cardInfo = data.getString("cardinfo");
				}
				return !TextUtils.isEmpty(cardId);
				
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Success needs a non-empty "data.cardnum"; "secret" is optional and stays null when absent.
	 */
	private boolean parseCardNumber(String jsonString){
		if(!TextUtils.isEmpty(jsonString)){
			try{
				JSONObject json = new JSONObject(jsonString);
				JSONObject data = json.getJSONObject("data");
				cardNum = data.getString("cardnum");
				if(data.has("secret")){
					secret = data.getString("secret");
				}
				return !TextUtils.isEmpty(cardNum);
				
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return false;
	}
	
	private void showMessage(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setMessage(message);
		builder.setNegativeButton(R.string.btn_ok, new DialogDismissListener(this));
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	@Override
	protected void onResult(TaskResult result) {
		super.onResult(result);
		
		if(result == TaskResult.SUCCESS){
			// One line each for the card number, the secret if any and the card info if any,
			// joined by newlines.
			StringBuilder builder = new StringBuilder();
			builder.append(fragment.getString(R.string.exchange_card_num, cardNum));
			if(!TextUtils.isEmpty(secret)){
				builder.append("\n");
				builder.append(fragment.getString(R.string.exchange_card_secret, secret));
			}
			if(!TextUtils.isEmpty(cardInfo)){
				builder.append("\n");
				builder.append(cardInfo);
			}
			
			showMessage(builder.toString());
			((ActivityMoney)fragment.getActivity()).refreshMoney();
			
		}else if(result == TaskResult.EXCEPTION){
			// The exchange already returned a card id but its number could not be read, so a
			// dialog reports it and the balance is refreshed as on success.
			showMessage(fragment.getString(R.string.exchange_card_failed));
			((ActivityMoney)fragment.getActivity()).refreshMoney();
			
		}else if(ToastUtil.getNetworkType() < 0){
			ToastUtil.showToast(R.string.network_error);
		}else if(TextUtils.isEmpty(errMsg)){
			ToastUtil.showToast(R.string.exchange_failed);
		}else{
			ToastUtil.showToast(errMsg);
		}
	}

	@Override
	protected TaskResult runInBackground(Object... args) {
		long time = System.currentTimeMillis() / 1000;
		// Request is signed with the current time in seconds
		String appSign = ToastUtil.hash(time + ApiUrls.getSignKey());
		// The format takes user id, exchange id, timestamp and signature in that order, and the
		// same time value goes into both the signature and the URL.
		String url = String.format(ApiUrls.getExchangeUrlFormat(), ToastUtil.getUserId(), exchangeId, time, appSign);
		String jsonString = HttpClient2.get(ApiUrls.getHost() + url);
		// A false parse ends in FAILED, so onResult shows errMsg or a network or generic toast.
		if(parseCardResponse(jsonString)){
			url = String.format(ApiUrls.getCardUrlFormat(), ToastUtil.getUserId(), cardId);
			jsonString = HttpClient2.get(ApiUrls.getHost() + url);
			
			if(parseCardNumber(jsonString)){
				return TaskResult.SUCCESS;
			}else{
				return TaskResult.EXCEPTION;
			}
		}else{
			return TaskResult.FAILED;
		}
	}
}
