/*
 * Converts a head's description between three shapes: the RPC RoleBean with its list of Attachment
 * records, this flat record of public fields, and the HeadInfoBean the renderer works with.
 * Attachments live in two maps keyed by the same position type, one holding the resource ID and
 * one the 2D transform. CreateFromRpcRoleBean copies the scalar fields and passes the attachment
 * list to CreateAttachemetFromRPC, which rebuilds each transform through CreateMatrixFromRpc.
 * CreateRPCAttachemet flattens a HeadInfoBean's maps back into Attachment records, and
 * CreateHeadInfoFromData copies a record into a new HeadInfoBean.
 */
package net.telrevan.aimee.changebody.entities.remote;

import android.graphics.Matrix;

import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.changebody.constanst.PositionConstanst;
import net.telrevan.aimee.changebody.rpc.Attachment;
import net.telrevan.aimee.changebody.rpc.RoleBean;

public class HeadInfoDataItem {
    public String RoleLabelID;
    public String bsHeadUID;
    public int coreVersion;
    public String headIconPath;
    public String headSrcPicPath;
    public String headThumPicPath;
    public String headRenderPathM;
    public String headRenderPathC;
    public String headUID;
    public String belongUserUID;
    public long createTime;
    public boolean needUpdate;
    /**
     * Position type to resource ID; transMap uses the same keys for each attachment's transform.
     */
    public Map<String, String> attachmentMap;
    public Map<String, MatrixObject> transMap;
    public boolean isMale;
    public int skinColorID;
    public int hairColorID;
    public int version;

    public HeadInfoDataItem() {
    }

    /**
     * Builds one Attachment for each key of head.attachmentMap whose key and value are both
     * non-null, with that key's transform from head.transMap flattened into nine floats.
     */
    public static List<Attachment> CreateRPCAttachemet(HeadInfoBean head) {
        List<Attachment> result = new ArrayList<>();
        // One scratch array serves every key, since getValues overwrites all nine slots each time.
        float[] values = new float[9];
        for (String key : head.attachmentMap.keySet()) {
            if (key != null && head.attachmentMap.get(key) != null) {
                Attachment attachment = new Attachment();
                attachment.PositionType = key;
                attachment.ResourceID = head.attachmentMap.get(key);
                Matrix mt = null;
                if (head.transMap.get(key) != null) {
                    mt = head.transMap.get(key).toMatrix();
                }
                // A key with no transform, or one whose toMatrix gives null, is sent with the
                // identity matrix.
                if (mt == null) {
                    mt = new Matrix();
                }
                // getValues fills row-major order, so a pure translation by (10, 20) gives m11 =
                // 1, m12 = 0, dx = 10, m21 = 0, m22 = 1, dy = 20.
                mt.getValues(values);
                attachment.m11 = values[0];
                attachment.m12 = values[1];
                attachment.dx = values[2];
                attachment.m21 = values[3];
                attachment.m22 = values[4];
                attachment.dy = values[5];
                attachment.persp0 = values[6];
                attachment.persp1 = values[7];
                attachment.persp2 = values[8];
                // The perspective fields end as 0, 0, 1 whatever the matrix held, the same last
                // row CreateMatrixFromRpc rebuilds.
                attachment.persp0 = 0;
                attachment.persp1 = 0;
                attachment.persp2 = 1;
                attachment.PositionType = key;
                result.add(attachment);
            }
        }
        return result;
    }

    /**
     * Replaces the item's two maps with new ones filled from att, keeping only entries whose
     * PositionType passes isValidPosition and whose ResourceID is non-null. att itself must be
     * non-null. If two entries share a position, the later one wins in both maps.
     */
    public static void CreateAttachemetFromRPC(HeadInfoDataItem item, List<Attachment> att) {
        item.attachmentMap = new HashMap<>();
        item.transMap = new HashMap<>();
        for (Attachment a : att) {
            if (PositionConstanst.isValidPosition(a.PositionType) && a.ResourceID != null) {
                item.attachmentMap.put(a.PositionType, a.ResourceID);
                item.transMap.put(a.PositionType, MatrixObject.Create(CreateMatrixFromRpc(a)));
            }
        }
    }

    /**
     * Reverses the flattening in CreateRPCAttachemet: the six affine values go back in row-major
     * order and the perspective row is fixed at 0, 0, 1, so any perspective sent over RPC is
     * dropped.
     */
    private static Matrix CreateMatrixFromRpc(Attachment ra) {
        float mv[] = new float[9];
        mv[0] = ra.m11;
        mv[1] = ra.m12;
        mv[2] = ra.dx;
        mv[3] = ra.m21;
        mv[4] = ra.m22;
        mv[5] = ra.dy;
        mv[6] = 0;
        mv[7] = 0;
        mv[8] = 1;
        Matrix m = new Matrix();
        m.setValues(mv);
        return m;
    }

    /**
     * headUID is taken from PsHeadUID and createTime from PsCreateTime; the attachments are
     * rebuilt after the scalar fields are copied.
     */
    public static HeadInfoDataItem CreateFromRpcRoleBean(RoleBean bean) {
        HeadInfoDataItem item = new HeadInfoDataItem();
        item.coreVersion = bean.CoreVersion;
        // Only versions 4 and 5 are kept; any other value, such as 3 or 0, becomes 5.
        if (item.coreVersion != 5)
            if (item.coreVersion != 4)
                item.coreVersion = 5;
        item.headUID = bean.PsHeadUID;
        item.bsHeadUID = bean.bsHeadUID;
        item.isMale = bean.IsMale;
        item.belongUserUID = bean.UserUID;
        item.headIconPath = bean.HeadIconPath;
        item.headThumPicPath = bean.HeadThumPicPath;
        item.headSrcPicPath = bean.HeadSrcPicPath;
        item.headRenderPathM = bean.HeadRenderPathM;
        item.headRenderPathC = bean.HeadRenderPathC;
        item.RoleLabelID = bean.RoleLabelID;
        item.skinColorID = bean.skinColorID;
        CreateAttachemetFromRPC(item, bean.Attachments);
        item.createTime = bean.PsCreateTime;
        return item;
    }

    /**
     * The maps are assigned, not copied, so afterwards the bean and the record share the same
     * attachment and transform maps.
     */
    public HeadInfoBean CreateHeadInfoFromData(HeadInfoDataItem data) {
        HeadInfoBean bean = new HeadInfoBean();
        // isMale true becomes gender 0 and false becomes 1; DressingBaseAdapter reads gender 0 as
        // the male colour.
        bean.gender = data.isMale ? 0 : 1;
        bean.headUID = data.headUID;
        bean.attachmentMap = data.attachmentMap;
        bean.transMap = data.transMap;
        bean.skinColorID = data.skinColorID;
        bean.hairColorID = data.hairColorID;
        bean.createTime = data.createTime;
        bean.coreVersion = data.coreVersion;
        bean.RoleLabelID = data.RoleLabelID;
        return bean;
    }


}
