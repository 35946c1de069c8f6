/*
 * Binds a list of HeadInfo items to recycled row views. getView picks one of two layouts by style
 * and caches the row's image views in a ViewHolder stored under a view tag. On every call it
 * refreshes the star badge, the selection overlay, the icon and the check mark from the item.
 * Icons come from the HeadManager cache when present; otherwise a render is queued on the shared
 * emoticon render engines. Clicks go to the optional listener with the row view.
 */
package net.telrevan.aimee.changebody;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.head.HeadInfo;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.emoticon.activity.EmoticonScrollingActivity;

public class HeadAdapter extends BaseAdapter {
    private FrameLayoutListener listener;
    private List<HeadInfo> heads;
    private Style style;
    private LayoutInflater inflater;
    private int selectedCheckIcon;
    private int normalCheckIcon;
    private int backgroundIcon;
    private int selectIcon;
    /**
     * Read on every getView: when true, non-star items show a check box that reflects isChecked,
     * so the list has to be redrawn after changing it.
     */
    public boolean editMode;

    @Override
    public int getCount() {
        return heads.size();
    }

    @Override
    public Object getItem(int position) {
        return heads.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            if (view != null) {
                // A recycled row already carries its ViewHolder under this tag, so the lookups are
                // skipped; every visual state below is reset because the row may have shown
                // another item.
                holder = (ViewHolder) view.getTag(R.id.tag_comic_select_head_viewHolder);
            } else {
                // Both layouts have to contain the same view ids, since the holder lookups below
                // do not depend on style.
                switch (style) {
                    case comic:
                        view = inflater.inflate(R.layout.head_list_item,
                                parent, false);
                        break;
                    case emoticon:
                        view = inflater.inflate(R.layout.emoticon_head_list_item,
                                parent, false);
                        break;
                }
                holder = new ViewHolder();
                holder.bgView = ((ImageView) view.findViewById(R.id.iv_head_bg));
                holder.childView = ((ImageView) view
                        .findViewById(R.id.iv_head_child));
                holder.checkView = ((ImageView) view
                        .findViewById(R.id.iv_head_check));
                holder.selectView = ((ImageView) view
                        .findViewById(R.id.iv_head_select));
                holder.starTagView = (ImageView) view.findViewById(R.id.star_face_tag);
                view.setTag(R.id.tag_comic_select_head_viewHolder, holder);
            }
            HeadInfo info = heads.get(position);

            if (info.getHeadData().isStarFace) {
                holder.starTagView.setVisibility(View.VISIBLE);
            } else {
                holder.starTagView.setVisibility(View.INVISIBLE);
            }
            holder.childView.setVisibility(View.VISIBLE);


            holder.bgView.setImageResource(backgroundIcon);
            holder.selectView.setImageResource(selectIcon);

            if (info.isSelected())
                holder.selectView.setVisibility(View.VISIBLE);
            else
                holder.selectView.setVisibility(View.INVISIBLE);

            // The loading placeholder is set first so a recycled row never keeps the previous
            // item's icon while the new one is fetched or rendered.
            holder.childView.setImageResource(R.drawable.head_loading);

            // Items without an icon key keep the placeholder.
            if (info.getIconKey() != null) {
                Bitmap headIcon = HeadManager.getInstance().GetHeadIcon(info.getIconKey());
                if (headIcon != null) {
                    holder.childView.setImageBitmap(headIcon);
                } else if (EmoticonScrollingActivity.emoticonRenderEngines != null) {
                    // 图标未缓存时交给渲染引擎生成
                    EmoticonScrollingActivity.emoticonRenderEngines.addHeadRender(info.getHeadData().headUID, "icon.ani", true, true, holder.childView, null);
                }
            }
            // Star faces never show a check box, in or out of edit mode.
            if (editMode) {
                if (info.getHeadData().isStarFace) {
                    holder.checkView.setVisibility(View.INVISIBLE);
                } else {
                    holder.checkView.setVisibility(View.VISIBLE);
                    if (info.isChecked()) {
                        holder.checkView.setImageResource(selectedCheckIcon);
                    } else {
                        holder.checkView.setImageResource(normalCheckIcon);
                    }
                }
            } else {
                holder.checkView.setVisibility(View.INVISIBLE);
            }

            // Stored on the row so the listener, which receives only the view, can tell which item
            // was clicked.
            view.setTag(R.id.tag_comic_select_head_imageName, info.getImageName());
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v);
                    }
                }
            });
        } catch (Exception e) {
            // A row that exists is returned even if only partly bound; only a failure before any
            // view exists is rethrown, because getView may not return null.
            e.printStackTrace();
            if (view == null)
                throw new RuntimeException(e);
        }

        return view;
    }

    public interface FrameLayoutListener {
        void onItemClick(View v);
    }

    public enum Style {
        emoticon, comic
    }

    /**
     * Caches the row's image views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        ImageView bgView;
        ImageView childView;
        ImageView checkView;
        ImageView selectView;
        ImageView starTagView;
    }
}
