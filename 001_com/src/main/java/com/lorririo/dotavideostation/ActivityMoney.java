package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lorririo.application.App;

/**
 * The wallet: the balance with its refresh button, the ticker of recent records, and the pages of
 * MoneyPagerAdapter (the exchange first).
 */
public class ActivityMoney extends BaseActivity {

	TextView balanceText;
	View refreshButton;
	Animation refreshAnimation;
	View recordLayout;
	TextView recordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);
		balanceText = (TextView) findViewById(R.id.money_balance);
		refreshButton = findViewById(R.id.money_refresh);
		refreshButton.setOnClickListener(new MoneyClickListener(this));
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.money_refresh);
		recordLayout = findViewById(R.id.money_record_layout);
		recordText = (TextView) findViewById(R.id.money_record_text);
		// The stored line shows at once; MoneyRecordLoadTask sets it again only when it changes.
		String records = App.getSettings().getMoneyRecords();
		// With nothing stored, the record row keeps the visibility the layout gives it.
		if (!TextUtils.isEmpty(records)) {
			recordText.setText(records);
			recordLayout.setVisibility(View.VISIBLE);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.money_pager);
		pager.setAdapter(new MoneyPagerAdapter(this, getSupportFragmentManager()));
		// The balance is always asked again on opening the screen; no stored balance is shown
		// first.
		refreshMoney();
		new MoneyRecordLoadTask(this).start();
	}

	/** Loads the balance again, as after a redeem. */
	public void refreshMoney() {
		new MoneyLoadTask(this).start();
	}
}
