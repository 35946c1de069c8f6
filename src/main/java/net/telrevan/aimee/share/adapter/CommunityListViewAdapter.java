/*
 * Binds a list of ViewInfo share targets to rows inflated from comic_share_tips, one row per item.
 * getView reuses recycled rows through a ViewHolder kept in each row's tag. It then picks the
 * row's icon from the item's SharePlatforms and the adapter's FormatType, and writes the matching
 * hidden flag back onto the item itself. The list, context and format are fixed at construction,
 * and rows read the list directly by position.
 */
package net.telrevan.aimee.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.utils.Print;

import java.util.ArrayList;

import net.telrevan.aimee.R;
import net.telrevan.aimee.share.bean.SharePlatforms;
import net.telrevan.aimee.share.util.ShareSupportType;
import net.telrevan.aimee.share.util.ShareSupportType.FormatType;
import net.telrevan.aimee.share.view.ViewInfo;

public class CommunityListViewAdapter extends BaseAdapter{
    private String label;

    /**
     * The constructor overwrites this empty list, so the adapter holds the caller's own list
     * object, not a copy, and that list may be null.
     */
    ArrayList<ViewInfo> items = new ArrayList<>();
    private FormatType formatType;

    public CommunityListViewAdapter(ArrayList<ViewInfo> items, Context context, String label,FormatType formatType) {
        this.items = items;
        this.context = context;
        this.label = label;
        this.formatType = formatType;
    }


    private Context context;

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so no row is requested and getItem and getView are
        // not reached with a null list.
        if(items != null) {
            Print.i("ViewPageAdapter", "ViewPageAdapter", "getCount()" + items.size());
            return items.size();
        } else {
            return 0;
        }
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot, not the item, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Print.i("ViewPageAdapter", "ViewPageAdapter", "getView()" + position);
        ViewHolder localHolder = null;
        View retView;
        View rootView;
        // No recycled row: inflate a new one without attaching it to parent, since the list view
        // attaches it, and cache its child views in a holder on the tag so reuse skips
        // findViewById.
        if (convertView == null) {
            localHolder = new ViewHolder();
            rootView = LayoutInflater.from(context).inflate(R.layout.comic_share_tips, parent, false);
            retView = rootView;
            localHolder.shareIcon = (ImageView) rootView.findViewById(R.id.iv_share);
            localHolder.modouIcon = (ImageView) rootView.findViewById(R.id.iv_share_modou);
            localHolder.adPlayIcon = (ImageView) rootView.findViewById(R.id.iv_share_ad_play);
            localHolder.shareLabel = (TextView) rootView.findViewById(R.id.tv_share);
            rootView.setTag(localHolder);
        } else {
            // A recycled row already carries its holder, and its views are rebound below for the
            // new position.
            localHolder = (ViewHolder) convertView.getTag();
            rootView = convertView;
            retView = rootView;
        }
        // viewInfo is the list's own object, so the setHidden calls below change the item stored
        // in the list.
        localHolder.viewInfo = items.get(position);


        SharePlatforms currentplatform = items.get(position).getPlatform();
        // Example: with formatType gif and a platform that isSupportedPlatform rejects, the row
        // gets the secondary icon and hidden false. With mov, isCaptureSupported decides the same
        // way. Every other case, notFormat included, gets the primary icon and hidden true.
        if (formatType != FormatType.notFormat){
            if (formatType == FormatType.gif && !ShareSupportType.isSupportedPlatform(currentplatform)){
                localHolder.shareIcon.setImageResource(currentplatform.getSecondaryIconRes());
                localHolder.viewInfo.setHidden(false);
            }else if (formatType == FormatType.mov && !ShareSupportType.isCaptureSupported(currentplatform)){
                localHolder.viewInfo.setHidden(false);
                localHolder.shareIcon.setImageResource(currentplatform.getSecondaryIconRes());
            }else{
                localHolder.viewInfo.setHidden(true);
                // For most platforms the primary and secondary icons are the same drawable, so
                // mainly the hidden flag differs. QQ_AVATAR, DROPBOX and GOOGLEPLUS have primary 0
                // with a nonzero secondary.
                localHolder.shareIcon.setImageResource(currentplatform.getPrimaryIconRes());
            }
        }else{
            localHolder.viewInfo.setHidden(true);
            localHolder.shareIcon.setImageResource(currentplatform.getPrimaryIconRes());
        }

        // The label comes from the ViewInfo title, not from the platform's labelRes.
        localHolder.shareLabel.setText(items.get(position).getTitle());
        //隐藏掉魔豆
        localHolder.modouIcon.setVisibility(View.GONE);


        return retView;
    }

    /**
     * Per-row cache of child views plus the ViewInfo last bound to it. As a non-static inner
     * class, each instance also holds a reference to its adapter.
     */
    public class ViewHolder {
        public ImageView shareIcon;
        public ImageView modouIcon;
        public ImageView adPlayIcon;
        public TextView shareLabel;
        public ViewInfo viewInfo;
    }
}
