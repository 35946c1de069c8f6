/*
 * Binds a list of HeadInfo entries to cells that show a head icon. Each cell also marks star faces
 * and selection and, in edit mode, shows a checked or unchecked image. Cells are recycled through
 * a ViewHolder stored under a keyed view tag. Each bound cell also carries its entry's image name
 * under a second tag, and a click hands the cell view itself to the FrameLayoutListener. Icons
 * come from HeadManager's cache when present; otherwise SSRenderUtil draws them.
 */
package net.telrevan.keyboard.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.head.HeadInfo;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.renderutils.SSRenderUtil;

public class KeyboardHeadAdapter extends BaseAdapter {

    /**
     * Receives the clicked cell view rather than a position; the entry can be found through the
     * image-name tag set in getView.
     */
    public interface FrameLayoutListener {
        public void onItemClick(View v);
    }

    private FrameLayoutListener listener;

    /**
     * When true, cells that are not star faces show a check image that reflects isChecked.
     */
    public boolean editMode = false;


    class ViewHolder {
        ImageView childImage;
        ImageView checkImage;
        ImageView starFaceTag;
        ImageView selectImage;
        TextView editText;
    }


    private LayoutInflater inflater;
    private List<HeadInfo> heads;


    /**
     * Drawable resource ids for the check image in its checked and unchecked states during edit
     * mode.
     */
    private int checkedResId;
    private int uncheckedResId;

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
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // New cells are inflated and their child views cached once; recycled cells get their
            // holder back from the same keyed tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.keyboard_head_list_item, parent, false);

                holder = new ViewHolder();

                holder.childImage = (ImageView) convertView.findViewById(R.id.iv_head_child);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.iv_head_check);
                holder.selectImage = (ImageView) convertView.findViewById(R.id.iv_head_select);
                holder.starFaceTag = (ImageView) convertView.findViewById(R.id.star_face_tag);
                holder.editText = convertView.findViewById(R.id.k_head_edit);
                convertView.setTag(R.id.tag_comic_select_head_viewHolder, holder);

            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_comic_select_head_viewHolder);
            }

            HeadInfo info = heads.get(position);
            // INVISIBLE rather than GONE keeps the tag's space, so cells keep the same layout
            // whether or not the mark shows.
            if (info.getHeadData().isStarFace) {
                holder.starFaceTag.setVisibility(View.VISIBLE);
            } else {
                holder.starFaceTag.setVisibility(View.INVISIBLE);
            }

            if (info.isSelected()) {
                holder.selectImage.setVisibility(View.VISIBLE);
            } else {
                holder.selectImage.setVisibility(View.INVISIBLE);
            }

            // The placeholder is set first so that a recycled cell never shows the previous
            // entry's icon, including when the icon key is null.
            holder.childImage.setImageResource(R.drawable.head_loading);
            if (info.getIconKey() != null) {
                // The cached bitmap is used when available, which avoids rendering again.
                Bitmap bitmap = HeadManager.getInstance().GetHeadIcon(info.getIconKey());
                if (bitmap != null) {
                    holder.childImage.setImageBitmap(bitmap);
                } else {

                    // On a cache miss, SSRenderUtil draws the icon for the head's UID into the
                    // same ImageView.
                    SSRenderUtil.INSTANCE.showHeadIcon(info.getHeadData().headUID, "avatar_rgba.dat", true, true, holder.childImage, null);
                }
            }

            if (editMode) {
                if (info.getHeadData().isStarFace) {
                    //明星脸不显示选择标志
                    holder.checkImage.setVisibility(View.INVISIBLE);
                } else {
                    holder.checkImage.setVisibility(View.VISIBLE);
                    if (info.isChecked()) {
                        holder.checkImage.setImageResource(checkedResId);
                    } else {
                        holder.checkImage.setImageResource(uncheckedResId);
                    }
                }
            } else {
                // Outside edit mode the check image is hidden for every entry.
                holder.checkImage.setVisibility(View.INVISIBLE);
            }


            // Stores the entry's image name on the cell so it can be found from the view passed to
            // onItemClick.
            convertView.setTag(R.id.tag_comic_select_head_imageName, info.getImageName());

            // A new listener is set on every bind and replaces the one from the view's earlier
            // use.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception during binding is printed, and the possibly partly bound convertView
            // is still returned.
            e.printStackTrace();
        }
        return convertView;
    }


}
