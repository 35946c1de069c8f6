package net.telrevan.aimee.anewrequests.serverbeans.homebeans;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

import java.util.List;

/**
 * Caricatures or emoticons found for a request, each with its files and payment flags.
 * RandomCaricatureBean is the resource item of the search, new, and favourite lists too.
 */
public class RandomCaricatureResult extends SSBaseBeans {
    public List<RandomCaricatureBean> response;

    public List<RandomCaricatureBean> getResponse() { return response; }

    public static class RandomCaricatureBean {
        public int id;
        public int packId;
        public String resourceCode;
        public int resourceTypeId;
        public String fileName;
        public String filePathSmall;
        public String filePathBig;
        public String headGender;
        public String previewPath;
        public String keyFramePath;
        public boolean needPay;
        public boolean needPayHD;
        public boolean needPayView;
        public boolean hasGif;
        public String gifFileName;
        public String gifFilePathSmall;
        public String gifFilePathBig;
    }
}
