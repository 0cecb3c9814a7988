package com.lorririo.ad;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Points: the host awards, spends and fetches the user's wall points; the notifier hears the points that
 * activated ads earn.
 */
public final class QmOs {
	/** The host's listener for points earned by ads. */
	public static DGNotifier notifier;
	/** The host's listener for a points request that failed. */
	public static PointsListener getPointsListener;
	static Context appContext;
	/**
	 * Static, so the last QmOs created sets these values for every instance's tasks.
	 */
	static String baseParams;
	/**
	 * Read by the award task when it runs, so a second call before that overwrites it.
	 */
	int awardPoints;
	int spendPoints;

	public interface PointsListener {
		void getPointsFailed(String error);
	}

	/** Also fetches the wall page ahead of its opening. */
	public QmOs(Context context) {
		appContext = context;
		// The device id has to be read first, because the base parameters include it.
		Bota.prepare();
		baseParams = Bota.getBaseParams();
		new Thread(new IndexFetchTask(this, context)).start();
	}

	public void getPoints() {
		new Thread(new PointsFetchTask(this)).start();
	}

	public void awardPoints(int points) {
		awardPoints = points;
		new Thread(new PointsAwardTask(this)).start();
	}

	public void spendPoints(int points) {
		spendPoints = points;
		new Thread(new PointsSpendTask(this)).start();
	}

	/** A success keeps the balance the server answered; false when the server refused or did not answer JSON. */
	boolean handleResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (!json.getString("state").equalsIgnoreCase("success"))
				return false;
			// data is itself a JSON string, so it is parsed again to get point.
			int points = new JSONObject(json.getString("data")).getInt("point");
			// commit writes at once and blocks the calling thread.
			appContext.getSharedPreferences("dgPointsPrefrences", Context.MODE_PRIVATE).edit().putInt("dgOfferPoints", points).commit();
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
