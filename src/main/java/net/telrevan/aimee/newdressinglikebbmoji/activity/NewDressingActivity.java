package net.telrevan.aimee.newdressinglikebbmoji.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.AttachmentDeform;
import com.raltanor.mcc.FaceAttribute;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.mcc.HairMatcher;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.HeadInfoLocalBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aaheadmanage.HMUtil;
import net.telrevan.aimee.camera.util.NewHeadUtil;
import net.telrevan.aimee.changebody.constanst.PositionConstanst;
import net.telrevan.aimee.changebody.customview.ComicChangeBodyView;
import net.telrevan.aimee.changebody.customview.DressingPartView;
import net.telrevan.aimee.changebody.customview.RenderBgView;
import net.telrevan.aimee.changebody.multiperson.AgeManager;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerContacts;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;
import net.telrevan.aimee.changebody.operators.MCRenderClientProviderContacts;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.dressing.listener.DressingDataManager;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.newdressinglikebbmoji.LocalDressingUtil;
import net.telrevan.aimee.newdressinglikebbmoji.adapter.DressingTypeFragmentAdapter;
import net.telrevan.aimee.newdressinglikebbmoji.adapter.HairColorListAdapter;
import net.telrevan.aimee.newdressinglikebbmoji.adapter.MustacheColorListAdapter;
import net.telrevan.aimee.newdressinglikebbmoji.adapter.SkinColorListAdapter;
import net.telrevan.aimee.newdressinglikebbmoji.bean.TypeIDRelation;
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIDressingCate;
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIHairColor;
import net.telrevan.aimee.newdressinglikebbmoji.fragment.NewDressingFragment;
import net.telrevan.aimee.newdressinglikebbmoji.holder.ColorGridViewHolder;
import net.telrevan.aimee.set.util.CircleImageViewNew;
import net.telrevan.aimee.utils.BitmapUtils;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.GifAnimUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.StatusBarUtil;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.dialog.MaterialDialogClickListener;
import net.telrevan.common.dialog.MaterialDialogUtils;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.CustomToolbar;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;
import net.telrevan.facepp.FaceResult;
import net.telrevan.facepp.MFacePPUtil;

import org.jcodec.common.StringUtils;

