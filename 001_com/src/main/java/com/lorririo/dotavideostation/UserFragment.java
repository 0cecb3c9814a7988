/*
 * Shows the account screen: either a guest panel or a member profile panel, a logout button, and
 * rows that open other activities. On each resume refreshState reads the saved token. When the
 * user is logged in, it binds the profile stored as JSON in settings, or starts RefreshTask when
 * none is stored. RefreshTask calls back into showLoggedIn or showLoadError, or leaves
 * pendingState for onResume when the fragment is not resumed. The session field set in
 * refreshState is what the favorite and feedback rows check and pass on as the access token.
 */
package com.lorririo.dotavideostation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.api.AccessToken;
import com.lorririo.api.ContentRepository;
import com.lorririo.api.VideoDetails;
import com.lorririo.application.App;
import com.lorririo.common.BitmapCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.common.ToastUtil;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;

public class UserFragment extends Fragment implements View.OnClickListener {
	/**
	 * Package-visible so LogoutClickListener can switch panels and UserAvatarCallback can set the
	 * avatar.
	 */
	View profileView, guestView;
	ImageView avatarView;
	private TextView nameView, signatureView;
	Button logoutButton;
	private View rootView;
	private View historyRow, favoriteRow, settingRow, aboutRow, tiebaRow, feedbackRow, updateRow, rateRow, walletRow;
	private View subscribeRow, subscribeExtraRow;
	/**
	 * Every getAccessToken call on this token is made only after isLoggedIn(session) has returned
	 * true.
	 */
	private AccessToken session;

	// 1: profile loaded while paused, 2: loading failed while paused
	int pendingState = 0;

	private BitmapCallback avatarCallback = new UserAvatarCallback(this);

	/**
	 * Logged in with a stored profile: the profile is bound at once. Logged in without one: the
	 * guest panel shows while RefreshTask fetches the profile. Not logged in: the guest panel
	 * shows, and a toast explains that login needs a network when checkToken returns a negative
	 * code.
	 */
	private void refreshState() {
		session = App.getAccountManager().getToken();
		if (App.getAccountManager().isLoggedIn(session)) {
			logoutButton.setVisibility(View.VISIBLE);
			if (restoreSession()) {
				bindUserInfo();
				profileView.setVisibility(View.VISIBLE);
				guestView.setVisibility(View.GONE);
			} else {
				profileView.setVisibility(View.GONE);
				guestView.setVisibility(View.VISIBLE);
				RefreshTask task = new RefreshTask(this, session.getAccessToken());
				task.execute();
			}
		} else {
			logoutButton.setVisibility(View.GONE);
			profileView.setVisibility(View.GONE);
			guestView.setVisibility(View.VISIBLE);
			if (App.getAccountManager().checkToken(session) < 0) {
				ToastUtil.showToast(R.string.toast_login_no_network);
			}
		}
	}

