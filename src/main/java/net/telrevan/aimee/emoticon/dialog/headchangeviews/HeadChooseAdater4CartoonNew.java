/*
 * Feeds a RecyclerView with a row of saved heads framed by two fixed tiles: an add tile at
 * position 0 and a manage tile after the last head. getItemViewType picks each row's kind from its
 * position, and onCreateViewHolder and onBindViewHolder follow it, so head rows read headList at
 * position minus one. The add tile opens CameraActivity and sets static flags on CameraActivity,
 * HMUtil and NewDressingActivity. The manage tile opens HeadManageAct. A tap on a head is passed
 * to the listener, and a head whose UID matches selectedHeadUID is collapsed out of the list.
 */
package net.telrevan.aimee.emoticon.dialog.headchangeviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aaheadmanage.HMUtil;
import net.telrevan.aimee.aaheadmanage.HeadManageAct;
import net.telrevan.aimee.camera.activity.CameraActivity;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.set.util.CircleImageViewNew;

public class HeadChooseAdater4CartoonNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	Context context;
	List<HeadInfoBean> headList;
	HeadChooseAdater4CartoonNewListener listener;
	/**
	 * A head whose headUID equals this value is hidden. While it is null no head matches, because
	 * String.equals(null) returns false.
	 */
	String selectedHeadUID;

	/**
	 * The caller's list is kept by reference rather than copied, so getItemCount and every bind
	 * read its current contents.
	 */
	public HeadChooseAdater4CartoonNew(Context _context, ArrayList<HeadInfoBean> _headList, HeadChooseAdater4CartoonNewListener _listener) {
		context = _context;
		headList = _headList;
		listener = _listener;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Type 0 gives the add tile, type 1 the manage tile, and any other value a head row. These
		// match the values that getItemViewType returns.
		if (viewType == 0) {
			View view = LayoutInflater.from(context).inflate(R.layout.headitem4tmpchange_top, parent, false);
			return new HeadTopHolder(view);
		} else if (viewType == 1) {
			View view = LayoutInflater.from(context).inflate(R.layout.headitem4tmpchange_bottom, parent, false);
			return new HeadBottomHolder(view);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.headitem4tmpchange_new, parent, false);
			return new MHolder(view);
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		if (getItemViewType(position) == 0) {
			((HeadTopHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, CameraActivity.class);
					context.startActivity(intent);

					// The static flags are written right after the launch request returns, on each
					// tap of the add tile.
					CameraActivity.launchMode = 1;
					CameraActivity.isActive = false;

					HMUtil.dressingLaunched = true;
					NewDressingActivity.notifyHeadChanged = true;
				}
			});
		} else if (getItemViewType(position) == 1) {
			((HeadBottomHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, HeadManageAct.class);
					context.startActivity(intent);
				}
			});
		} else {
			MHolder mHolder = (MHolder) holder;

			// The head rows are shifted by the add tile at 0. With three heads, position 3 shows
			// headList.get(2).
			if (headList.get(position - 1).headUID.equals(selectedHeadUID)) {
				mHolder.rootLayout.setVisibility(View.GONE);
				// GONE plus zero-size layout params keep a hidden row from taking up space.
				// Holders are recycled, so the else branch must restore the params that were saved
				// when the row was inflated.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
				mHolder.rootLayout.setLayoutParams(lp);
			} else {
				mHolder.rootLayout.setVisibility(View.VISIBLE);
				mHolder.rootLayout.setLayoutParams(mHolder.rootParams);
			}
			// The background and the transparent fill and border are reset on every bind, so a
			// recycled holder never keeps a previous head's look.
			mHolder.bgImage.setImageResource(R.drawable.a_management_writeavatar);
			mHolder.headImage.setmCircleInColor(Color.parseColor("#00000000"));
			mHolder.headImage.setBorderColor(Color.parseColor("#00000000"));
			mHolder.headImage.setImageBitmap(HeadManager.getInstance().GetHeadIcon(headList.get(position - 1).headUID));
			mHolder.headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The click reads the list at the position captured when the row was bound.
					listener.onHeadClicked(headList.get(position - 1));
				}
			});
		}

	}

	@Override
	public int getItemCount() {
		// Two is added for the fixed tiles, so an empty list still shows the add tile and the
		// manage tile.
		return headList.size() + 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With three heads, position 0 is the add tile, 1 to 3 are heads, and 4, which is size
		// plus one, is the manage tile.
		if (position == 0)
			return 0;
		else if (position == (headList.size() + 1))
			return 1;
		else
			return 2;
	}

	class MHolder extends RecyclerView.ViewHolder {
		RelativeLayout rootLayout;
		ViewGroup.LayoutParams rootParams;
		CircleImageViewNew headImage;
		ImageView bgImage;

		public MHolder(View view) {
			super(view);
			rootLayout = (RelativeLayout) view.findViewById(R.id.rl_head);
			// These are the row's original layout params, stored so a row can be shown again after
			// it has been collapsed to zero size.
			rootParams = rootLayout.getLayoutParams();
			headImage = (CircleImageViewNew) view.findViewById(R.id.headimg);
			bgImage = (ImageView) view.findViewById(R.id.imgbg);
		}
	}

	class HeadTopHolder extends RecyclerView.ViewHolder {
		RelativeLayout rootLayout;

		public HeadTopHolder(View view) {
			super(view);
			rootLayout = (RelativeLayout) view.findViewById(R.id.rl_head_add);
		}
	}

	class HeadBottomHolder extends RecyclerView.ViewHolder {
		RelativeLayout rootLayout;

		public HeadBottomHolder(View view) {
			super(view);
			rootLayout = (RelativeLayout) view.findViewById(R.id.rl_head_bottom);

		}
	}

	/**
	 * The host receives the chosen HeadInfoBean through this interface.
	 */
	public interface HeadChooseAdater4CartoonNewListener {
		public void onHeadClicked(HeadInfoBean headInfoBean);
	}
}
