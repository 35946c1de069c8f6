package net.telrevan.aimee.changebody.operators;

import com.raltanor.renders.BaseClientProvider;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Comparator;

/**
 * The app's own heads: the render library's head manager with this app's paths and resources.
 */
public class HeadManager extends BaseHeadManager {
    private static HeadManager instance;

    public static synchronized HeadManager getInstance() {
        if (instance == null) {
            instance = new HeadManager();
        }
        return instance;
    }

    @Override
    protected BaseClientProvider clientProvider() {
        return MCRenderClientProvider.renderClientProvider;
    }

    @Override
    public String DEFUALT_HEAD_RID() {
        return "Xrs_Cheek_1000003_00";
    }

    /** The colour variant, stored under the id followed by "02". */
    @Override
    public String DEFUALT_HEAD_RID_COLOR() {
        return DEFUALT_HEAD_RID() + "02";
    }

    /** Newest first. */
    @Override
    public Comparator<HeadInfoBean> getHeadInfoComparator() {
        return new Comparator<HeadInfoBean>() {
            @Override
            public int compare(HeadInfoBean a, HeadInfoBean b) {
                return Long.compare(b.createTime, a.createTime);
            }
        };
    }

    /** Asset folder of the built-in dressing resources. */
    @Override
    public String DRESSING_RES_PATH() {
        return "dressing/";
    }

    @Override
    public int MAX_CACHED_COUNT() {
        return 50;
    }

    @Override
    public int HEAD_ORDER_MAP_LIMIT() {
        return 10;
    }

    @Override
    public String STAR_FACE_BUILDIN_PATH() {
        return "starfaces";
    }

    @Override
    public String STAR_HeadCRes() {
        return "face_c";
    }

    @Override
    public String STAR_HeadMRes() {
        return "face_m";
    }

    @Override
    public String STAR_HeadCfg() {
        return "config.json";
    }

    @Override
    public String STAR_HeadThum() {
        return "head512";
    }

    @Override
    public String STAR_HeadIcon() {
        return "headicon";
    }

    /** Saves the head's deformed beard picture next to its other files and records the path. */
    public void saveBeardImage(HeadInfoBean headInfo, byte[] data) {
        File file = new File(clientProvider().headResPath(), headInfo.headUID + "_beardform");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            headInfo.setDeformBeardPath(file.getAbsolutePath());
            saveHeadInfos();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The beard picture that the beard attachment of this head is drawn from. */
    public void setBeardAttachment(HeadInfoBean headInfo, byte[] data) {
        saveBeardImage(headInfo, data);
    }
}