public class NewDressingActivity
		extends BaseActivity
		implements ComicChangeBodyView.ComicChangeBodyViewListener, NewDressingFragment.UpdateCateListerner {

	public static DressingActivityType activityType = DressingActivityType.EMOTICON;
	/**
	 * Static flag read in finishAndReturn: when true, an extra "ActionHeadChanged" broadcast
	 * follows the per-head broadcast for a new or changed head.
	 */
	public static boolean notifyHeadChanged = false;
	/**
	 * Head UID compared in sendHeadChangedBroadcast; a head whose UID equals this exact string
	 * gets the "mPublicHeadChangeReciver" broadcast instead of the per-owner one.
	 */
	static String headUidKey = "mheaduid";
	/**
	 * The head being edited, read from DressingDataManager when the activity is constructed.
	 * Almost every method reads or changes it; initViews finishes the activity when it is null,
	 * and a reset in the age/gender dialog replaces it with the newly created head.
	 */
	public HeadInfoBean headInfo = DressingDataManager.getHeadInfo();
	/**
	 * Passed on as the enable/preview flag to applyRenderScale, configAnimation,
	 * setHeadAttachmentsWithPath and queueAttachmentChange; changeSkinColor returns at once while
	 * it is false.
	 */
	public boolean isEnabled = true;
	/**
	 * Type id of the category on screen, written by applyRelation. It picks which colour row
	 * applyRelation shows, and through TypeIDRelation.fromTypeId it picks the attachment position
	 * that applyMaterial and changeMustacheColor write to.
	 */
	private int layoutMode;
	/**
	 * True once the user has edited anything. It makes back and exit ask for confirmation, makes
	 * saveAndExit render a fresh icon, and makes finishAndReturn send head-changed broadcasts. The
	 * discard choice in confirmExit sets it back to false.
	 */
	private boolean headChanged;
	private List<Fragment> fragments;
	private List<UIDressingCate> dressingCates;
	private DressingTypeFragmentAdapter typeAdapter;
	/**
	 * Set on the UI thread after the first render of the surface; animateProgress and the redraw
	 * in onResume do nothing until it is true.
	 */
	private boolean surfaceReady;
	/**
	 * JSON bytes of the owner's head list, taken by cacheHeadInfos when init runs, so
	 * restoreHeadInfos can roll edits back when the user discards them.
	 */
	private byte[] headInfoJson;
	private HairColorListAdapter hairColorAdapter;
	SkinColorListAdapter skinColorAdapter;
	private MustacheColorListAdapter mustacheColorAdapter;
	/**
	 * Decoded from the saved head photo path in initViews; shown in headImage for self-created
	 * avatars and used by createNewHead as the source of a rebuilt head.
	 */
	private Bitmap photoBitmap;
	/**
	 * Animation most recently set by changeAnimation; getHeadNames reads the head strings from it.
	 */
	Animation currentAnimation;
	private ImageView genderManIv;
	private ImageView genderWomanIv;
	private ImageView ageChildIv;
	private ImageView ageYoungIv;
	private ImageView ageMatureIv;
	private ImageView ageOldIv;
	private ImageView ageOld2Iv;
	/**
	 * Writes the tapped gender into headInfo (0 for the man view, 1 for the woman view) and
	 * refreshes the icons. The value is stored at once; the reset button in the same dialog builds
	 * a new head that copies gender and age type from headInfo.
	 */
	private View.OnClickListener genderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_gender_man:
					headInfo.setGender(0);
					break;
				case R.id.iv_gender_woman:
					headInfo.setGender(1);
					break;
			}
			updateGenderAgeIcons();
		}
	};
	/**
	 * Maps the five age views to ageType 1 through 5 in order, from child to the second old view,
	 * then refreshes the icons for the current gender.
	 */
	private View.OnClickListener ageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.adjust_age_child_iv:
					headInfo.setAgeType(1);
					break;
				case R.id.adjust_age_young_iv:
					headInfo.setAgeType(2);
					break;
				case R.id.adjust_age_mature_iv:
					headInfo.setAgeType(3);
					break;
				case R.id.adjust_age_old_iv:
					headInfo.setAgeType(4);
					break;
				case R.id.adjust_age_old2_iv:
					headInfo.setAgeType(5);
					break;
			}
			updateGenderAgeIcons();
		}
	};
	LinearLayout skinColorLayout;
	LinearLayout hairColorLayout;
	LinearLayout mustacheColorLayout;

	RelativeLayout skinHairLayout;
	RelativeLayout bottomLayout;
	RelativeLayout headLayout;
	ImageView backView;
	ImageView headImage;
	ImageView changeIv;
	CircleImageViewNew avatarView;
	TextView saveText;
	CustomToolbar toolbar;
	RenderBgView bgView;
	ComicChangeBodyView changeBodyView;
	DressingPartView partView;
	TabLayout tabLayout;
	ViewPager viewPager;
	RecyclerView skinColorList;
	RecyclerView hairColorList;
	RecyclerView mustacheColorList;
	/**
	 * Draws the visible surface named by getSurfaceName; obtained in init and again in
	 * reinitRenderManager for the head's owner.
	 */
	RenderManager renderManager;
	/**
	 * Manager for the "CACHE_SURFACE_DRESSING" surface; in this class it is used only while
	 * saving, to render the head icon apart from the visible scene.
	 */
	RenderManager cacheRenderManager;
	/**
	 * Index into both fragments and dressingCates for the page on screen; written by the page
	 * listener and by selectCateTab.
	 */
	private int selectedTabIndex = 0;
	/**
	 * Latch set when saveAndExit begins and never cleared. It blocks a second save, ignores back
	 * presses, and stops onSurfaceReady from starting a render during the exit.
	 */
	private boolean isSaving = false;
	/**
	 * Download state for applyMaterial. In-progress makes further downloads return at once;
	 * cancelling the cancellable loading dialog sets the cancelled flag so a late success is
	 * dropped.
	 */
	boolean isLoadingCancelled = false;
	boolean isLoadingInProgress = false;
	/**
	 * Set by loadDressingCates when no categories had arrived yet, so the getDressingCates
	 * callback in initViews builds the tabs itself once they do.
	 */
	boolean noCatesLoaded = false;
	/**
	 * Makes loadDressingCates start the head flow only once per init; reinitWithNewHead clears it
	 * before calling init again.
	 */
	boolean isDressingInitialized = false;
	/**
	 * Set by the avatar button; makes the next loadDressingCates fetch categories afresh through
	 * getDressingCatesNew instead of using the list already held, and is cleared as that fetch
	 * starts.
	 */
	boolean isReloadingCates = false;
	/**
	 * Reported to NewHeadUtil through isCancelled in requestNewHead.
	 */
	boolean isRequestCancelled = false;
	private BottomSheetDialog ageGenderDialog;
	/**
	 * Set in onDestroy; the UI callback in onSurfaceReady checks it so adapters and tabs are not
	 * built for a destroyed activity.
	 */
	private boolean isDestroyed = false;

	/**
	 * Rolls the owner's head list back to the snapshot taken by cacheHeadInfos, choosing
	 * HeadManager when headBelong is 1 and HeadManagerContacts otherwise. With no snapshot, or
	 * when parsing yields null, nothing changes; parse errors are printed and swallowed, leaving
	 * the current list in place.
	 */
	private void restoreHeadInfos() {
		try {
			if (headInfoJson != null) {
				HeadInfoLocalBean temp = Util.parseObject(new String(headInfoJson),
						HeadInfoLocalBean.class);
				if (temp == null) return;
				if (headInfo.headBelong == 1) {
					HeadManager.getInstance().setHeadInfos(temp.infos);
				} else {
					HeadManagerContacts.getInstance().setHeadInfos(temp.infos);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the bitmap as dir/filename and recycles it even when the write threw, so the caller
	 * must not touch the bitmap afterwards.
	 */
	private void saveAndRecycleBitmap(Bitmap bitmap, String dir, String filename) {

		try {
			net.telrevan.aimee.utils.Util.saveBitmap(bitmap, dir, filename);
		} catch (IOException e) {
			e.printStackTrace();
		}

		bitmap.recycle();
	}

	/**
	 * Commit path for the save button, the toolbar's right action and the dialog's confirm. It
	 * marks the head changed, sets isNewDressing true and isFinishDressing 0, logs the head JSON
	 * keyed by the JSON form of "0", the head string used throughout, and always goes on to
	 * saveAndExit even if building the log payload throws.
	 */
	private void confirmDressing() {
		try {
			headChanged = true;
			headInfo.isNewDressing = true;
			headInfo.isFinishDressing = 0;
			String pos = Util.toJSONString("0");
			String info = HeadManagerUtil.getHeadInfoJson(headInfo);
			EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Confirm, "Emoticon", "{" + pos + ":" + info + "}");
		} catch (Exception e) {
			e.printStackTrace();
		}

		saveAndExit();
	}

	/**
	 * Copies the render manager's live per-position matrices for headstr into headInfo's map for
	 * its current head type, replacing every old entry, then persists the owner's head list. It
	 * throws when headstr maps to no loaded head, which is why onDragFinished and onPartChanged
	 * check getHeadUIDByHeadStr first.
	 */
	final void saveHeadTransMap(String headstr) {
		Map<String, Matrix> tempMatrixMap = renderManager.getTransMaps(headstr);
		String headUID = renderManager.getHeadUIDByHeadStr(headstr);
		if (headUID == null) {
			throw new RuntimeException("Not mapped head id!");
		}
		headInfo.mcgetTransMap4CurrectHeadType().clear();
		headInfo.mcgetTransMap4CurrectHeadType().putAll(MatrixObject.CreateObjectMap(tempMatrixMap));
		headChanged = true;
		if (headInfo.headBelong == 1) {
			HeadManager.getInstance().saveHeadInfos();
		} else {
			HeadManagerContacts.getInstance().saveHeadInfos();
		}
	}

	/**
	 * Cover-fits the background: the larger of the two axis ratios scales the canvas so it fills
	 * the view on both axes, and the overflow is split evenly by translating by minus half of it.
	 * Example: a 1080x1920 view over a 750x1000 canvas gives max(1.44, 1.92) = 1.92 and a scaled
	 * width of 1440, so x shifts by -180 and y by 0. The view must already be laid out, since its
	 * width and height are read here.
	 */
	private void fitBackground(RenderBgView bgView, boolean isPreview) {
		float canvasWidth = isPreview ? PositionConstanst.previewWidth : PositionConstanst.canvasWidth;
		float canvasHeight = isPreview ? PositionConstanst.previewHeight : PositionConstanst.canvasHeight;

		float screenWidth = bgView.getWidth();
		float screenHeight = bgView.getHeight();

		float bgScale = Math.max(screenWidth / canvasWidth, screenHeight / canvasHeight);

		bgView.bgMatrix.reset();
		bgView.bgMatrix.postScale(bgScale, bgScale);

		float finalScaledWidth = bgScale * canvasWidth;
		bgView.bgMatrix.postTranslate(-((finalScaledWidth - screenWidth) / 2), (-((bgScale * canvasHeight - screenHeight) / 2)));

		bgView.setImageMatrix(bgView.bgMatrix);
	}

	/**
	 * Resets all seven icons to the unselected drawables of the current gender, then swaps in the
	 * _click drawable for ageType 1 through 5. Gender 0 uses the man set and any other value the
	 * woman set; an ageType outside 1 to 5 leaves every age icon unselected. The icon views are
	 * only assigned in showAgeGenderDialog, so this must not run before that dialog has been
	 * built.
	 */
	private void updateGenderAgeIcons() {
		if (headInfo.gender == 0) {
			genderManIv.setImageResource(R.drawable.userguide_man_click);
			genderWomanIv.setImageResource(R.drawable.userguide_woman);
			ageChildIv.setImageResource(R.drawable.userguide_man_ageone);
			ageYoungIv.setImageResource(R.drawable.userguide_man_agetwo);
			ageMatureIv.setImageResource(R.drawable.userguide_man_agethree);
			ageOldIv.setImageResource(R.drawable.userguide_man_agefour);
			ageOld2Iv.setImageResource(R.drawable.userguide_man_agefive);
			if (headInfo.ageType == 1) {
				ageChildIv.setImageResource(R.drawable.userguide_man_ageone_click);
			} else if (headInfo.ageType == 2) {
				ageYoungIv.setImageResource(R.drawable.userguide_man_agetwo_click);
			} else if (headInfo.ageType == 3) {
				ageMatureIv.setImageResource(R.drawable.userguide_man_agethree_click);
			} else if (headInfo.ageType == 4) {
				ageOldIv.setImageResource(R.drawable.userguide_man_agefour_click);
			} else if (headInfo.ageType == 5) {
				ageOld2Iv.setImageResource(R.drawable.userguide_man_agefive_click);
			}
		} else {
			genderManIv.setImageResource(R.drawable.userguide_man);
			genderWomanIv.setImageResource(R.drawable.userguide_woman_click);
			ageChildIv.setImageResource(R.drawable.userguide_woman_ageone);
			ageYoungIv.setImageResource(R.drawable.userguide_woman_agetwo);
			ageMatureIv.setImageResource(R.drawable.userguide_woman_agethree);
			ageOldIv.setImageResource(R.drawable.userguide_woman_agefour);
			ageOld2Iv.setImageResource(R.drawable.userguide_woman_agefive);
			if (headInfo.ageType == 1) {
				ageChildIv.setImageResource(R.drawable.userguide_woman_ageone_click);
			} else if (headInfo.ageType == 2) {
				ageYoungIv.setImageResource(R.drawable.userguide_woman_agetwo_click);
			} else if (headInfo.ageType == 3) {
				ageMatureIv.setImageResource(R.drawable.userguide_woman_agethree_click);
			} else if (headInfo.ageType == 4) {
				ageOldIv.setImageResource(R.drawable.userguide_woman_agefour_click);
			} else if (headInfo.ageType == 5) {
				ageOld2Iv.setImageResource(R.drawable.userguide_woman_agefive_click);
			}
		}
	}

	/**
	 * Fits the animation into the body view the same cover way as fitBackground, here from the
	 * animation's own size (screenWidth/Height) to the view's size (animWidth/Height). The scale
	 * and centring offset go both to the RenderThread's global matrix for this surface and to the
	 * view, so the view's touch mapping matches the drawing. Example: a 500x800 animation in a
	 * 1000x1000 view gives max(2, 1.25) = 2, dx = 0 and dy = -(1600 - 1000) / 2 = -300.
	 */
	private void applyRenderScale(Animation mAnim, ComicChangeBodyView cbView, boolean isPreview) {
		float canvasWidth = isPreview ? PositionConstanst.previewWidth : PositionConstanst.canvasWidth;
		float canvasHeight = isPreview ? PositionConstanst.previewHeight : PositionConstanst.canvasHeight;

		float screenWidth = mAnim.getWidth();
		float screenHeight = mAnim.getHeight();

		float animWidth = cbView.getWidth();
		float animHeight = cbView.getHeight();

		float bgScale = Math.max(animWidth / screenWidth, animHeight / screenHeight);

		String surfaceName = getSurfaceName();

		RenderThread.CreateInstance().setGlobalMatrixScale(surfaceName, bgScale, bgScale);

		float dx = -((bgScale * screenWidth - animWidth) / 2);
		float dy = -((bgScale * screenHeight - animHeight) / 2);

		RenderThread.CreateInstance().setGlobalMatrixOffset(surfaceName, dx, dy);

		cbView.setRenderScale(bgScale);

		cbView.setRenderOffset(dx, dy);
	}

	/**
	 * Builds a new bottom sheet on each call; peek height and drawer size are set to the screen
	 * size so it opens fully expanded. Close cancels it, reset rebuilds the head from photoBitmap,
	 * and the gender and age views edit headInfo directly through the shared listeners. The icon
	 * fields are assigned here, before updateGenderAgeIcons syncs them and the sheet is shown.
	 */
	private void showAgeGenderDialog() {
		ageGenderDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
		ageGenderDialog.setContentView(R.layout.dialog_dressing_change_age_gender);
		ageGenderDialog.setDismissWithAnimation(true);
		View view = ageGenderDialog.findViewById(R.id.design_bottom_sheet);
		BottomSheetBehavior<View> from = BottomSheetBehavior.from(view);
		from.setPeekHeight(ScreenConstants.getScreenHeight());
		LinearLayout layout = view.findViewById(R.id.bottom_drawer_2);
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layoutParams.width = ScreenConstants.getScreenWidth();
		layoutParams.height = ScreenConstants.getScreenHeight() ;
		layout.setLayoutParams(layoutParams);
		ImageView iv = view.findViewById(R.id.btn_close);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ageGenderDialog.cancel();
			}
		});
		TextView tv = view.findViewById(R.id.btn_reset);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ageGenderDialog.cancel();
				UIUtil.getInstance().showLoadingWithText(NewDressingActivity.this, context.getResources().getString(
						R.string.dressing_loading), null);
				// Reset deletes the current head and builds a new one from photoBitmap off the UI
				// thread. On failure, the loading dialog is dismissed.
				if (headInfo.headBelong == 1) {
					HeadManager.getInstance().deleteHead(headInfo);
				} else {
					HeadManagerContacts.getInstance().deleteHead(headInfo);
				}

				// createNewHead runs face detection and writes files, so it runs off the UI
				// thread. On success the new head replaces headInfo and reinitRenderManager
				// reloads rendering for it; only the failure path dismisses the loading dialog
				// here.
				new Thread(new Runnable() {
					@Override
					public void run() {
						createNewHead(new GifAnimUtil.adJustResourceListener() {
							@Override
							public void onSuccess(HeadInfoBean headinfo) {
								headInfo = headinfo;
								reinitRenderManager();
							}

							@Override
							public void onFail() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										UIUtil.getInstance().dismissDialog();
									}
								});
							}
						});
					}
				}).start();
			}
		});
		genderManIv = view.findViewById(R.id.iv_gender_man);
		genderManIv.setOnClickListener(genderClickListener);
		genderWomanIv = view.findViewById(R.id.iv_gender_woman);
		genderWomanIv.setOnClickListener(genderClickListener);
		ageChildIv = view.findViewById(R.id.adjust_age_child_iv);
		ageChildIv.setOnClickListener(ageClickListener);
		ageYoungIv = view.findViewById(R.id.adjust_age_young_iv);
		ageYoungIv.setOnClickListener(ageClickListener);
		ageMatureIv = view.findViewById(R.id.adjust_age_mature_iv);
		ageMatureIv.setOnClickListener(ageClickListener);
		ageOldIv = view.findViewById(R.id.adjust_age_old_iv);
		ageOldIv.setOnClickListener(ageClickListener);
		ageOld2Iv = view.findViewById(R.id.adjust_age_old2_iv);
		ageOld2Iv.setOnClickListener(ageClickListener);
		updateGenderAgeIcons();
		ageGenderDialog.show();
	}

	/**
	 * Switches the colour row to the relation's type id: 1 shows hair colours, 2 skin colours and
	 * 10 mustache colours, each inside skinHairLayout, while any other id hides the whole row. It
	 * also refreshes the body view's part for the relation's name and moves the pager to the
	 * matching category.
	 */
	private void applyRelation(TypeIDRelation relation) {
		setLayoutMode(relation.getTypeId());
		changeBodyView.refreshPart(relation.getName());
		if (layoutMode == 1) {
			hairColorLayout.setVisibility(View.VISIBLE);
			skinHairLayout.setVisibility(View.VISIBLE);
			skinColorLayout.setVisibility(View.GONE);
			mustacheColorLayout.setVisibility(View.GONE);
		} else if (layoutMode == 2) {
			skinColorLayout.setVisibility(View.VISIBLE);
			skinHairLayout.setVisibility(View.VISIBLE);
			hairColorLayout.setVisibility(View.GONE);
			mustacheColorLayout.setVisibility(View.GONE);
		} else if (layoutMode == 10) {
			skinColorLayout.setVisibility(View.GONE);
			skinHairLayout.setVisibility(View.VISIBLE);
			hairColorLayout.setVisibility(View.GONE);
			mustacheColorLayout.setVisibility(View.VISIBLE);
		} else {
			hairColorLayout.setVisibility(View.GONE);
			skinColorLayout.setVisibility(View.GONE);
			skinHairLayout.setVisibility(View.GONE);
			mustacheColorLayout.setVisibility(View.GONE);
		}
		selectCateTab(relation);
	}

	/**
	 * Swaps each tab's custom view image between its active and inactive form as the selection
	 * changes; errors from the adapter are printed and ignored. It is called after each tab
	 * rebuild.
	 */
	private void setupTabListener() {
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			void updateTabImage(TabLayout.Tab tab, boolean isActive) {
				try {
					View view = tab.getCustomView();
					int tabId = tab.getPosition();
					typeAdapter.setTabImage(tabId, isActive, false, view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onTabReselected(TabLayout.Tab tab) {

			}

			public void onTabSelected(TabLayout.Tab tab) {
				updateTabImage(tab, true);
			}

			public void onTabUnselected(TabLayout.Tab tab) {
				updateTabImage(tab, false);
			}
		});
	}

	private void onSavedPhotoPath(String path) {
	}

	/**
	 * Takes the snapshot used by restoreHeadInfos: the list from HeadManager, or from
	 * HeadManagerContacts when headBelong is 2, serialised to JSON bytes. A null or empty list
	 * leaves headInfoJson as it was, and a serialisation error is printed.
	 */
	private void cacheHeadInfos() {
		ArrayList<HeadInfoBean> temp = HeadManager.getInstance().getHeadInfos();
		if (headInfo.headBelong == 2) {
			temp = HeadManagerContacts.getInstance().getHeadInfos();
		}
		if (temp == null || temp.isEmpty()) {
			return;
		}
		HeadInfoLocalBean localBean = new HeadInfoLocalBean();
		localBean.infos = temp;
		try {
			headInfoJson = Util.toJSONString(localBean).getBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the given animation asset into the cache manager, unmaps every head, maps the edited
	 * head as "0" through setupHeadForCache, and configures the animation. A failure in head setup
	 * is printed and the animation is still configured; the return value is true in every case.
	 */
	final boolean setAnimationAndConfig(String animFilePath) {
		boolean isSuccess = true;

		cacheRenderManager.setAnimationResAsset(animFilePath);
		cacheRenderManager.clearAllMappedHeadStr();

		try {
			setupHeadForCache();
		} catch (Exception e) {
			e.printStackTrace();
		}

		cacheRenderManager.configAnimation(true);

		return isSuccess;
	}

	/**
	 * Maps headInfo's head to head string "0" in the cache manager. If that UID is already loaded
	 * it is only re-pointed to "0"; otherwise the face item comes from the owner's manager, saved
	 * transforms are applied when there are any, and the attachments are set with the position
	 * flag true.
	 */
	private void setupHeadForCache() {
		String headUID = headInfo.headUID;
		if (cacheRenderManager.isHeadLoaded(headUID)) {
			String headStr = "0";
			cacheRenderManager.replaceLoadedHead(headUID, headStr);
			return;
		}

		FaceStoreItem faceItem = null;
		if (headInfo.headBelong == 1) {
			faceItem = HeadManager.getInstance().getFaceItem(headUID);
		} else {
			faceItem = HeadManagerContacts.getInstance().getFaceItem(headUID);
		}
		cacheRenderManager.setHeadSrc(faceItem, headUID, "0");

		Map<String, Matrix> tempMatrixMap = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
		if (!tempMatrixMap.isEmpty()) {

			cacheRenderManager.setHeadTrans(tempMatrixMap, headUID);
		}

		cacheRenderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headInfo.headUID, true);
	}

	/**
	 * Same sequence as setAnimationAndConfig but on the visible render manager, through
	 * setHeadSetup and with no error guard; the head flows call it inside onRender before taking a
	 * bitmap.
	 */
	private void setAnimationRes(String animFilePath) {
		renderManager.setAnimationResAsset(animFilePath);
		renderManager.clearAllMappedHeadStr();
		String headStr = "0";
		setHeadSetup(headInfo.headUID, headStr, true);
		renderManager.configAnimation(true);
	}

	/**
	 * Reloads the body animation for the path AgeManager gives for headInfo and re-applies the
	 * head. It shows the loading dialog through the UI thread, fits the animation with
	 * applyRenderScale, remaps the head with setHeadSource, configures the animation and asks the
	 * RenderThread to redraw. Only when that redraw reports back does it show the body view and
	 * dismiss the dialog. Callers in this class run it on the RenderThread.
	 */
	private void changeAnimation(ComicChangeBodyView animationView) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				UIUtil.getInstance().showLoadingWithText(NewDressingActivity.this, getString(R.string.dressing_loading), null);
			}
		});
		Print.i("NewDressingActivity", "NewDressingActivity", "changeAnim     1");
		String assetPath = AgeManager.getDressingBgPath(headInfo);
		currentAnimation = renderManager.setAnimationResAsset(assetPath);

		applyRenderScale(currentAnimation, animationView, isEnabled);

		renderManager.clearAllMappedHeadStr();
		try {
			setHeadSource();
		} catch (Exception e) {
			e.printStackTrace();
		}
		renderManager.configAnimation(isEnabled);

		String surfaceName = getSurfaceName();
		Print.i("NewDressingActivity", "NewDressingActivity", "changeAnim     2");
		RenderThread.CreateInstance().reDraw(surfaceName, new OnRTListener() {
			@Override
			public void onRenderThread() {
				Print.i("NewDressingActivity", "NewDressingActivity", "changeAnim     3");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Print.i("NewDressingActivity", "NewDressingActivity", "changeAnim     4");
						changeBodyView.setVisibility(View.VISIBLE);
						UIUtil.getInstance().dismissDialog();

					}
				});
			}
		});
	}

	/**
	 * Single surface key shared by the RenderThread calls, the visible RenderManager and
	 * onDestroy's cleanup; reinitRenderManager repeats the same literal.
	 */
	private String getSurfaceName() {
		return "CHANGE_BODY_SURFACE_EMOTICON";
	}

	private void clearAndFinish(final boolean isClear) {
		// Clearing goes through the RenderThread so the scene is cleared there, and finishing is
		// then passed to the UI thread inside finishAndReturn.
		RenderThread.CreateInstance().onRT(new OnRTListener() {
			@Override
			public void onRenderThread() {
				if (NewDressingActivity.this.renderManager != null) {
					NewDressingActivity.this.renderManager.clearAll();
				}
				finishAndReturn();

			}
		});


	}

	/**
	 * Applies one attachment change to the selected head, or to "0" when none is selected. A null
	 * assetPath removes the position from attachmentMap and, under its lock, from the live
	 * transform map before the remaining transforms are rechecked; otherwise the asset is
	 * recorded. After the renderer change it updates the view's hit areas, persists the head list,
	 * marks the head changed, posts a zero move for the position, relinks heads with the first
	 * flag and re-tints. It throws when the head string maps to no head. Callers reach it on the
	 * RenderThread through queueAttachmentChange.
	 */
	final void updateAttachment(boolean isEnabled, boolean isPreview, String position, String assetPath,
	                            boolean isBuildIn) {
		String headstr = changeBodyView.getSelectHead();
		if (headstr == null) headstr = "0";

		String headUID = renderManager.getHeadUIDByHeadStr(headstr);
		if (headUID == null) {
			throw new RuntimeException("Not mapped head id!");
		}

		if (assetPath == null) {
			headInfo.attachmentMap.remove(position);
			Map<String, Matrix> tempMatrixMap = renderManager.getTransMaps(headstr);
			if (tempMatrixMap != null) {
				synchronized (tempMatrixMap) {
					tempMatrixMap.remove(position);
					RenderManager
							.checkAllTrans(tempMatrixMap, headInfo, headInfo.adapterScale);
				}
			}
		} else {
			headInfo.attachmentMap.put(position, assetPath);
		}

		// Beards on this cheek shape of new-style heads need the deformed beard image
		if (assetPath != null && headInfo.faceLandmarksA != null
				&& headInfo.attachmentMap.get("cheek").equals("08811003900010")
				&& "beard".equals(position) && headInfo.headType != 0) {
			renderManager.changeAttachmentBeard(position, assetPath, headstr, true);
		} else {
			renderManager.changeAttachment(position, assetPath, headstr, true);
		}

		changeBodyView.setHeadAreas(headstr, BaseHeadManager.GetHasPos(headInfo.attachmentMap));
		if (headInfo.headBelong == 1) {
			HeadManager.getInstance().saveHeadInfos();
		} else {
			HeadManagerContacts.getInstance().saveHeadInfos();
		}

		headChanged = true;

		renderManager.postMove(position, 0, 0, headstr);

		renderManager.relinkHeads(isEnabled);

		renderManager.updateTint();
	}

	/**
	 * Persists the colour through the owner's manager, then re-tints and relinks so the render
	 * picks it up. changeSkinColor passes headInfo.headUID as the first argument, which the
	 * managers receive as headstr.
	 */
	private void applySkinColor(String headstr, int colorId) {
		headChanged = true;
		if (headInfo.headBelong == 1) {
			HeadManager.getInstance().saveSkinColor(headstr, colorId);
		} else {
			HeadManagerContacts.getInstance().saveSkinColor(headstr, colorId);
		}
		renderManager.updateTint();
		renderManager.relinkHeads(isEnabled);
	}

	/**
	 * Runs its work on the UI thread because clearAndFinish calls it from the RenderThread. When
	 * HMUtil.dressingLaunched is false it starts MainHomeActivity, adding jumpType 1 for premium
	 * users; otherwise it clears that flag and, for a new or changed head, sends the head-changed
	 * broadcasts.
	 */
	private void finishAndReturn() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
				animateProgress();
				overridePendingTransition(R.anim.fade_in_hold, R.anim.fade_out);
				if (!HMUtil.dressingLaunched) {
					if (CrashApplicationLike.getInstance().isPremium) {
						Intent intentMainHome = new Intent(NewDressingActivity.this, MainHomeActivity.class);
						intentMainHome.putExtra("jumpType", 1);
						NewDressingActivity.this.startActivity(intentMainHome);
					} else {
						Intent intentMainHome = new Intent(NewDressingActivity.this, MainHomeActivity.class);
						NewDressingActivity.this.startActivity(intentMainHome);
					}
				} else {
					HMUtil.dressingLaunched = false;
					if (headInfo.isNewHead || headChanged) {
						sendHeadChangedBroadcast();

						if (notifyHeadChanged) {
							sendBroadcast(new Intent("ActionHeadChanged"));
						}
					}
				}


			}
		});

	}

	/**
	 * Finds the first category whose type equals the relation's resource id and scrolls the pager
	 * there; with no match or no categories the tab stays as it is.
	 */
	private void selectCateTab(TypeIDRelation relation) {
		if (dressingCates == null || dressingCates.size() == 0) return;
		for (int i = 0; i < dressingCates.size(); i++) {
			int id = dressingCates.get(i).getType();
			if (id == relation.getResId()) {
				selectedTabIndex = i;
				viewPager.setCurrentItem(selectedTabIndex, true);
				return;
			}
		}

	}

	/**
	 * Single-shot save guarded by isSaving. An unchanged head that already has an icon path
	 * finishes at once; otherwise the head is rendered on the RenderThread with the cache manager
	 * and the "avatar_rgba.dat" animation, stored as the head icon, and finishSaveAndUpdate runs
	 * back on the UI thread.
	 */
	private void saveAndExit() {
		if (isSaving) return;
		isSaving = true;
		UIUtil.getInstance().showLoading(NewDressingActivity.this, null);
		if (!headChanged) {
			if (!TextUtils.isEmpty(headInfo.headIconPath)) {
				finishSaveAndUpdate();
			} else {
				RenderThread.CreateInstance().onRender(new OnRenderListener() {
					@Override
					public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
						cacheRenderManager.removeAllHeads();
						setAnimationAndConfig("avatar_rgba.dat");
						Bitmap resultBitmap = cacheRenderManager.getBitmap(glContext, glRenderTarget, 0, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
						if (headInfo.headBelong == 1) {
							HeadManager.getInstance().saveHeadIcon(headInfo.headUID, resultBitmap);
						} else {
							HeadManagerContacts.getInstance().saveHeadIcon(headInfo.headUID, resultBitmap);
						}
						// Each time a new icon is stored, the short link, the isAddedToNormal flag
						// and the deep-link info are reset with it.
						headInfo.shortLinkUrl = null;
						headInfo.isAddedToNormal = false;
						headInfo.clearDeepLinkInfo();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								finishSaveAndUpdate();
							}
						});
					}
				});
			}
			return;
		}

		RenderThread.CreateInstance().onRender(new OnRenderListener() {
			@Override
			public void onRender(GLContext context, GLRenderTarget target) {
				// Heads left in the cache manager from an earlier render are removed before the
				// edited head is set up again.
				cacheRenderManager.removeAllHeads();
				setAnimationAndConfig("avatar_rgba.dat");
				Bitmap resultBitmap = cacheRenderManager.getBitmap(context, target, 0, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
				if (headInfo.headBelong == 1) {
					HeadManager.getInstance().saveHeadIcon(headInfo.headUID, resultBitmap);
				} else {
					HeadManagerContacts.getInstance().saveHeadIcon(headInfo.headUID, resultBitmap);
				}
				headInfo.shortLinkUrl = null;
				headInfo.isAddedToNormal = false;
				headInfo.clearDeepLinkInfo();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finishSaveAndUpdate();
					}
				});
			}
		});
	}

	/**
	 * Maps headUID to headStr on the visible manager: an already loaded head is only re-pointed,
	 * otherwise the face item, any saved transforms and the attachments are set, with isPos passed
	 * on for the attachments.
	 */
	private void setHeadSetup(String headUID, String headStr, boolean isPos) {
		if (renderManager.isHeadLoaded(headUID)) {
			renderManager.replaceLoadedHead(headUID, headStr);
			return;
		}

		FaceStoreItem faceItem = null;
		if (headInfo.headBelong == 1) {
			faceItem = HeadManager.getInstance().getFaceItem(headUID);
		} else {
			faceItem = HeadManagerContacts.getInstance().getFaceItem(headUID);
		}

		renderManager.setHeadSrc(faceItem, headUID, headStr);
		Map<String, Matrix> tempMatrixMap = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
		if (!tempMatrixMap.isEmpty()) {

			renderManager.setHeadTrans(tempMatrixMap, headUID);
		}
		renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headUID, isPos);
	}

	/**
	 * Zooms the body view back toward scale 1 in increments: step is a fifteenth of the gap from
	 * the current scale, and each progress update applies zoomBy(step) on the UI thread. The
	 * background counter, not the view's real scale, ends the loop. Example: from 0.7 the step is
	 * 0.02, giving about fifteen calls that add 0.3 in total. Nothing happens when the view is
	 * null or the surface never became ready.
	 */
	private void animateProgress() {
		if (changeBodyView == null || !surfaceReady) return;

		// Zoom the body view back to scale 1 in 15 steps of about 33 ms
		new AsyncTask<Void, Void, Void>() {
			private float progress;
			private float target = 1;
			private float step;

			@Override
			protected void onPreExecute() {
				progress = changeBodyView.getCurrentScale();
				step = (target - progress) / 15;
			}

			@Override
			protected Void doInBackground(Void... voids) {
				long nextUpdate = 0;
				long step_time = 33;
				while (progress < target) {
					long now = System.currentTimeMillis();
					if (now <= nextUpdate) continue;
					publishProgress();
					progress = progress + step;
					nextUpdate = now + step_time;
					try {
						Thread.sleep(step_time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				changeBodyView.zoomBy(step);
			}

			@Override
			protected void onPostExecute(Void aVoid) {

			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	final void refreshBodyAnimation() {
		changeAnimation(changeBodyView);
	}

	/**
	 * After a new head has been produced, clears the visible scene, sets headType 2 and renders
	 * one frame with the new background on the RenderThread, then reruns init on the UI thread
	 * with isDressingInitialized cleared.
	 */
	private void reinitWithNewHead() {
		renderManager.clearAll();
		headInfo.headType = 2;
		RenderThread.CreateInstance().onRender(new OnRenderListener() {
			@Override
			public void onRender(GLContext context, GLRenderTarget target) {
				String assetPath = AgeManager.getDressingBgPath(headInfo);
				setAnimationRes(assetPath);
				renderManager.getBitmap(context, target, 0
						, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						headInfo.headType = 2;
						isDressingInitialized = false;
						init();
					}
				});
			}
		});
	}

	/**
	 * Sets headType 2, loads the matching background animation and renders one frame on the
	 * RenderThread. When compulsory, as from the avatar button, it then dismisses the loading
	 * dialog and reloads the categories on the UI thread; otherwise it stops after the render.
	 */
	private void startNewHeadFlow(final boolean isCompulsory) {
		headInfo.headType = 2;
		RenderThread.CreateInstance().onRender(new OnRenderListener() {
			@Override
			public void onRender(GLContext context, GLRenderTarget target) {
				String assetPath = AgeManager.getDressingBgPath(headInfo);
				setAnimationRes(assetPath);
				renderManager.getBitmap(context, target, 0
						, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isCompulsory) {
							UIUtil.getInstance().dismissDialog();
							loadDressingCates(false, 0);
						}
					}
				});
			}
		});
	}

	/**
	 * Continues the reset flow: clears the scene, renders the new head's background once, sets
	 * headType 2 and requests a new-style head, whose success leads to reinitWithNewHead.
	 */
	void reloadAvatar() {
		renderManager.clearAll();

		RenderThread.CreateInstance().onRender(new OnRenderListener() {
			@Override
			public void onRender(GLContext context, GLRenderTarget target) {
				String assetPath = AgeManager.getDressingBgPath(headInfo);
				setAnimationRes(assetPath);
				renderManager.getBitmap(context, target, 0
						, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);

				headInfo.headType = 2;
				requestNewHead();
			}
		});
	}

	/**
	 * Same as startNewHeadFlow but with headType 0.
	 */
	void startOldHeadFlow(final boolean isCompulsory) {
		headInfo.headType = 0;
		RenderThread.CreateInstance().onRender(new OnRenderListener() {
			@Override
			public void onRender(GLContext context, GLRenderTarget target) {
				String assetPath = AgeManager.getDressingBgPath(headInfo);
				setAnimationRes(assetPath);
				renderManager.getBitmap(context, target, 0
						, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isCompulsory) {
							UIUtil.getInstance().dismissDialog();
							loadDressingCates(false, 0);
						}
					}
				});
			}
		});
	}

	/**
	 * Type "new" picks the headType 2 flow; any other string, including "old", picks the headType
	 * 0 flow.
	 */
	void startHeadFlow(String type, boolean isCompulsory) {
		if (type.equals("new")) {
			startNewHeadFlow(isCompulsory);
		} else {
			startOldHeadFlow(isCompulsory);
		}
	}

	/**
	 * Requests a head for headInfo with its current skin colour; isCancelled reports
	 * isRequestCancelled, and success rebuilds through reinitWithNewHead.
	 */
	void requestNewHead() {
		NewHeadUtil.requestNewHead(this, headInfo, headInfo.skinColorID, "",
				true, new NewHeadUtil.NewHeadRequestListerner() {
			@Override
			public boolean isCancelled() {
				return isRequestCancelled;
			}

			@Override
			public void onSuccess() {
				reinitWithNewHead();
			}
		});
	}

	/**
	 * A colour swatch for the colour lists: a disc of the given colour ("rrggbb", with or without
	 * '#', or decimal "r,g,b") with the given radius, inside a 2 px ring of borderColor.
	 */
	public Bitmap createColorBitmap(String color, int radius, int borderColor) {
		// Example: radius 20 gives a 44 px square; the border disc of radius 22 fills it edge to
		// edge and the fill disc of radius 20 leaves the 2 px ring.
		int size = radius * 2 + 4;
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(borderColor);
		canvas.drawCircle(size / 2f, size / 2f, radius + 2, paint);
		int fill = Color.GRAY;
		try {
			// Exactly three comma parts mean decimal r,g,b, e.g. "12,34,56" gives Color.rgb(12,
			// 34, 56); anything else is read as hex with '#' added when missing, e.g. "ff8800"
			// becomes "#ff8800". Gray stays when parsing throws.
			String[] rgb = color.split(",");
			fill = rgb.length == 3 ? Color.rgb(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()),
					Integer.parseInt(rgb[2].trim())) : Color.parseColor(color.startsWith("#") ? color : "#" + color);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paint.setColor(fill);
		canvas.drawCircle(size / 2f, size / 2f, radius, paint);
		return bitmap;
	}

	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	/**
	 * Asks whether to keep the changes. The cancel action discards: it restores the snapshot,
	 * clears headChanged and queues saveAndExit through the RenderThread and back to the UI
	 * thread, so with headChanged false the save may reuse the existing icon. The confirm action
	 * keeps the edits through confirmDressing.
	 */
	public void confirmExit(Activity mactivity) {
		MaterialDialogUtils.showConfirmDialog(mactivity, mactivity.getResources().getString(R.string.dressing_tips), mactivity.getResources().getString(R.string.dressing_dialog_left), mactivity.getResources().getString(R.string.dressing_dialog_right), new MaterialDialogClickListener() {
			@Override
			public void CancelClick(DialogInterface dialog, int which) {
				EventManager.instance.logEvent(EventTypes.FaceEdit_Dialog_Cancel);
				restoreHeadInfos();
				headChanged = false;
				RenderThread.CreateInstance().onRT(new OnRTListener() {
					@Override
					public void onRenderThread() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								saveAndExit();
							}
						});

					}
				});

			}

			@Override
			public void ConfirmClick(DialogInterface dialog, int which) {
				EventManager.instance.logEvent(EventTypes.FaceEdit_Dialog_Back);
				confirmDressing();

			}
		});

	}


	/**
	 * Taps, operator gestures, drags and head changes from the body view only mark the head
	 * changed; transforms are saved in onDragFinished and onPartChanged.
	 */
	@Override
	public void onPartTap(String pos, boolean visible, MotionEvent event) {
		headChanged = true;
	}

	@Override
	public void onOperatorBegin() {
		headChanged = true;
	}

	/**
	 * Touches in the body view are always allowed.
	 */
	@Override
	public boolean canTouch() {
		return true;
	}

	@Override
	public void onRenderChanged() {
		redrawAnimation();
	}

	/**
	 * Head strings come from currentAnimation, so this depends on changeAnimation having run.
	 */
	@Override
	public String[] getHeadNames() {
		return BaseHeadManager.GetHeadStrs(currentAnimation);
	}

	/**
	 * End of every save path: dismisses the loading dialog, then clears the scene and finishes.
	 */
	public void finishSaveAndUpdate() {
		UIUtil.getInstance().dismissDialog();
		clearAndFinish(true);
	}

	/**
	 * A touched head string that maps to no loaded head is cleared in the view so no head stays
	 * selected.
	 */
	@Override
	public void onHeadSelected(String headStr, float down_x, float down_y, MotionEvent ev) {
		String headUID = renderManager.getHeadUIDByHeadStr(headStr);
		if (headUID == null) {
			changeBodyView.setHitHead(null);
		}
	}

	@Override
	public void onHeadUnselected(String cur_head_str) {
		headChanged = true;
	}

	@Override
	public void onOperatorEnd() {
		headChanged = true;
	}

	@Override
	public void onDragStarted() {
		headChanged = true;
	}

	/**
	 * Persists transforms after a drag only when the view reports a change and the head string
	 * maps to a loaded head, which keeps saveHeadTransMap from throwing.
	 */
	@Override
	public void onDragFinished(String headstr, boolean changed) {
		if (renderManager != null) {
			String headUID = renderManager.getHeadUIDByHeadStr(headstr);
			if (headUID == null) {
				headstr = null;
			}
			if (headstr != null) {
				if (changed) {
					saveHeadTransMap(headstr);
				}
			}
		}
	}


	/**
	 * Entry point for attachment edits from the UI: queues an optional body reload, the attachment
	 * change and a redraw on the RenderThread. The parameter names differ from updateAttachment's:
	 * isHeadEdit arrives there as its isEnabled flag, which goes to relinkHeads, and doRelink as
	 * isPreview.
	 */
	public void queueAttachmentChange(boolean isHeadEdit, boolean doRelink, String attachmentPos, String assetPath,
	                                  boolean isBuildIn, boolean reloadBody) {
		RenderThread.CreateInstance().onRT(new OnRTListener() {
			@Override
			public void onRenderThread() {
				if (reloadBody) {
					refreshBodyAnimation();
				}
				updateAttachment(isHeadEdit, doRelink, attachmentPos, assetPath, isBuildIn);
				redrawAnimation();
			}
		});
	}

	/**
	 * Saves transforms for the changed part only when its head string maps to a loaded head.
	 */
	@Override
	public void onPartChanged(String headstr) {
		String headUID = renderManager.getHeadUIDByHeadStr(headstr);
		if (headUID == null) {
			headstr = null;
		}
		if (headstr != null) {
			saveHeadTransMap(headstr);
		}
	}

	/**
	 * Replays a click on the current page's item by calling its holder's listener with position 0;
	 * a missing fragment, adapter or holder throws and is printed.
	 */
	@Override
	public void onPartSelected(String pos, String assetPath) {
		try {
			NewDressingFragment newDressingFragment = (NewDressingFragment) fragments
					.get(selectedTabIndex);
			newDressingFragment.adapter.currentHolder.listener.onItemClick(null, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void queueBodyRefresh() {
		RenderThread.CreateInstance().onRT(new OnRTListener() {
			@Override
			public void onRenderThread() {
				refreshBodyAnimation();
			}
		});
	}

	/**
	 * Fragment callback: always fetches the categories again, passing type through as the animate
	 * flag.
	 */
	@Override
	public void onDressingRefresh(int type) {
		loadDressingCates(true, type);
	}

	@Override
	public void onScaleChanged(float scale) {

	}

	/**
	 * Draws a filled circle of the hex colour, given without '#', on a bgColor square, leaving
	 * about 1 dp of margin: the diameter is size minus Util.dip2px(context, 1), halved with
	 * integer division. Example: if that gives 3, size 60 yields 57, a radius of 28, centred at
	 * 30. Returns null for a null or empty colour.
	 */
	public Bitmap createColorCircleBitmap(String color, int size, int bgColor) {
		if (color != null && color.length() > 0) {
			Bitmap circleBitmap;
			int checkSize = Util.dip2px(context, 1);
			circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(circleBitmap);
			canvas.drawColor(bgColor);
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setFilterBitmap(true);
			mPaint.setColor(Color.parseColor("#" + color));
			mPaint.setStyle(Paint.Style.FILL);
			PaintFlagsDrawFilter pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint
					.FILTER_BITMAP_FLAG);
			canvas.setDrawFilter(pdf);
			int checkSizeT = size - checkSize;

			canvas.drawCircle(size / 2, size / 2, checkSizeT / 2, mPaint);
			return circleBitmap;
		} else {
			return null;
		}
	}

	/**
	 * Same drawing as createColorCircleBitmap, but the colour must be three comma-separated
	 * decimal integers "r,g,b", drawn fully opaque; nothing here catches a bad part. Returns null
	 * for a null or empty colour.
	 */
	public Bitmap createRgbCircleBitmap(String color, int size, int bgColor) {

		if (color != null && color.length() > 0) {
			Bitmap circleBitmap;
			String[] colors = color.split(",");
			int r = Integer.parseInt(colors[0]);
			int g = Integer.parseInt(colors[1]);
			int b = Integer.parseInt(colors[2]);
			int checkSize = Util.dip2px(context, 1);
			circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(circleBitmap);
			canvas.drawColor(bgColor);
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setFilterBitmap(true);
			mPaint.setColor(Color.argb(255, r, g, b));
			PaintFlagsDrawFilter pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint
					.FILTER_BITMAP_FLAG);
			canvas.setDrawFilter(pdf);
			int checkSizeT = size - checkSize;

			canvas.drawCircle(size / 2, size / 2, checkSizeT / 2, mPaint);
			return circleBitmap;
		}
		return null;
	}

	/**
	 * Builds a material for the current hair asset with the chosen colour code and applies it
	 * under the loading dialog; on success the hair list is redrawn on the UI thread. Failure is
	 * silent.
	 */
	public void changeHairColor(final UIHairColor color) {
		String hairStr = headInfo.attachmentMap.get("hair");
		MaterialBean material = LocalDressingUtil.createMaterialBean(hairStr, color.getColorCode());
		applyMaterial(true, material, new OnCheckApplyResourceListener() {
			@Override
			public void onFailure() {
			}

			@Override
			public void onSuccess() {
				NewDressingActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (hairColorAdapter != null) {
							hairColorAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		});
	}

	/**
	 * Recolours the beard. When the cheek attachment equals the id checked below and headType is
	 * not 0, the beard image is deformed to the face landmarks before the attachment change is
	 * queued. The "04.png" variant is used when DataManager knows its path; otherwise it is
	 * downloaded from the material's colour path with its last two characters replaced, e.g.
	 * ".../beard05" becomes ".../beard0404.png" minus the dropped two, that is ".../beard04.png".
	 * All other heads go through applyMaterial like hair.
	 */
	public void changeMustacheColor(final UIHairColor color) {
		String mustacheStr = headInfo.attachmentMap.get("beard");
		final MaterialBean material = LocalDressingUtil.createMaterialBean(mustacheStr, color.getColorCode());
		if (headInfo.attachmentMap.get("cheek").equals("08811003900010") && headInfo.headType != 0) {
			FileInfo info = DataManager.Inst(this).getFileInfoByIdBeard(this, HeadManager.getInstance()
					.DRESSING_RES_PATH(), material.resID + "04.png");
			String imagePath = info == null ? null : info.filePath;
			if (imagePath == null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						InputStream in = null;
						try {
							if (TextUtils.isEmpty(material.materialColorPath.substring(0, material
									.materialColorPath.length() - 2) + "04.png")) {
								return;
							}
							in = FirebasePerfUrlConnection.openStream(new URL(material
									.materialColorPath.substring(0, material.materialColorPath.length() - 2) + "04.png"));
							// Decoding, deforming and saving run on this worker thread; only the
							// attachment change and the list refresh go back to the UI thread.
							Bitmap beardBitmap = BitmapFactory.decodeStream(in);
							if (beardBitmap != null && headInfo.faceLandmarksA != null) {
								AttachmentDeform mAD = new AttachmentDeform();
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								mAD.beardAttachDeform(beardBitmap, headInfo.faceLandmarksA, bos, true);
								HeadManager.getInstance().saveBeardImage(headInfo, bos.toByteArray());
							}

							in.close();

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									TypeIDRelation relation = TypeIDRelation.fromTypeId(layoutMode);
									queueAttachmentChange(isEnabled, false, relation.getName(), material.resID, false, false);
									if (mustacheColorAdapter != null) {
										mustacheColorAdapter.notifyDataSetChanged();
									}
								}
							});
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}).start();
			} else {
				// Here the beard image is decoded from the asset path DataManager returned and
				// deformed on the calling thread, then the change is queued at once.
				Bitmap beardBitmap = null;
				try (InputStream assetIn = this.getAssets().open(imagePath)) {
					beardBitmap = BitmapFactory.decodeStream(assetIn);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (beardBitmap != null && headInfo.faceLandmarksA != null) {
					AttachmentDeform mAD = new AttachmentDeform();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					mAD.beardAttachDeform(beardBitmap, headInfo.faceLandmarksA, bos, true);
					HeadManager.getInstance().saveBeardImage(headInfo, bos.toByteArray());
				}
				TypeIDRelation relation = TypeIDRelation.fromTypeId(layoutMode);
				queueAttachmentChange(isEnabled, false, relation.getName(), material.resID, false, false);
				if (mustacheColorAdapter != null) {
					mustacheColorAdapter.notifyDataSetChanged();
				}
			}

		} else {
			applyMaterial(true, material, new OnCheckApplyResourceListener() {
				@Override
				public void onFailure() {
				}

				@Override
				public void onSuccess() {
					NewDressingActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mustacheColorAdapter != null) {
								mustacheColorAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			});
		}

	}


	/**
	 * Binds the surface to the RenderThread, skipped once saving has started. In the init
	 * callback, on the RenderThread, it loads the body with changeAnimation; then on the UI thread
	 * it marks the surface ready, selects head "0" and builds the colour adapters, which go on to
	 * load the categories. When the view already holds a render scale from earlier, the global
	 * matrix is set again at once.
	 */
	@Override
	public void onSurfaceReady(ComicChangeBodyView animationView, SurfaceTexture surface, final int
			width, final int height) {
		if (isSaving) return;
		Print.i("NewDressingActivity", "NewDressingActivity", "onCBViewAvailable     1");
		final String surfaceName = getSurfaceName();
		RenderThread.CreateInstance().initRender(surfaceName, surface, width, height, new OnRTListener() {
			@Override
			public void onRenderThread() {

				Print.i("NewDressingActivity", "NewDressingActivity", "onCBViewAvailable     2");

				changeAnimation(changeBodyView);

				Print.i("NewDressingActivity", "NewDressingActivity", "onCBViewAvailable     3");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Print.i("NewDressingActivity", "NewDressingActivity", "onCBViewAvailable     4");
						UIUtil.getInstance().dismissDialog();
						// The dialog is dismissed before this check, so it closes even when the
						// activity has already been destroyed.
						if (isDestroyed) return;
						surfaceReady = true;
						onSavedPhotoPath(headInfo.getSaveheadPhotoPath());
						changeBodyView.setSelectHead("0");
						initAdapters();
						Print.i("NewDressingActivity", "NewDressingActivity", "onCBViewAvailable     5");
					}
				});
			}
		});

		if (changeBodyView.getRenderScale() != 0) {
			RenderThread.CreateInstance().setGlobalMatrixScale(surfaceName, changeBodyView.getRenderScale(), changeBodyView.getRenderScale());
			RenderThread.CreateInstance().setGlobalMatrixOffset(surfaceName, changeBodyView.getRenderDx(), changeBodyView.getRenderDy());
		}
	}


	/**
	 * New-style heads (headType above 0) need a head regenerated for the colour: the first call
	 * requests it under a loading dialog and, on success, calls itself again with
	 * isAfterDownloaded true. That second pass, or any type-0 head, runs on the RenderThread: it
	 * reloads the body for new-style heads, saves and applies the colour, redraws, then refreshes
	 * the skin part and list on the UI thread. Ignored while isEnabled is false.
	 */
	public void changeSkinColor(final int colorId, boolean isAfterDownloaded) {
		if (!isEnabled) return;

		if (headInfo.headType > 0 && !isAfterDownloaded) {

			UIUtil.getInstance().showLoadingWithText(context, getResources().getString(
					R.string.dressing_loading), null);
			NewHeadUtil.requestNewHead(this, headInfo,
					colorId, "", false, new NewHeadUtil.NewHeadRequestListerner() {


						@Override
						public boolean isCancelled() {
							return false;
						}

						@Override
						public void onSuccess() {
							UIUtil.getInstance().dismissDialog();
							changeSkinColor(colorId, true);
						}
					});
		} else {
			RenderThread.CreateInstance().onRT(new OnRTListener() {
				@Override
				public void onRenderThread() {

					if (headInfo.headType > 0) {
						refreshBodyAnimation();
					}
					applySkinColor(headInfo.headUID, colorId);
					redrawAnimation();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							changeBodyView.refreshPart("skin");
							if (skinColorAdapter != null) {
								skinColorAdapter.notifyDataSetChanged();
							}
						}
					});


				}
			});
		}
	}

	/**
	 * Applies a material, downloading it first when needed. Both lookups, the second with its last
	 * flag true, must find a local file to apply at once; the listener then runs on the
	 * RenderThread after the queued change. Otherwise only one download runs at a time, and a call
	 * while one is in progress returns without calling the listener. The attachment position comes
	 * from layoutMode at call time.
	 */
	public void applyMaterial(boolean showLoading, MaterialBean bean, OnCheckApplyResourceListener listener) {
		if (showLoading) {
			UIUtil.getInstance().showLoadingWithText(context, getResources().getString(
					R.string.dressing_loading), null);
		}
		FileInfo fileInfo = DataManager.Inst(context)
				.getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), bean.resID, false, false);
		FileInfo secondFileInfo = DataManager.Inst(context)
				.getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), bean.resID, false, true);
		String filePath = fileInfo == null ? null : fileInfo.filePath;
		String secondFilePath = secondFileInfo != null ? secondFileInfo.filePath : null;
		TypeIDRelation relation = TypeIDRelation.fromTypeId(layoutMode);
		// Both resource files are already local: apply at once
		if (filePath != null && secondFilePath != null) {
			if (showLoading) {
				UIUtil.getInstance().dismissDialog();
			}
			queueAttachmentChange(isEnabled, false, relation.getName(), bean.resID, fileInfo.isBuildin, false);
			RenderThread.CreateInstance().onRT(new OnRTListener() {
				@Override
				public void onRenderThread() {
					listener.onSuccess();
				}
			});
			return;
		}
		if (isLoadingInProgress) {
			return;
		}
		isLoadingCancelled = false;
		isLoadingInProgress = true;
		// With showLoading false no dialog is up yet, so a cancellable one is shown; cancelling
		// marks the download cancelled and frees the in-progress flag.
		if (!showLoading) {
			UIUtil.getInstance().showLoadingWithText(this, context.getResources().getString(
					R.string.dressing_loading), new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					isLoadingCancelled = true;
					isLoadingInProgress = false;
				}
			});
		}
		DataManager.Inst(context).getDataPathById(context, bean, false, true, false,
				new com.raltanor.datas.listeners.OnGetDataPathListener() {
					@Override
					public void OnSuccess(String path) {
						// No state is reset here because the cancel listener already cleared
						// isLoadingInProgress.
						if (isLoadingCancelled) {
							return;
						}
						isLoadingInProgress = false;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UIUtil.getInstance().dismissDialog();
							}
						});
						// Unlike the local path, listener.onSuccess runs on the download
						// callback's thread right after queueing, so it can run before the change
						// is drawn.
						queueAttachmentChange(isEnabled, false, relation.getName(), bean.resID, false, false);
						listener.onSuccess();
					}

					@Override
					public void OnFaild() {
						isLoadingInProgress = false;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UIUtil.getInstance().dismissDialog();
							}
						});
						listener.onFailure();
					}

					@Override
					public void onDownloadSlow() {
					}
				});
	}

	/**
	 * Result of applyMaterial. onFailure reports only a failed download; a call skipped because
	 * another download is running reports nothing.
	 */
	interface OnCheckApplyResourceListener {
		void onFailure();

		void onSuccess();
	}

	/**
	 * Keeps selectedTabIndex in step with the pager and applies the page category's relation,
	 * which switches the colour row.
	 */
	class MyOnPageChangeListener
			implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			Print.i("NewDressingActivity", "NewDressingActivity", "onPageSelected：" + position);
			selectedTabIndex = position;
			TypeIDRelation  relation=
				TypeIDRelation.fromResId(dressingCates.get(selectedTabIndex).getType());
				applyRelation(relation);
		}

		@Override
		public void onPageScrolled(int i, float v, int i1) {

		}

		@Override
		public void onPageScrollStateChanged(int i) {
		}
	}

	/**
	 * Hair colour tap: ignored when it matches the colour found in the current hair id; offline it
	 * only shows a no-network toast.
	 */
	class DressingOnItemClickListener implements HairColorListAdapter.OnItemClickListener {

		@Override
		public void onItemClick(ColorGridViewHolder holder, int position) {
			UIHairColor item = hairColorAdapter.getColors().get(position);
			UIHairColor uiHairColor = findCurrentHairColor();
			if (item.getIndex() == uiHairColor.getIndex()) {
				return;
			}
			if (!GetPhoneInfo.isNetworkAvailable()) {
				UIUtil.showNoNetworkToast();
			} else {
				changeHairColor(item);
			}
		}
	}

	/**
	 * Applies only colours with a non-zero id for which SkinManager has a gender colour; other
	 * taps are ignored.
	 */
	private class SkinItemListener implements SkinColorListAdapter.OnItemClickListener {
		@Override
		public void onItemClick(ColorGridViewHolder holder, int position) {
			if (headInfo == null) {
				return;
			}
			ComicSkinColor comicSkinColor = skinColorAdapter.getColorList().get(position);
			if (comicSkinColor != null && comicSkinColor.colorID != 0 && SkinManager.ins(DataManager
					.Inst(context), context).getGenderColor(comicSkinColor.colorID) != null) {
				changeSkinColor(comicSkinColor.colorID, false);
			}
		}

	}

	/**
	 * Mustache colour tap: ignored when no beard is attached or the colour already matches;
	 * offline it only shows a no-network toast.
	 */
	class MustacheOnItemClickListener implements MustacheColorListAdapter.OnItemClickListener {

		@Override
		public void onItemClick(ColorGridViewHolder holder, int position) {
			UIHairColor item = mustacheColorAdapter.getColors().get(position);
			UIHairColor uiHairColor = findCurrentMustacheColor();
			if (uiHairColor == null) return;
			if (item.getIndex() == uiHairColor.getIndex()) {
				return;
			}
			if (!GetPhoneInfo.isNetworkAvailable()) {
				UIUtil.showNoNetworkToast();
			} else {
				changeMustacheColor(item);
			}
		}
	}

	/**
	 * Matches the last two characters of the hair asset id against each colour's code and returns
	 * the first match, falling back to the entry at index 3. Example: a hair id ending in "05"
	 * selects the colour whose code is "05".
	 */
	public UIHairColor findCurrentHairColor() {
		UIHairColor result = null;
		String hairStr = headInfo.attachmentMap.get("hair");
		for (int i = 0; i < hairColorAdapter.getColors().size(); i++) {
			if (hairStr.substring(hairStr.length() - 2).equals(hairColorAdapter.getColors().get(i)
					.getColorCode())) {
				result = hairColorAdapter.getColors().get(i);
				break;
			}
		}

		if (result == null) {

			result = hairColorAdapter.getColors().get(3);
		}
		return result;
	}

	/**
	 * Same matching as findCurrentHairColor against the beard id, but returns null when no beard
	 * is attached.
	 */
	public UIHairColor findCurrentMustacheColor() {
		UIHairColor result = null;
		String mustacheColorStr = headInfo.attachmentMap.get("beard");
		if(StringUtils.isEmpty(mustacheColorStr)){
			return null;
		}

		for (int i = 0; i < mustacheColorAdapter.getColors().size(); i++) {
			if (mustacheColorStr.substring(mustacheColorStr.length() - 2).equals(mustacheColorAdapter.getColors().get(i)
					.getColorCode())) {
				result = mustacheColorAdapter.getColors().get(i);
				break;
			}
		}

		if (result == null) {

			result = mustacheColorAdapter.getColors().get(3);
		}
		return result;
	}

	/**
	 * Obtains both render managers with the owner's client provider (MCRenderClientProvider when
	 * headBelong is 1, the contacts one otherwise), hands the visible one to the body view,
	 * snapshots the head list on the RenderThread for undo, and fits the background.
	 * reinitWithNewHead runs it again.
	 */
	void init() {

		String surfaceName = getSurfaceName();
		if (headInfo.headBelong == 1) {
			renderManager = RenderManager.CreateInstance(surfaceName, this, MCRenderClientProvider
					.renderClientProvider);
			cacheRenderManager = RenderManager.CreateInstance("CACHE_SURFACE_DRESSING", this,
					MCRenderClientProvider.renderClientProvider);
		} else {
			renderManager = RenderManager.CreateInstance(surfaceName, this,
					MCRenderClientProviderContacts.renderClientProvider);
			cacheRenderManager = RenderManager.CreateInstance("CACHE_SURFACE_DRESSING", this,
					MCRenderClientProviderContacts.renderClientProvider);
		}

		changeBodyView.initialize(renderManager, partView, this);
		changeBodyView.setVisibility(View.VISIBLE);

		RenderThread.CreateInstance().onRT(new OnRTListener() {
			@Override
			public void onRenderThread() {
				cacheHeadInfos();
			}
		});

		bgView = (RenderBgView) findViewById(R.id.change_body_bg_view);
		// Posted so the view's width and height are measured values when fitBackground reads them.
		bgView.post(new Runnable() {
			@Override
			public void run() {

				fitBackground(bgView, true);
			}
		});

	}


	/**
	 * Builds the colour adapters once the surface is ready: hair and mustache both take
	 * SSDataProvider's hair colours, skin takes SkinManager's comic skin colours; then loads the
	 * categories.
	 */
	void initAdapters() {
		SSDataProvider dataProvider = SSDataProvider.INSTANCE;
		hairColorAdapter = new HairColorListAdapter(context, dataProvider.getHairColors(NewDressingActivity.this));
		hairColorAdapter.setOnItemClickListener(new DressingOnItemClickListener());
		hairColorList.setAdapter(hairColorAdapter);

		skinColorAdapter = new SkinColorListAdapter(context, SkinManager.ins(DataManager.Inst(context), context).getSkinBean().comicSkinColors);

		skinColorAdapter.setOnItemClickListener(new SkinItemListener());

		skinColorList.setAdapter(skinColorAdapter);

		mustacheColorAdapter = new MustacheColorListAdapter(context, dataProvider.getHairColors(NewDressingActivity.this));

		mustacheColorAdapter.setOnItemClickListener(new MustacheOnItemClickListener());
		mustacheColorList.setAdapter(mustacheColorAdapter);

		loadDressingCates(false, 0);
	}

	/**
	 * Called after a reset has replaced headInfo: obtains a render manager for the new head's
	 * owner on the same surface name, then reloadAvatar continues.
	 */
	void reinitRenderManager() {
		if (headInfo.headBelong == 1) {
			renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", this, MCRenderClientProvider
					.renderClientProvider);
		} else {
			renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", this,
					MCRenderClientProviderContacts.renderClientProvider);
		}

		reloadAvatar();
	}

	@Override
	public void onHeadChanged(String headstr) {
		headChanged = true;
	}

	/**
	 * Builds the category tabs and pages. On a first load, not fromReloaded and no pending reload,
	 * it uses the dressingCates already fetched in initViews, or sets noCatesLoaded so that fetch
	 * builds the tabs when it arrives. Otherwise it fetches a fresh list and rebuilds with the
	 * same filter as initViews, keeping the current tab when fromReloaded. A first build selects
	 * the relation for type id 1.
	 */
	void loadDressingCates(boolean fromReloaded, int animateFlag) {
		if (!fromReloaded && !isReloadingCates) {
			if (dressingCates != null && dressingCates.size() > 0) {

				bottomLayout.setVisibility(View.VISIBLE);
				fragments = new ArrayList<>();
				for (int i = 0; i < dressingCates.size(); i++) {
					UIDressingCate cate = dressingCates.get(i);
					TabLayout.Tab tab = tabLayout.newTab();
					tabLayout.addTab(tab.setText("" + cate.getDescription()));
					NewDressingFragment fragment = NewDressingFragment.newInstance(cate, i, headInfo.headUID);
					fragments.add(fragment);
				}

				viewPager.setOffscreenPageLimit(1);
				typeAdapter = new DressingTypeFragmentAdapter(this,
						getSupportFragmentManager(), fragments, dressingCates);
				viewPager.setAdapter(typeAdapter);

				if (fromReloaded) {
					viewPager.setCurrentItem(selectedTabIndex);
				} else {
					applyRelation(TypeIDRelation.fromTypeId(1));
				}
				viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
				tabLayout.setupWithViewPager(viewPager);

				// setupWithViewPager recreates the tabs from the pager adapter, so the custom
				// views are set afterwards, on the recreated tabs.
				for (int i = 0; i < tabLayout.getTabCount(); i++) {
					tabLayout.getTabAt(i).setCustomView(typeAdapter.getTabView(i, selectedTabIndex));
				}

				setupTabListener();
			} else {
				noCatesLoaded = true;
			}
		} else {
			isReloadingCates = false;
			SSDataProvider.INSTANCE.getDressingCatesNew(NewDressingActivity.this, fromReloaded, animateFlag,
					new SSDataProvider.DressingCatesGetListerner() {
						@Override
						public void onSuccess(ArrayList<UIDressingCate> list) {

							// Keeps categories with sort order 0, plus those whose sort order
							// equals gender2NDGender when ageType is above 2; type-0 heads also
							// drop types 439 and 440. Example: with gender2NDGender 2 and ageType
							// 3, sort orders 0 and 2 pass; with ageType 2 only 0 passes.
							dressingCates = new ArrayList<>();
							int newGender = headInfo.gender2NDGender();
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getSortOrder() == 0 ||
										list.get(i).getSortOrder() == newGender && headInfo.ageType > 2) {
									if (headInfo.headType == 0 && (list.get(i).getType() == 440 || list.get(i).getType() == 439)) {
									} else {
										dressingCates.add(list.get(i));
									}
								}
							}
							if (dressingCates != null && dressingCates.size() > 0) {

								bottomLayout.setVisibility(View.VISIBLE);
								fragments = new ArrayList<>();
								for (int i = 0; i < dressingCates.size(); i++) {
									UIDressingCate cate = dressingCates.get(i);
									TabLayout.Tab tab = tabLayout.newTab();
									tabLayout.addTab(tab.setText("" + cate.getDescription()));
									NewDressingFragment fragment = NewDressingFragment.newInstance(cate, i, headInfo.headUID);
									fragments.add(fragment);
								}

								viewPager.setOffscreenPageLimit(1);
								typeAdapter = new DressingTypeFragmentAdapter(NewDressingActivity.this,
										getSupportFragmentManager(), fragments, dressingCates);
								viewPager.setAdapter(typeAdapter);

								if (fromReloaded) {
									viewPager.setCurrentItem(selectedTabIndex);
								} else {
									TypeIDRelation relation = TypeIDRelation.fromTypeId(1);
									applyRelation(relation);
								}
								viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
								tabLayout.setupWithViewPager(viewPager);

								for (int i = 0; i < tabLayout.getTabCount(); i++) {
									tabLayout.getTabAt(i).setCustomView(typeAdapter.getTabView(i, selectedTabIndex));
								}

								setupTabListener();
							}
						}
					});
		}
		// Runs once per init: headType 0 starts the "old" flow and any other headType starts the
		// "new" flow.
		if (!isDressingInitialized) {
			isDressingInitialized = true;
			if (headInfo.headType == 0) {
				startHeadFlow("old", false);
			} else {
				startHeadFlow("new", false);
			}
		}
	}


	/**
	 * Sizes the top buttons and makes the bottom panel half the screen height, then stops early
	 * when there is no head, or when the owner's head list is not loaded, scheduling an app
	 * restart. Otherwise it shows the source photo for self-created avatars, wires the back, save
	 * and avatar buttons, makes the colour lists horizontal, starts the category fetch and calls
	 * init under the loading dialog.
	 */
	void initViews() {
		RelativeLayout.LayoutParams backMargin = (RelativeLayout.LayoutParams) backView.getLayoutParams();
		backMargin.topMargin = 24 ;
		backView.setLayoutParams(backMargin);
		RelativeLayout.LayoutParams saveMargin = (RelativeLayout.LayoutParams) saveText.getLayoutParams();
		saveMargin.topMargin = 20;
		saveText.setLayoutParams(saveMargin);

		RelativeLayout.LayoutParams bottomLayoutMargin = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams
				();
		bottomLayoutMargin.height = ScreenConstants.getScreenHeight() /2 ;
		bottomLayout.setLayoutParams(bottomLayoutMargin);
		if (headInfo == null) {
			finish();
			return;
		}
		photoBitmap = BitmapFactory.decodeFile(headInfo.getSaveheadPhotoPath());
		if (headInfo.myCreateAvatar) {
			headLayout.setVisibility(View.VISIBLE);
			headImage.setImageBitmap(photoBitmap);
		} else {
			headLayout.setVisibility(View.GONE);
		}
		// Reruns the head flow for the current head type with a fresh category fetch:
		// isReloadingCates makes the compulsory flow's loadDressingCates fetch again.
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isReloadingCates = true;
				UIUtil.getInstance().showLoadingWithText(NewDressingActivity.this, context.getResources().getString(
						R.string.dressing_loading), null);

				if (headInfo.headType == 0) {
					startHeadFlow("old", true);
				} else {
					startHeadFlow("new", true);
				}
			}
		});
		if (headInfo.headBelong == 1) {
			if (HeadManager.getInstance().headInfoList == null) {
				CrashApplicationLike.getInstance().scheduleRestartAlarm();
				return;
			}
		} else {
			if (HeadManagerContacts.getInstance().headInfoList == null) {
				CrashApplicationLike.getInstance().scheduleRestartAlarm();
				return;
			}
		}

		EventManager.instance.onPageStart(getClass(), "Emoticon");
		context = this;

		surfaceReady = false;
		toolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
			@Override
			public void setLeftViewListener() {
				EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Back, "Emoticon");
				// Unsaved edits ask before leaving; otherwise the screen saves and exits straight
				// away.
				if (headChanged) {
					confirmExit(NewDressingActivity.this);
				} else {
					saveAndExit();
				}
			}

			@Override
			public void setRightViewListener() {

				confirmDressing();
			}


			@Override
			public void setRightViewShareListener() {
			}
		});
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Back, "Emoticon");
				if (headChanged) {
					confirmExit(NewDressingActivity.this);
				} else {
					saveAndExit();
				}
			}
		});
		saveText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDressing();
			}
		});


		LinearLayoutManager hairColorLayoutManager = new LinearLayoutManager(this);
		hairColorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		hairColorList.setLayoutManager(hairColorLayoutManager);
		LinearLayoutManager skinColorLayoutManager = new LinearLayoutManager(this);
		skinColorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		skinColorList.setLayoutManager(skinColorLayoutManager);

		LinearLayoutManager mustacheColorLayoutManager = new LinearLayoutManager(this);
		mustacheColorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mustacheColorList.setLayoutManager(mustacheColorLayoutManager);

		SSDataProvider.INSTANCE.getDressingCates(NewDressingActivity.this, false, 0,
				new SSDataProvider.DressingCatesGetListerner() {
					@Override
					public void onSuccess(ArrayList<UIDressingCate> list) {

						dressingCates = new ArrayList<>();
						int newGender = headInfo.gender2NDGender();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getSortOrder() == 0 ||
									list.get(i).getSortOrder() == newGender && headInfo.ageType > 2) {
								if (headInfo.headType == 0 && (list.get(i).getType() == 440 || list.get(i).getType() == 439)) {

								} else {
									dressingCates.add(list.get(i));
								}
							}
						}
						// Build the tabs here only if the adapters were ready before the categories arrived
						if (noCatesLoaded) {
							if (dressingCates != null && dressingCates.size() > 0) {

								bottomLayout.setVisibility(View.VISIBLE);
								fragments = new ArrayList<>();
								for (int i = 0; i < dressingCates.size(); i++) {
									UIDressingCate cate = dressingCates.get(i);
									TabLayout.Tab tab = tabLayout.newTab();
									tabLayout.addTab(tab.setText("" + cate.getDescription()));
									NewDressingFragment fragment = NewDressingFragment.newInstance(cate, i, headInfo.headUID);
									fragments.add(fragment);
								}

								viewPager.setOffscreenPageLimit(1);
								typeAdapter = new DressingTypeFragmentAdapter(NewDressingActivity.this,
										getSupportFragmentManager(), fragments, dressingCates);
								viewPager.setAdapter(typeAdapter);
								TypeIDRelation relation = TypeIDRelation.fromTypeId(1);
								applyRelation(relation);
								viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
								tabLayout.setupWithViewPager(viewPager);

								for (int i = 0; i < tabLayout.getTabCount(); i++) {
									tabLayout.getTabAt(i).setCustomView(typeAdapter.getTabView(i, selectedTabIndex));
								}

								setupTabListener();
							}
						}
					}
				});

		UIUtil.getInstance().showLoadingWithText(NewDressingActivity.this, context.getResources().getString(
				R.string.dressing_loading), null);

		init();
	}



	/**
	 * Picks the broadcast: the fixed headUidKey UID gets the public one, other heads one per
	 * owner, 1 or 2; any other owner sends nothing.
	 */
	void sendHeadChangedBroadcast() {
		if (headInfo.headUID.equals(headUidKey)) {
			sendBroadcast(new Intent("mPublicHeadChangeReciver"));
		} else {
			if (headInfo.headBelong == 1) {
				sendBroadcast(new Intent("mPublicHeadChangeReciverNormalChanged"));
			} else if (headInfo.headBelong == 2) {
				sendBroadcast(new Intent("mPublicHeadChangeReciverCONTACTSChanged"));
			}
		}
	}

	/**
	 * Requests a redraw of the surface with no completion callback.
	 */
	protected void redrawAnimation() {
		RenderThread.CreateInstance().reDraw(getSurfaceName(), null);

	}


	/**
	 * Back is ignored while saving; otherwise it follows the same confirm-or-save rule as the back
	 * button.
	 */
	@Override
	public void onBackPressed() {
		if (isSaving) return;

		if (headChanged) {
			confirmExit(this);
		} else {
			saveAndExit();
		}
	}

	/**
	 * Binds views and hands off to initViews; rendering waits until onSurfaceReady.
	 */
	@Override
	@SuppressLint("MissingInflatedId")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.newdressinglikebbmoji);

		StatusBarUtil.setTransparent(this);

		this.skinColorLayout = (LinearLayout) findViewById(R.id.llt_skincolor);
		this.hairColorLayout = (LinearLayout) findViewById(R.id.llt_haircolor);
		this.mustacheColorLayout = (LinearLayout) findViewById(R.id.llt_mustachecolor);
		this.skinHairLayout = (RelativeLayout) findViewById(R.id.rl_skin_hair);
		this.backView = (ImageView) findViewById(R.id.back_view);
		this.headLayout = (RelativeLayout) findViewById(R.id.rlt_head);
		this.headImage = (ImageView) findViewById(R.id.iv_head);
		this.avatarView = (CircleImageViewNew) findViewById(R.id.avatar_view);
		changeIv = findViewById(R.id.iv_change);
		changeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAgeGenderDialog();
			}
		});
		this.saveText = (TextView) findViewById(R.id.tv_save);
		this.toolbar = (CustomToolbar) findViewById(R.id.titleView);
		this.bgView = (RenderBgView) findViewById(R.id.change_body_bg_view);
		this.changeBodyView = (ComicChangeBodyView) findViewById(R.id.change_body_view);
		this.partView = (DressingPartView) findViewById(R.id.dressing_part_view);
		this.tabLayout = (TabLayout) findViewById(R.id.tabLayout_dressing_type);
		this.viewPager = (ViewPager) findViewById(R.id.viewpager_dressing_type);
		this.skinColorList = (RecyclerView) findViewById(R.id.lv_skincolor);
		this.hairColorList = (RecyclerView) findViewById(R.id.lv_haircolor);
		this.mustacheColorList = (RecyclerView) findViewById(R.id.lv_mustachecolor);
		this.bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);


		initViews();

	}

	/**
	 * Removes both named render managers; isDestroyed stops the pending surface callback from
	 * building adapters.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;

		RenderManager.removeRenderManager(getSurfaceName());
		RenderManager.removeRenderManager("CACHE_SURFACE_DRESSING");
	}

	/**
	 * Redraws only after the surface has been set up, since nothing is loaded before then.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (surfaceReady) {
			redrawAnimation();
		}


	}

	/**
	 * Unlike setHeadSetup it always sets the head as "0" from its face item, even when already
	 * loaded, and also updates the view's hit areas; the attachments use isEnabled as the position
	 * flag.
	 */
	public void setHeadSource() {
		String headUID = headInfo.headUID;
		FaceStoreItem faceItem = null;
		if (headInfo.headBelong == 1) {
			faceItem = HeadManager.getInstance().getFaceItem(headUID);
		} else {
			faceItem = HeadManagerContacts.getInstance().getFaceItem(headUID);
		}
		renderManager.setHeadSrc(faceItem, headUID, "0");
		Map<String, Matrix> tempMatrixMap = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
		if (!tempMatrixMap.isEmpty()) {
			renderManager.setHeadTrans(tempMatrixMap, headUID);
		}

		changeBodyView.setHeadAreas("0", BaseHeadManager.GetHasPos(headInfo.attachmentMap));
		renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headUID, isEnabled);
	}

	/**
	 * Builds and registers a new head from photoBitmap. It saves the photo, runs face detection on
	 * a resized copy and fails through the listener when every landmark value is zero. Otherwise
	 * it reads face attributes from the hair crop, copies gender and age type from the current
	 * head, stores the face image and key points, picks the skin colour from the race, registers
	 * the head, initialises its transforms and checks resources, reporting success only from that
	 * check. Any exception reports onFail.
	 */
	@SuppressLint("SimpleDateFormat")
	public void createNewHead(GifAnimUtil.adJustResourceListener listener) {
		try {
			RenderUtil.InitRenderCode();
			HeadInfoBean newHead = new HeadInfoBean();
			newHead.isFinishDressing = 1;
			newHead.createTime = System.currentTimeMillis();
			newHead.headUID = BaseHeadManager.GetNewHeadUID();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String currentTimeString = dateFormat.format(new Date());
			String fileName = currentTimeString + "_pic";
			newHead.setSavePicName(fileName);
			newHead.setSavePicPath(net.telrevan.aimee.utils.Util.rootDirPath + "multy"
					+ File.separator + fileName);


			net.telrevan.aimee.utils.Util.saveBitmap(photoBitmap, "multy", fileName);

			String headFileName = currentTimeString + "_head";
			newHead.setSaveheadPhotoName(headFileName);
			newHead.setSaveheadPhotoPath(net.telrevan.aimee.utils.Util.rootDirPath
					+ "multy" + File.separator
					+ headFileName);

			// The inner scale trims one pixel from each dimension before scaling to 680x680; this
			// copy, not the original, is used for detection.
			Bitmap tmpBitmap = BitmapUtils.scaleBitmap(BitmapUtils.scaleBitmap(photoBitmap,
					photoBitmap.getWidth() - 1, photoBitmap.getHeight() - 1),
					680, 680);
			FaceResult result = MFacePPUtil.detectFace(tmpBitmap);
			boolean FLAG_HAS_FACE = false;
			// An all-zero landmark array is treated as no face found.
			for (int i = 0; i < result.landmarks39.length; i++) {
				if (result.landmarks39[i] != 0) {
					FLAG_HAS_FACE = true;
					break;
				}
			}

			if (!FLAG_HAS_FACE) {
				if (listener != null) {
					listener.onFail();
				}
				return;
			}



			// Saved under the photo name plus "_700" only after a face was found, then recycled.
			net.telrevan.aimee.utils.Util.saveBitmap(tmpBitmap, "multy", fileName + "_700");
			tmpBitmap.recycle();

			FaceAttribute mFaceAttribute = new FaceAttribute();
			Bitmap hairBitmap = HairMatcher.getClipImage224(result.bitmap, result.landmarks68);
			mFaceAttribute.setImage(hairBitmap);
			Log.d("FaceAttribute", "gender : " + mFaceAttribute.getGender());
			Log.d("FaceAttribute", "age : " + mFaceAttribute.getAge());
			Log.d("FaceAttribute", "race : " + mFaceAttribute.getRace());
			Log.d("FaceAttribute", "hair color : " + mFaceAttribute.getHairColor());
			Log.d("FaceAttribute", "beard : " + mFaceAttribute.getBeard());

			newHead.setGender(headInfo.gender);
			newHead.setAgeType(headInfo.ageType);

			int raceColor = mFaceAttribute.getRace();
			newHead.setHairColorID(mFaceAttribute.getHairColor());
			newHead.setMustacheColorID(mFaceAttribute.getBeard());

			saveAndRecycleBitmap(result.bitmap, "multy", headFileName);
			newHead.setEyeMouthPos(result.keyPoints);
			List<CPoint> faceKeyPoints = new ArrayList<CPoint>();
			// landmarks39 holds x,y pairs, so i steps by two; e.g. values [10, 20, 30, 40] become
			// points (10, 20) and (30, 40).
			for (int i = 0; i < result.landmarks39.length; i += 2) {
				CPoint cp = new CPoint();
				cp.x = result.landmarks39[i];
				cp.y = result.landmarks39[i + 1];
				faceKeyPoints.add(cp);
			}
			newHead.setFaceKeyPoints(faceKeyPoints);
			newHead.setNewFaceRect68(result.landmarks68);

			// Pick the skin color from the detected race and gender
			int skinColor;
			switch (raceColor) {
				// Races 0 and 2 split by gender, gender 0 giving 1 and any other 4; race 1 gives
				// 3, race 3 gives 2, race 4 gives 4 and anything else 2.
				case 0:
					if (mFaceAttribute.getGender() == 0) {
						skinColor = 1;
					} else {
						skinColor = 4;
					}
					break;
				case 1:
					skinColor = 3;
					break;
				case 2:
					if (mFaceAttribute.getGender() == 0) {
						skinColor = 1;
					} else {
						skinColor = 4;
					}
					break;
				case 3:
					skinColor = 2;
					break;
				case 4:
					skinColor = 4;
					break;
				default:
					skinColor = 2;
					break;
			}

			newHead.setSkinColorID(skinColor);
			newHead.myCreateAvatar = headInfo.myCreateAvatar;
			if (net.telrevan.aimee.utils.Util.useNewCore) {
				newHead.coreVersion = 5;
			} else {
				newHead.coreVersion = 4;
			}
			if (newHead.headBelong == 1) {
				HeadManagerUtil.prepareHead(newHead);
				HeadManagerUtil.addHead(newHead, true, HeadTag.Emoticon);
			} else {
				HeadManagerContacts.getInstance().addHead(newHead, true);
				HeadManagerContacts.getInstance().getHeadInfos().add(0, newHead);
				HeadManagerContacts.getInstance().saveHeadInfos();
			}
			Map<String, Matrix> tempMatrixMap = MatrixObject.CreateMap(newHead.mcgetTransMap4CurrectHeadType());
			RenderManager.initAllTrans(tempMatrixMap, newHead, newHead.adapterScale);
			newHead.mcsetTransMap4CurrectHeadType(MatrixObject.CreateObjectMap(tempMatrixMap));
			GifAnimUtil.checkResource(context, hairBitmap, newHead, new GifAnimUtil.OnCheckResourceListener() {
				@Override
				public void success() {
					// Both owners' head lists are saved and the emoticon GIF cache is cleared
					// before the listener is told of success.
					HeadManager.getInstance().saveHeadInfos();
					HeadManagerContacts.getInstance().saveHeadInfos();
					FileCacher.getInstance(EmoticonGifCache.class, NewDressingActivity.this, MCClientProvider.instance).clearAllCache();
					if (listener != null) {
						listener.onSuccess(newHead);
					}
				}
			}, true);


		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onFail();
			}
		}

	}

	/**
	 * Values for the static activityType, whose default is EMOTICON.
	 */
	public enum DressingActivityType {
		COMIC,
		EMOTICON,
		ROLE_MANAGER,
		ECOMMERCE
	}

}
