/*
 * Fills the dressing material grid, one recycled row per DressingMaterialBean, reading the current
 * head from HeadManager through the static DressingActivity.instance. In skin-colour mode
 * (selected type -3), each icon is a colour circle drawn from the material's RGB string, and a row
 * is highlighted when its position in the skin bean's comicSkinColors has the head's skinColorID.
 * In every other mode, icons load asynchronously, a new-tip badge marks IDs in selectedResIds, and
 * a row is highlighted when its resource ID matches the head's attachment for the slot of the
 * selected type. A null resource ID is the cancel item.
 */
package net.telrevan.aimee.dressing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.entities.skins.SkinColorItem;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.multiperson.DressingMaterialBean;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.data.ui.DataUIUtil;
import net.telrevan.aimee.data.ui.IconLoadingView;

public class DressingBaseAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, loading icons and file lookups, and for converting dp sizes in
     * createColorBitmap.
     */
    private Context context = null;

    /**
     * Both lists are stored as given, not copied; notifyDataSetChanged is called only for a
     * non-null materials list.
     */
    public void setMaterials(List<DressingMaterialBean> materials, List<String> selectedResIds) {
        this.materials = materials;
        this.selectedResIds = selectedResIds;
        if (materials != null) {
            this.notifyDataSetChanged();
        }
    }

    private List<DressingMaterialBean> materials = null;

    /**
     * Resource IDs whose rows show the new-tip badge; replaced by the list passed to setMaterials.
     */
    public List<String> selectedResIds = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Taken once in the constructor; its comicSkinColors are matched to rows by position in
     * skin-colour mode.
     */
    private SkinBean skinBean;

    public DressingBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.skinBean = SkinManager.ins(DataManager.Inst(context), context).getSkinBean();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return materials != null ? materials.size() : 0;
    }

    public DressingMaterialBean getMaterial(int position) {
        // Returns null past the end of the list or when there is no list; position must not be
        // negative.
        return materials != null && materials.size() > position ? materials.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getMaterial(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself is the ID, so IDs follow position rather than the material.
        return position;
    }

    /**
     * Reuses convertView when given, taking its ViewHolder from the tag. It fills the icon, the
     * new-tip badge, the selection background and the download state for the material at position.
     * DressingActivity.instance must be set before the list draws.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up once, then cached in the holder
        // through setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.beard_gallery_item, parent, false);
            holder.iconView = (IconLoadingView) convertView.findViewById(R.id.gallery_item_iv);
            holder.backgroundView = (ImageView) convertView.findViewById(R.id.gallery_item_iv_bg);
            holder.newTipView = (ImageView) convertView.findViewById(R.id.iv_show_new_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (materials != null && position < materials.size() && materials.get(position) != null) {
            // The head is looked up by the activity's current head UID and may be null; each step
            // that reads it checks for null first.
            HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(DressingActivity.instance.getCurrentHeadUid());
            final DressingMaterialBean bean = materials.get(position);
            if (bean != null) {
                // Type -3 is skin-colour mode; every other type takes the attachment branch below.
                if (DressingActivity.instance.getSelectedType() == -3) {
                    holder.resId = bean.resID;
                    if (bean.resID != null) {
                        // Skin-colour rows draw their icon from iconRGBValue rather than loading
                        // an image.
                        Bitmap bitmap = createColorBitmap(bean.iconRGBValue);
                        holder.iconView.setIcon(bitmap);
                    } else {
                        holder.iconView.setIcon(R.drawable.dress_cancel_select);
                    }

                    holder.newTipView.setVisibility(View.INVISIBLE);
                    // Rows and comicSkinColors are matched by index, so the material list must
                    // follow the same order as the skin bean's colours.
                    if (headInfoBean != null && skinBean != null && skinBean.comicSkinColors != null && position < skinBean.comicSkinColors.size()) {
                        ComicSkinColor comicSkinColor = skinBean.comicSkinColors.get(position);
                        SkinColorItem colorItem;
                        if (headInfoBean.getGender() == 0) {
                            colorItem = comicSkinColor.genderColors.maleColor;
                        } else {
                            colorItem = comicSkinColor.genderColors.femaleColor;
                        }

                        // The highlight is shown when the head's skinColorID equals this colour's
                        // colorID, regardless of gender.
                        if (headInfoBean.skinColorID == comicSkinColor.colorID) {
                            holder.backgroundView.setVisibility(View.VISIBLE);
                        } else {
                            holder.backgroundView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    final String resId = bean.resID;
                    holder.resId = resId;
                    if (resId != null) {
                        // The icon loads asynchronously into the row's IconLoadingView; the cancel
                        // item uses a fixed drawable instead.
                        DataUIUtil.getIconAsyn(context, bean, holder.iconView);
                    } else {
                        holder.iconView.setIcon(R.drawable.dress_cancel_select);
                    }


                    // The badge shows only for a non-null ID that is in selectedResIds; the cancel
                    // item never shows it.
                    if (resId != null && selectedResIds != null && selectedResIds.contains(resId)) {
                        holder.newTipView.setVisibility(View.VISIBLE);
                    } else {
                        holder.newTipView.setVisibility(View.INVISIBLE);
                    }

                    boolean isAppear = false;
                    // With no head or no attachments, the method returns before the highlight and
                    // download-state steps.
                    if (headInfoBean == null || headInfoBean.attachmentMap == null || headInfoBean.attachmentMap.isEmpty()) {
                        return convertView;
                    }
                    // Maps the selected type to an attachment key: 1 is hair, 2 cheek, 10 beard,
                    // 11 eyebows, 12 glasses, 15 accessories, 16 earring, 17 expression and 18
                    // eyes. Any other type leaves the row unhighlighted.
                    switch (DressingActivity.instance.getSelectedType()) {
                        case 1:
                            String hairId = headInfoBean.attachmentMap.get("hair");
                            // For hair and cheek, only a non-null match counts, so the cancel item
                            // is never highlighted in these two types.
                            if (resId != null && hairId != null && resId.equals(hairId)) {
                                isAppear = true;
                            } else {
                                isAppear = false;
                            }
                            break;
                        case 2:
                            String cheekId = headInfoBean.attachmentMap.get("cheek");
                            if (resId != null && cheekId != null && resId.equals(cheekId)) {
                                isAppear = true;
                            } else {
                                isAppear = false;
                            }
                            break;

                        case 10: {
                            String beardId = headInfoBean.attachmentMap.get("beard");
                            // For this and the later slots, the cancel item is highlighted when
                            // the slot is empty: resId null with no beard gives true, while resId
                            // null with a beard gives false.
                            if (resId == null && beardId == null) {
                                isAppear = true;
                            } else if (resId == null) {
                                isAppear = false;
                            } else if (resId.equals(beardId)) {
                                isAppear = true;
                            } else {
                                isAppear = false;
                            }
                            break;
                        }

                        case 11: {
                            String eyebowId = headInfoBean.attachmentMap.get("eyebows");
                            if (resId == null && eyebowId == null) {
                                isAppear = true;
                            } else if (resId == null) {
                                isAppear = false;
                            } else if (resId.equals(eyebowId)) {
                                isAppear = true;
                            } else {
                                isAppear = false;
                            }
                            break;
                        }

                        case 12: {
                            String glassesId = headInfoBean.attachmentMap.get("glasses");
                            if (resId == null && glassesId == null) {
                                isAppear = true;
                            } else if (resId == null) {
                                isAppear = false;
                            } else if (resId.equals(glassesId)) {
                                isAppear = true;
                            } else {
                                isAppear = false;
                            }
                            break;
                        }

                        case 15: {
                            String accessorId = headInfoBean.attachmentMap.get("accessories");
                            if (resId == null && accessorId == null) {
                                isAppear = true;
                            } else if (resId == null) {
                                isAppear = false;
                            } else if (resId.equals(accessorId)) {
                                isAppear = true;
                            } else {
                                isAppear = false;
                            }
                            break;
                        }

                        case 16: {
                            String earringId = headInfoBean.attachmentMap.get("earring");
                            if (resId == null && earringId == null) {
                                isAppear = true;
                            } else if (resId == null) {
                                isAppear = false;
                            } else if (resId.equals(earringId)) {
                                isAppear = true;
                            } else {
                                isAppear = false;
                            }
                            break;
                        }

                        case 17: {
                            String expressId = headInfoBean.attachmentMap.get("expression");
                            if (resId == null && expressId == null) {
                                isAppear = true;
                            } else if (resId == null) {
                                isAppear = false;
                            } else if (resId.equals(expressId)) {
                                isAppear = true;
                            } else {
                                isAppear = false;
                            }
                            break;
                        }

                        case 18: {
                            String eyesId = headInfoBean.attachmentMap.get("eyes");
                            if (resId == null && eyesId == null) {
                                isAppear = true;
                            } else if (resId == null) {
                                isAppear = false;
                            } else if (resId.equals(eyesId)) {
                                isAppear = true;
                            } else {
                                isAppear = false;
                            }
                            break;
                        }

                        default:
                            break;
                    }
                    // One background view is the selection marker for both modes.
                    if (isAppear) {
                        holder.backgroundView.setVisibility(View.VISIBLE);
                    } else {
                        holder.backgroundView.setVisibility(View.INVISIBLE);
                    }

                    // A material counts as downloaded only when both file lookups return non-null;
                    // the two calls differ only in their last flag.
                    if (resId != null) {
                        FileInfo rectPathinfo = DataManager.Inst(context).getFileInfoById(context, "dressing/", resId, false, false);
                        FileInfo iconPathInfo = DataManager.Inst(context).getFileInfoById(context, "dressing/", resId, false, true);
                        if (rectPathinfo != null && iconPathInfo != null) {
                            holder.iconView.setResHasDownload();
                        } else {
                            holder.iconView.setResNotDownload();
                        }
                    } else {
                        // The cancel item has no files, so it is always shown as downloaded.
                        holder.iconView.setResHasDownload();
                    }
                }
            }

        }
        return convertView;
    }


    /**
     * Per-row cache of child views and the resource ID last bound to the row, stored as the row
     * view's tag.
     */
    public class ViewHolder {
        public IconLoadingView iconView;
        public String resId;
        public ImageView backgroundView;
        public ImageView newTipView;

    }


    /**
     * Parses rgbValue as "r,g,b" decimal integers and draws a filled circle in that colour on a
     * white square of 90 dp. Null or empty input returns null. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and a part that is not a plain integer, such as " 200" with
     * a space, throws NumberFormatException.
     */
    private Bitmap createColorBitmap(String rgbValue) {
        Bitmap bitmap = null;
        if (rgbValue == null || rgbValue.length() <= 0)
            return bitmap;

        String[] array = rgbValue.split(",");
        int size = Util.dip2px(context, 90);
        int strokeValue = Util.dip2px(context, 25);
        if (array != null) {
            int r = Integer.parseInt(array[0]);
            int g = Integer.parseInt(array[1]);
            int b = Integer.parseInt(array[2]);
            // RGB_565 has no alpha channel, so the white fill is the visible background around the
            // circle.
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setARGB(255, r, g, b);
            // The radius leaves room from the 25 dp value: if dip2px gives 90 and 25, the radius
            // is (90 - 25) / 2 = 32 by integer division, centred at (45, 45).
            canvas.drawCircle(size / 2, size / 2, (size - strokeValue) / 2, paint);
        }

        return bitmap;
    }
}