	/**
	 * The negative button only dismisses the prompt; the positive button runs LogoutClickListener.
	 */
	private void showLogoutDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.hint_logout_alert);
		builder.setNegativeButton("取消", new DismissClickListener(this));
		builder.setPositiveButton("确定", new LogoutClickListener(this));
		builder.create().show();
	}

	/**
	 * Persists the profile as JSON so a later restoreSession can rebuild it without a network
	 * call.
	 */
	private void saveSession(VideoDetails user) {
		String json = ContentRepository.getInstance().userProfileToJson(user);
		App.getSettings().setUserProfile(json);
	}

	/**
	 * Reads the profile held by ContentRepository, so it must run after restoreSession or a
	 * successful load has filled it. A null or empty description is replaced by the guest
	 * signature hint.
	 */
	private void bindUserInfo() {
		nameView.setText(ContentRepository.getInstance().getUserProfile().getName());
		String signature = ContentRepository.getInstance().getUserProfile().getDescription();
		if (signature == null || signature.length() == 0) {
			signature = getString(R.string.hint_guest_signature);
		}
		signatureView.setText(signature);

		// Falls back to the small avatar when the large one is null.
		String url = ContentRepository.getInstance().getUserProfile().getAvatarLarge();
		if (url == null) {
			url = ContentRepository.getInstance().getUserProfile().getAvatar();
		}
		ImageLoader.getInstance().loadImage(avatarView, url, avatarCallback);
	}

	/**
	 * Returns true only when settings hold a non-empty profile JSON that parses. A JSONException
	 * is logged and treated as no stored profile.
	 */
	private boolean restoreSession() {
		boolean result = false;
		String json = App.getSettings().getUserProfile();
		if (!TextUtils.isEmpty(json)) {
			try {
				ContentRepository.getInstance().parseUserProfile(json);
				result = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Storing an empty string makes restoreSession return false, because TextUtils.isEmpty treats
	 * it as empty.
	 */
	final void clearSession() {
		App.getSettings().setUserProfile("");
	}

	/**
	 * Clears pendingState first so onResume does not replay this result. It also saves the
	 * profile, so the refreshState that onResume runs next restores it instead of starting another
	 * RefreshTask.
	 */
	final void showLoggedIn() {
		pendingState = 0;
		bindUserInfo();
		guestView.setVisibility(View.GONE);
		profileView.setVisibility(View.VISIBLE);
		saveSession(ContentRepository.getInstance().getUserProfile());

	}

	/**
	 * Clears pendingState as well, so the error toast from a paused load is shown once.
	 */
	final void showLoadError() {
		pendingState = 0;
		ToastUtil.showToast(R.string.toast_login_error);
	}

	/**
	 * Must run once on a freshly inflated fragment_user layout before refreshState, which uses the
	 * views found here. The two subscribe rows are hidden when App.isSubscribeEnabled returns
	 * false.
	 */
	protected void bindViews(View view) {
		guestView = view.findViewById(R.id.guest_container);
		profileView = view.findViewById(R.id.member_container);
		avatarView = (ImageView) view.findViewById(R.id.user_avatar);
		nameView = (TextView) view.findViewById(R.id.user_name);
		signatureView = (TextView) view.findViewById(R.id.user_signature);
		logoutButton = (Button) view.findViewById(R.id.login_out);
		logoutButton.setOnClickListener(this);

		Button guestLoginButton = (Button) view.findViewById(R.id.member_button);
		guestLoginButton.setOnClickListener(this);

		walletRow = view.findViewById(R.id.wallet_row_member);
		walletRow.setOnClickListener(this);

		historyRow = view.findViewById(R.id.history_row);
		historyRow.setOnClickListener(this);

		favoriteRow = view.findViewById(R.id.favorite_row);
		favoriteRow.setOnClickListener(this);

		settingRow = view.findViewById(R.id.setting_row);
		settingRow.setOnClickListener(this);

		aboutRow = view.findViewById(R.id.about_row);
		aboutRow.setOnClickListener(this);

		tiebaRow = view.findViewById(R.id.tieba_row);
		tiebaRow.setOnClickListener(this);

		feedbackRow = view.findViewById(R.id.feedback_row);
		feedbackRow.setOnClickListener(this);

		updateRow = view.findViewById(R.id.update_row);
		updateRow.setOnClickListener(this);

		rateRow = view.findViewById(R.id.rate_row);
		rateRow.setOnClickListener(this);
		
		subscribeRow = view.findViewById(R.id.subscribe_row);
		subscribeRow.setOnClickListener(this);
		
		subscribeExtraRow = view.findViewById(R.id.subscribe_row_extra);
		
		if(!App.isSubscribeEnabled()){
			subscribeRow.setVisibility(View.GONE);
			subscribeExtraRow.setVisibility(View.GONE);
		}

	}

	/**
	 * Dispatches by view id. For rows that need the network, a negative getNetworkType value means
	 * no connection, and only a toast is shown. Favorite and feedback also require login and pass
	 * the session's access token as the intent_token extra.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.member_button) {
			if (ToastUtil.getNetworkType() < 0) {
				ToastUtil.showToast(R.string.toast_no_network);
			} else {
				startActivity(new Intent(getActivity(), ActivityLogin.class));
			}
		} else if (v.getId() == R.id.login_out) {
			showLogoutDialog(getActivity());
		} else if (v.getId() == R.id.wallet_row_member) {
			Intent walletIntent = new Intent(getActivity(), ActivityMoney.class);
			startActivity(walletIntent);
		} else if (v.getId() == R.id.history_row) {
			Intent intent = new Intent(getActivity(), ActivityHistory.class);
			startActivity(intent);
		} else if (v.getId() == R.id.favorite_row) {
			if (ToastUtil.getNetworkType() < 0) {
				ToastUtil.showToast(R.string.toast_no_network);
			} else if (!App.getAccountManager().isLoggedIn(session)) {
				ToastUtil.showToast(R.string.msg_login_required);
			} else {
				Intent favoriteIntent = new Intent(getActivity(), ActivityFavorite.class);
				favoriteIntent.putExtra("intent_token", session.getAccessToken());
				startActivity(favoriteIntent);
			}
		} else if (v.getId() == R.id.subscribe_row) {
			Intent subscribeIntent = new Intent(getActivity(), ActivitySubscribe.class);
			startActivity(subscribeIntent);
		} else if (v.getId() == R.id.setting_row) {
			startActivity(new Intent(getActivity(), ActivitySetting.class));
		} else if (v.getId() == R.id.about_row) {
			startActivity(new Intent(getActivity(), ActivityAbout.class));
		} else if (v.getId() == R.id.tieba_row) {
			if (ToastUtil.getNetworkType() < 0) {
				ToastUtil.showToast(R.string.toast_no_network);
			} else {
				startActivity(new Intent(getActivity(), ActivityTieba.class));
			}
		} else if (v.getId() == R.id.feedback_row) {
			if (ToastUtil.getNetworkType() < 0) {
				ToastUtil.showToast(R.string.toast_no_network);
			} else if (!App.getAccountManager().isLoggedIn(session)) {
				ToastUtil.showToast(R.string.msg_login_required);
			} else {
				Intent feedbackIntent = new Intent(getActivity(), ActivitySug.class);
				feedbackIntent.putExtra("intent_token", session.getAccessToken());
				startActivity(feedbackIntent);
			}
		} else if (v.getId() == R.id.update_row) {
			if (ToastUtil.getNetworkType() < 0) {
				ToastUtil.showToast(R.string.toast_no_network);
			} else {
				// Configures the update agent for any connection type, starts a forced check for
				// this activity and attaches UpdateCheckListener.
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.setUpdateCheckConfig(false);
				UmengUpdateAgent.forceUpdate(getActivity());
				UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
			}
		} else if (v.getId() == R.id.rate_row) {
			if (ToastUtil.getNetworkType() < 0) {
				ToastUtil.showToast(R.string.toast_no_network);
			} else {
				// Opens the market details page for this package. If starting it throws, for
				// example when no app handles market links, the market-missing toast is shown.
				try {
					String pkg = getActivity().getPackageName();
					Uri uri = Uri.parse("market://details?id=" + pkg);
					Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(rateIntent);
				} catch (Exception e) {
					ToastUtil.showToast(R.string.toast_market_missing);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreations. When it is reused, it is detached
		// from its old parent, because a view that still has a parent cannot be added to a new
		// container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_user, container, false);
			bindViews(rootView);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A result that arrived while the fragment was paused is applied before refreshState,
		// which then reads the freshly saved state.
		if (pendingState == 1) {
			showLoggedIn();
		} else if (pendingState == 2) {
			showLoadError();
		}
		refreshState();
	}

}
