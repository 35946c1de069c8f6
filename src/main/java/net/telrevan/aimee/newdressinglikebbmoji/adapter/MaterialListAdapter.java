/*
 * Binds a grid of dressing resources for one category. Each bind resets the holder's flags and
 * wires three taps: the icon goes to the listener, the VIP badge opens the subscription screen,
 * and retry reloads the icon. For typeId -3 it draws skin-colour circles from the SkinManager skin
 * bean and marks the head's current skin colour. Otherwise it loads the resource icon, and typeId
 * decides which attachment-map entry of the activity's headInfo marks the item as selected and
 * whether the VIP badge shows. The activity must be a NewDressingActivity.
 */
package net.telrevan.aimee.newdressinglikebbmoji.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.entities.skins.SkinColorItem;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResource;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.data.ui.DataUIUtil;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.newdressinglikebbmoji.holder.GridViewHolder;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;

public class MaterialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Activity activity;
    List<DressingResource> resources;
    private int typeId;
    private SkinBean skinBean;
    public List<String> selectedCodes = new ArrayList<>();

    /**
     * This is the index of this category section within the outer list. It is compared with the
     * item position in the glasses, earring and accessories cases, where onBindViewHolder's
     * parameter shadows it, hence this.position.
     */
    int position = 0;
    /**
     * This is compared with 509, 514, 515 and 516 to decide whether the VIP badge appears.
     */
    int categoryId = 0;

    public MaterialListAdapter(Activity activity, List<DressingResource> responses,int categoryId, int position, int typeId){
        this.activity = activity;
        this.resources = responses;
        this.typeId=typeId;
        this.categoryId = categoryId;
        this.position = position;
        // The skin bean is read once here and is used only by the skin-colour type -3.
        SkinManager instance=SkinManager.ins(DataManager.Inst(activity),activity);
        skinBean= instance.getSkinBean();

    }

    /**
     * Parses an "r,g,b" string such as "255,200,180" into r=255, g=200, b=180. It draws a filled
     * circle of that colour on a white square bitmap. A null or empty string yields null. The
     * string must hold at least three comma-separated integers, or parsing throws.
     */
    private Bitmap toColorBitmap(String rgbString){
        if (rgbString==null||rgbString.length()<=0)return null;
        int r;
        int g;
        int b;
        String[] colorStrings=rgbString.split(",");
        int colorSize=Util.dip2px(activity,90);
        int shapeSize= Util.dip2px(activity,25);
        if(colorStrings!=null){
            r= Integer.parseInt(colorStrings[0]);
            g= Integer.parseInt(colorStrings[1]);
            b= Integer.parseInt(colorStrings[2]);
            Bitmap bp = Bitmap.createBitmap(colorSize, colorSize, Bitmap.Config.RGB_565);
            Canvas canvasTemp = new Canvas(bp);
            canvasTemp.drawColor(Color.WHITE);
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setDither(true);
            p.setARGB(255, r,g,b);
            // With sizes of 180 and 50 px, the circle is centred at (90,90) with radius (180-50)/2
            // = 65. The division is integer division.
            canvasTemp.drawCircle(colorSize/2, colorSize/2, (colorSize-shapeSize)/2, p);
            return bp;
        }
        return null;
    }


    public List<DressingResource> getResources() {
        return resources;
    }
    private OnItemClickListener itemClickListener ;
    public interface OnItemClickListener{
        /**
         * The listener may throw IOException. The icon click handler catches it and prints the
         * stack trace.
         */
        void onItemClick(GridViewHolder holder, int position) throws IOException;
    }
    public void setOnItemClickListener(@NonNull OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener ;
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final GridViewHolder gridHolder = (GridViewHolder) holder;
        // Both flags are reset on every bind because holders are recycled.
        gridHolder.newFlagView.setVisibility(View.INVISIBLE);
        gridHolder.retryView.setVisibility(View.INVISIBLE);

        //设置监听
        gridHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    try {
                        itemClickListener.onItemClick(gridHolder, position);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        gridHolder.vipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscriptionActivity.launch(activity);
            }
        });
        // The retry handler captures this resource, so a retry reloads the icon for the item bound
        // at that moment.
        final DressingResource resource = resources.get(position);
        gridHolder.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the retry button before it asks DataUIUtil again for the resource's icon.
                gridHolder.retryView.setVisibility(View.INVISIBLE);
                DataUIUtil.getIconAsyn(activity, resource.toMaterialBean(null),
                        gridHolder.iconView);

            }
        });

        if(resource!=null) {
            HeadInfoBean loginHeadInfoBean = ((NewDressingActivity) activity).headInfo;
            // Skin-colour items are paired by index with skinBean.comicSkinColors, so the resource
            // list and the colour list must be in the same order.
            if (typeId == -3) {
                gridHolder.itemCode = resource.getCode();
                gridHolder.loadingView.setVisibility(View.INVISIBLE);
                // With no skin colour at this index, the bind stops and leaves the icon and
                // selection as the recycled holder had them.
                if(skinBean==null||skinBean.comicSkinColors==null||position>=skinBean.comicSkinColors.size())return;
                ComicSkinColor comicSkinColor =skinBean.comicSkinColors.get(position);
                SkinColorItem skinColorItem=null;
                // Gender 0 uses the male colour, and every other value uses the female colour.
                if(loginHeadInfoBean.getGender()==0){
                    skinColorItem = comicSkinColor.genderColors.maleColor;
                }else {
                    skinColorItem = comicSkinColor.genderColors.femaleColor;
                }
                // A null code shows the ic_none drawable instead of a colour circle.
                if (resource.getCode() != null) {
                    Bitmap bCircle=toColorBitmap(skinColorItem.iconRGBColor);
                    gridHolder.iconView.setIconType(ImageView.ScaleType.CENTER);
                    gridHolder.iconView.setIcon(bCircle);
                } else {
                    gridHolder.iconView.setIconType(ImageView.ScaleType.CENTER_CROP);
                    gridHolder.iconView.setIcon(R.drawable.ic_none);
                }

                // Selection for skin compares the head's skinColorID with the colour's ID rather
                // than any attachment-map entry.
                if (loginHeadInfoBean.skinColorID==comicSkinColor.colorID) {
                    gridHolder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    gridHolder.selectedView.setVisibility(View.INVISIBLE);
                }
                // Skin items never reach the attachment checks or setResHasDownload.
                return;
            }
            boolean showCheck = false;
            String code = resource.getCode();
            gridHolder.itemCode = code;
            // A null or empty code marks the "none" item, which gets a fixed drawable instead of a
            // loaded icon.
            if (!TextUtils.isEmpty(code)) {
                gridHolder.retryView.setVisibility(View.INVISIBLE);
                gridHolder.iconView.setIconType(ImageView.ScaleType.CENTER_CROP);
                DataUIUtil.getIconAsyn(activity, resource.toMaterialBean(null),
                        gridHolder.iconView);
            } else {

                gridHolder.iconView.setIconType(ImageView.ScaleType.CENTER_INSIDE);
                gridHolder.iconView.setIcon(R.drawable.ic_none);
            }
            gridHolder.loadingView.setVisibility(View.INVISIBLE);
            // Without a head or any attachments, the bind stops here, so the selection mark and
            // the VIP badge keep whatever the recycled holder had.
            if (loginHeadInfoBean == null) return;
            Map<String, String> headMap = loginHeadInfoBean.attachmentMap;
            if (headMap == null || headMap.isEmpty()) return;
            // typeId picks the attachment key: 1 hair, 19 blusher, 18 eyes, 11 eyebows, 10 beard,
            // 2 cheek, 17 expression, 12 glasses, 16 earring, 15 accessories. Any other value
            // leaves showCheck false and the VIP badge untouched.
            switch (typeId) {
                case 1:
                    if (categoryId == 509 && !GoogleSubscriptionUtil.isSubscribed()) {
                        gridHolder.vipView.setVisibility(View.VISIBLE);
                    } else {
                        gridHolder.vipView.setVisibility(View.GONE);
                    }
                    String validHairKey = loginHeadInfoBean.attachmentMap.get("hair");
                    // The stored hair code loses its two-character colour suffix, and the item
                    // matches if its code contains the rest. For example, a stored "h1203" becomes
                    // "h12", so "h1201" also matches. The stored code must have at least two
                    // characters.
                    if (code != null && validHairKey != null && code.contains(validHairKey.substring(0, validHairKey.length() - 2))) {
                        showCheck = true;
                    } else {
                        showCheck = false;
                    }
                    break;
                case 19:
                    gridHolder.vipView.setVisibility(View.GONE);
                    boolean isBlusher = false;
                    String blusher = loginHeadInfoBean.attachmentMap.get("blusher");
                    // When the item code is null and the map has no entry, the "none" item is
                    // marked. An empty-string code is not null here, so it only matches an equal
                    // entry.
                    if (code == null && blusher == null) {
                        isBlusher = true;
                    } else if (code != null && code.equals(blusher)) {
                        isBlusher = true;
                    }
                    showCheck = isBlusher;
                    break;
                case 18:
                    gridHolder.vipView.setVisibility(View.GONE);
                    boolean isEye = false;
                    String eyeCode = loginHeadInfoBean.attachmentMap.get("eyes");
                    if (code == null && eyeCode == null) {
                        isEye = true;
                    } else if (code != null && code.equals(eyeCode)) {
                        isEye = true;
                    }
                    showCheck = isEye;
                    break;
                case 11:
                    gridHolder.vipView.setVisibility(View.GONE);
                    boolean isEyesBrow = false;
                    String eyeBrow = loginHeadInfoBean.attachmentMap.get("eyebows");
                    if (code == null && eyeBrow == null) {
                        isEyesBrow = true;
                    } else if (code != null && code.equals(eyeBrow)) {
                        isEyesBrow = true;
                    }
                    showCheck = isEyesBrow;
                    break;
                case 10:
                    gridHolder.vipView.setVisibility(View.GONE);
                    String validBeardKey = loginHeadInfoBean.attachmentMap.get("beard");
                    // Beard matching drops the colour suffix the same way hair does, so every
                    // colour of the worn beard style matches.
                    if (code != null && validBeardKey != null && code.contains(validBeardKey.substring(0, validBeardKey.length() - 2))) {
                        showCheck = true;
                    } else {
                        showCheck = false;
                    }
                    break;
                case 2:
                    gridHolder.vipView.setVisibility(View.GONE);
                    boolean isCheek = false;
                    String cheek = loginHeadInfoBean.attachmentMap.get("cheek");
                    // Cheek has no null case, so its "none" item is never marked.
                    if (code != null && cheek != null && code.equals(cheek)) {
                        isCheek = true;
                    }
                    showCheck = isCheek;
                    break;
                case 17:
                    gridHolder.vipView.setVisibility(View.GONE);
                    boolean isExpression = false;
                    String expression = loginHeadInfoBean.attachmentMap.get("expression");
                    if (code == null && expression == null) {
                        isExpression = true;
                    } else if (code != null && code.equals(expression)) {
                        isExpression = true;
                    }
                    showCheck = isExpression;
                    break;
                case 12:
                    // The badge shows only in the first section, on every item except the first,
                    // for category 514, and only while the user is not subscribed. For example,
                    // item 3 gets the badge but item 0 does not.
                    if (this.position == 0 && position != 0 && categoryId == 514 && !GoogleSubscriptionUtil.isSubscribed()) {
                        gridHolder.vipView.setVisibility(View.VISIBLE);
                    } else {
                        gridHolder.vipView.setVisibility(View.GONE);
                    }
                    boolean isGlasses = false;
                    String glasses = loginHeadInfoBean.attachmentMap.get("glasses");
                    if (code == null && glasses == null) {
                        isGlasses = true;
                    } else if (code != null && code.equals(glasses)) {
                        isGlasses = true;
                    }
                    showCheck = isGlasses;
                    break;
                case 16:
                    if (this.position == 0 && position != 0 && categoryId == 515 && !GoogleSubscriptionUtil.isSubscribed()) {
                        gridHolder.vipView.setVisibility(View.VISIBLE);
                    } else {
                        gridHolder.vipView.setVisibility(View.GONE);
                    }
                    boolean isEarrring = false;
                    String eardrop = loginHeadInfoBean.attachmentMap.get("earring");
                    if (code == null && eardrop == null) {
                        isEarrring = true;
                    } else if (code != null && code.equals(eardrop)) {
                        isEarrring = true;
                    }
                    showCheck = isEarrring;
                    break;
                case 15:
                    if (this.position == 0 && position != 0 && categoryId == 516 && !GoogleSubscriptionUtil.isSubscribed()) {
                        gridHolder.vipView.setVisibility(View.VISIBLE);
                    } else {
                        gridHolder.vipView.setVisibility(View.GONE);
                    }
                    boolean isOther = false;
                    String accessories = loginHeadInfoBean.attachmentMap.get("accessories");
                    if (code == null && accessories == null) {
                        isOther = true;
                    } else if (code != null && code.equals(accessories)) {
                        isOther = true;
                    }
                    showCheck = isOther;
                    break;
            }
            // INVISIBLE rather than GONE keeps the mark's space in the cell.
            if (showCheck) {
                gridHolder.selectedView.setVisibility(View.VISIBLE);
            } else {
                gridHolder.selectedView.setVisibility(View.INVISIBLE);
            }
            // Runs for every non-skin item that has a head and attachments, after the selection is
            // set.
            gridHolder.iconView.setResHasDownload();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so the root's layout parameters from the item
        // layout are not applied by the inflater.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_material,null);
        return new GridViewHolder(convertView);
    }
}
