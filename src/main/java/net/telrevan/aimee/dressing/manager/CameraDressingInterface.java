/*
 * Implements the dressing contract for a single head tag. The selected and option uids are kept
 * only in fields. Saving goes to HeadManager, while the background and animation uids come from
 * the current head via HeadManagerUtil. The remaining queries return fixed values.
 */
package net.telrevan.aimee.dressing.manager;

import android.graphics.Bitmap;

import com.raltanor.mcc.Animation;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.dressing.DressingDataManager;

public class CameraDressingInterface implements DressingDataManager.DressingInterface {

    private HeadTag headTag;

    private String selectedUid, optionUids[];

    public CameraDressingInterface(HeadTag headTag) {
        this.headTag = headTag;
    }

    @Override
    public void setSelectedUid(String uid) {
        selectedUid = uid;
    }

    @Override
    public void save() {
        // Exceptions from saving are caught and printed, so callers are never told that a save
        // failed.
        try {
            HeadManager.getInstance().saveHeadInfos();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public HeadTag getHeadTag() {
        return headTag;
    }

    @Override
    public void applyRender(RenderManager renderManager, boolean isCurrScreen) {
    }

    @Override
    public String getSelectedUid() {
        return selectedUid;
    }

    /**
     * Always reports available, as hasOptions always reports options.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String[] getOptionUids() {
        return optionUids;
    }

    @Override
    public Bitmap getPreviewBitmap() {
        return null;
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    @Override
    public void setOptionUids(String[] resUids) {
        this.optionUids = resUids;
    }

    @Override
    public void refresh() {
        // refresh posts save to the main handler, so saving runs later on the main thread rather
        // than in the caller's frame.
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                save();
            }
        });
    }

    @Override
    public boolean hasOptions() {
        return true;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getBackgroundPath() {
        // Gender 0 is treated as female and chooses between the two asset paths.
        boolean isFemale = HeadManagerUtil.getCurrentHead().getGender() == 0;
        return isFemale ? "emoticon_dressbgs/0051100060625002" : "emoticon_dressbgs/0052100060626002";
    }

    @Override
    public List<String> getAnimationUids(Animation animation) {
        // Builds a new one-element list on every call and ignores the animation argument.
        List<String> uids = new ArrayList<>();
        uids.add(HeadManagerUtil.getCurrentHead().headUID);
        return uids;
    }
}
