/*
 * Shows the post-registration profile screen, where the user sets gender, edits the nickname and
 * can change the avatar before submitting. onCreate fills the views from UserInfoManager, and the
 * text watcher keeps mNickName in step with the input. A tap on finish checks the network, logs
 * events and screens the nickname, then either uploads the stored avatar first (setHeadUpload,
 * updateHeadRequest, userDetailRequest) or goes straight to userDetailRequest. When the server
 * accepts the profile, it is saved locally and the activity finishes.
 */
package net.telrevan.aimee.set.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.image.ImageCacher;
import net.telrevan.aimee.cache.operator.CacheViewOperator;
import net.telrevan.aimee.cache.view.CachedImageCircleView;
import net.telrevan.aimee.cache.view.ImageDownloader;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.entity.remote.GetProfile;
import net.telrevan.aimee.set.entity.remote.UpLoadHeadServer;
import net.telrevan.aimee.set.listener.UpdateHeadListener;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.set.operators.ServerToLocalManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.request.UpdateHeadRequest;
import net.telrevan.aimee.set.util.ImageUtil;
import net.telrevan.aimee.set.util.LoginEditText;
import net.telrevan.aimee.set.util.LoginRegisterType;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.utils.CommunityUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;

public class RegisterFinishUpdateHeadActivity extends BaseActivity implements
		View.OnClickListener{

	/**
	 * Holds the trimmed nickname from the text watcher and is sent as the NickName value on
	 * submit.
	 */
	private String mNickName = "";
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this object, so a
	 * newer instance's reference is not wiped.
	 */
	public static RegisterFinishUpdateHeadActivity instance;
	private CachedImageCircleView imageView_head;
	private RelativeLayout set_finish;
	/**
	 * Becomes true once the user picks a new avatar through the dialog, which makes submit skip
	 * re-uploading the stored head icon.
	 */
	private boolean isUpdateHead = false;
	
	private ImageView user_camera;
	private ImageView set_finish_female;
	private ImageView set_finish_male;
	private LoginEditText set_nickname;
	/**
	 * Holds "M", "F" or whatever UserInfoManager returned; when it is empty, UserGender is left
	 * out of the profile request.
	 */
	private String mGender = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_register_finish_edit_activity);
		instance =  this;
	
		imageView_head = (CachedImageCircleView)findViewById(R.id.imageView_head);
		user_camera = (ImageView)findViewById(R.id.user_camera);
		user_camera.setVisibility(View.VISIBLE);
		set_finish_female = (ImageView)findViewById(R.id.set_finish_female);
		set_finish_male = (ImageView)findViewById(R.id.set_finish_male);
		mGender = UserInfoManager.instance().getUserGender();
		// Preselects the matching icon; any value other than "M" or "F", including null, shows
		// both icons unselected.
		if (mGender != null && mGender.equals("M")) {
			set_finish_male.setImageResource(R.drawable.male_select);
			set_finish_female.setImageResource(R.drawable.female_normal);
		} else if (mGender != null && mGender.equals("F")) {
			set_finish_male.setImageResource(R.drawable.male_normal);
			set_finish_female.setImageResource(R.drawable.female_select);
		} else {
			set_finish_male.setImageResource(R.drawable.male_normal);
			set_finish_female.setImageResource(R.drawable.female_normal);
		}
		
		set_nickname = (LoginEditText)findViewById(R.id.set_nickname);
		set_finish = (RelativeLayout)findViewById(R.id.set_finish);
		mNickName = UserInfoManager.instance().getUserNicName();
		setOnclickListener();
		set_nickname.setText(mNickName);
		// Puts the cursor after the prefilled nickname; this calls length(), so the stored
		// nickname must not be null here.
		set_nickname.setSelection(mNickName.length());
		set_nickname.setDrawable(this.getResources().getDrawable(R.drawable.nickname_s));
		
		 setHeadView(UserInfoManager.instance().getUserHeadIcon());
		
	}

	public void setOnclickListener() {
		imageView_head.setOnClickListener(this);
		set_finish.setOnClickListener(this);
		set_finish_female.setOnClickListener(this);
		set_finish_male.setOnClickListener(this);
		set_nickname.addTextChangedListener(textWatcher);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}


	

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			mNickName = s.toString().trim();
			
			set_nickname.setDrawable();
			
		}
	};
	
	
	private String headIcon;
	/**
	 * Shows the default icon first, so an empty path or a failed load still leaves the placeholder
	 * visible.
	 */
	private void setHeadView(String iconPath) {
		headIcon = CommunityUtil.resolveImagePath(iconPath);
		imageView_head.setImageResource(R.drawable.user_head_icon);
		if(headIcon!=null && !headIcon.equals("")){
			imageView_head.loadImage(headIcon, new CacheViewOperator.CachedImageViewBitmapListener() {
				@Override
				public void onFinished(boolean isSuccess, Bitmap bitmap) {
					if (!isSuccess) {
						imageView_head.setImageResource(R.drawable.user_head_icon);
					}
				}
			});
		}
		
	}

	/**
	 * Re-enables taps 500 ms later by posting a reset of hasClicked on the tapped view.
	 */
	private void clickState(final View view) {
		// 延时防止多次点击
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				hasClicked = false;
			}
		}, 500);
	}
	
	private boolean hasClicked = false;
	@Override
	public void onClick(View v) {
		// Ignores any tap that arrives while the previous one is still inside its 500 ms window,
		// whichever view is tapped.
		if(hasClicked){
			return;
		}
		hasClicked = true;
		clickState(v);
        int id = v.getId();
		if (id == R.id.set_finish) {//完成
			// On this early return hasClicked has already been set, so the clickState timer is
			// what lets the user tap again.
			if(!GetPhoneInfo.isNetworkAvailable()){
				UIUtil.showNoNetworkToast();
				return;
			}
			HashMap<String, String> hashMapEvent2 = new HashMap<String, String>();
			hashMapEvent2.put("set_register_finish_submit", "click");
			Util.logEvent(RegisterFinishUpdateHeadActivity.this,
					"event_register", "set_register_finish_submit",
					hashMapEvent2);
			
			FBEvent.logEvent(FBEventTypes.Personal_New_user_register,LoginRegisterType.getLoginFrom(UserInfoManager.instance().getLoginFrom()));

			// The stored value is a comma-separated list; for "ab,cd" a nickname containing "ab"
			// or "cd" triggers the dialog and stops the submit.
			String specificWord = SharedPreferencesManager.getInstance().getString("SpecificWord");
			String[] SpecificArray = specificWord.split(",");
			for (int i = 0; i < SpecificArray.length; i++) {
				if (mNickName.contains(SpecificArray[i])) {
					UIUtil.getInstance().showNotificationDialog(context,CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,getResources().getString(R.string.set_username_chinese), null);
					return;
				}
			}
			if (Util.containsSensitiveWord(mNickName)) { //nickname中存在敏感词
				UIUtil.getInstance().showNotificationDialog(context,CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.specific_text_nickname), null);
				return;
			}
			// Only when the "three_plantform" preference is set and no new avatar was picked is
			// the cached head icon uploaded before the profile update.
			if (SharedPreferencesManager.getInstance().getBoolean("three_plantform") && !isUpdateHead) {
				String path = UserInfoManager.instance().getUserHeadIcon();
				Bitmap bitmap = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, RegisterFinishUpdateHeadActivity.this)
						.getBitmap(path);
				if(bitmap != null){
					setHeadUpload(bitmap);
				}else{
					// On a cache miss the image is downloaded first; setHeadUpload then falls back
					// to the profile update alone if the bitmap comes back null.
					new ImageDownloader(path, new ImageDownloader.OnImageDownloadListener() {
						
						@Override
						public void bitmapDownloaded(String imageUrl, Bitmap bitmap) {
							setHeadUpload(bitmap);
						}
					}, ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, RegisterFinishUpdateHeadActivity.this)).startDownload();
				}

			}else{
				userDetailRequest();
			}
		} else if (id == R.id.set_finish_male) {//男
			set_finish_male.setImageResource(R.drawable.male_select);
			set_finish_female.setImageResource(R.drawable.female_normal);
			mGender = "M";
		} else if (id == R.id.set_finish_female) {//女
			set_finish_male.setImageResource(R.drawable.male_normal);
			set_finish_female.setImageResource(R.drawable.female_select);
			mGender = "F";
		} else if (id == R.id.imageView_head) {//头像
			// The chosen path is applied through runOnUiThread, because setHeadView touches views
			// and the callback thread is not guaranteed.
			ImageUtil.updateHeadDialog(RegisterFinishUpdateHeadActivity.this,new UpdateHeadListener() {
				
				@Override
				public void success(final String headPath) {
					isUpdateHead = true;
					RegisterFinishUpdateHeadActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							setHeadView(headPath);
						}
					});
				}
			});
		} 
	}


	/**
	 * Makes square 100x100 and 400x400 copies without keeping the aspect ratio; a null bitmap
	 * skips the upload and only sends the profile.
	 */
	private void setHeadUpload(Bitmap bitmap) {
		if (bitmap != null) {
			Bitmap bitmapSmall = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
			Bitmap bitmapLarge = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
			updateHeadRequest(CommunityUtil.prepareBitmap(bitmapSmall), CommunityUtil.prepareBitmap(bitmapLarge));
		} else {
			userDetailRequest();
		}
	}

	private void updateHeadRequest(Bitmap headSmall, Bitmap headLarge) {
		// The loading dialog opened here is closed by the failure branches below or by the
		// listener in userDetailRequest; cancelling it does nothing extra.
		UIUtil.getInstance().showLoading(RegisterFinishUpdateHeadActivity.this, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});

		if(GetPhoneInfo.isNetworkAvailable()) {
			new UpdateHeadRequest(RegisterFinishUpdateHeadActivity.this,  headSmall, headLarge).request(new UpdateHeadRequest.UpdateUserHeadListener() {
					@Override
					public void success(UpLoadHeadServer upLoadHeadServer) {
						// The profile update runs only after the head upload succeeds, so the
						// loading dialog stays open across both requests.
						userDetailRequest();
					}
					@Override
					public void fail() {
						UIUtil.getInstance().dismissDialog();
						UIUtil.showRequestFailedToast();
					}
				});
		}else {
			UIUtil.getInstance().dismissDialog();
			UIUtil.showNoNetworkToast();		
		
		}	
		}


    private void userDetailRequest() {
		// Always sends the nickname, adds the gender only when one is set, and dismisses the
		// loading dialog on both success and failure.
		BaseRequestClient.Builder builder = MCRequestClient.builder().withConstants(NIConstants.user_detail_edit_url_v2)
				.addKeyValue("NickName", mNickName);
	if (!TextUtils.isEmpty(mGender)) {
		builder.addKeyValue("UserGender", mGender);
	}
		builder.listener(new BaseReqListener<GetProfile>() {
			@Override
			public void onFail(ServerErrorTypes errorType) {
				UIUtil.getInstance().dismissDialog();
				UIUtil.showServerError(errorType);
			}
			@Override
			public void onSuccess(GetProfile getProfile) {
				UIUtil.getInstance().dismissDialog();
				// A status of -100 logs the user out without saving anything.
				if(getProfile != null && getProfile.StatusCode==-100){
					LogOutManager.getInstance().userLogOut(context);
					return;
				}
				// A status of 0 copies the returned profile into local user info, saves it and
				// closes the screen.
				if (getProfile!= null  && getProfile.StatusCode == 0) {
					UserInfoBean info = ServerToLocalManager.copyRefreshInfoToUserInfo(getProfile.Profile);
					UserInfoManager.instance().saveUserInfo(info);
					RegisterFinishUpdateHeadActivity.this.finish();
				}else if(getProfile != null && getProfile.StatusCode== 113200){//用户名含有敏感字符
					new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getString(R.string.profile_details_username_notallowed_notice));
				}else{
					// Any other status, or a null response, shows a generic request-failed toast
					// and keeps the screen open.
					UIUtil.showRequestFailedToast();
				}
			}
		}).build().startRequest();
    	
    	StringBuffer urlParameters = new StringBuffer();
		urlParameters.append("&NickName=").append(mNickName);
	}

	@Override
	public boolean isNeedLogin() {
		// Marks this screen as one that needs a logged-in user.
		return true;
	}
}
