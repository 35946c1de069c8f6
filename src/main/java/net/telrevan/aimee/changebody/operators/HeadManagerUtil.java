package net.telrevan.aimee.changebody.operators;

import com.alibaba.fastjson.JSON;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.crash.CrashApplicationLike;

/**
 * The app's own heads as the screens use them: the current head, the heads a list shows or a
 * search uses, their genders as the resource requests take them ('1' male, '2' female), and
 * storing a new head.
 */
public class HeadManagerUtil {

    /** The current head: the newest own (not star) head, else the first head, else null. */
    public static HeadInfoBean getCurrentHead() {
        List<HeadInfoBean> heads = HeadManager.getInstance().getHeadInfos();
        if (heads == null || heads.isEmpty()) {
            return null;
        }
        for (HeadInfoBean head : heads) {
            if (!head.isStarFace) {
                return head;
            }
        }
        return heads.get(0);
    }

    /** The first {@code count} heads, as the head lists show them. */
    public static List<HeadInfoBean> getShownHeadInfos(int count) {
        List<HeadInfoBean> heads = HeadManager.getInstance().getHeadInfos();
        List<HeadInfoBean> shown = new ArrayList<>();
        if (heads != null) {
            shown.addAll(heads.subList(0, Math.min(count, heads.size())));
        }
        return shown;
    }

    /** The heads marked for the search, in list order. */
    public static List<HeadInfoBean> getSelectedHeads() {
        List<HeadInfoBean> selected = new ArrayList<>();
        List<HeadInfoBean> heads = HeadManager.getInstance().getHeadInfos();
        if (heads != null) {
            for (HeadInfoBean head : heads) {
                if (head.isSelectedSearch) {
                    selected.add(head);
                }
            }
        }
        return selected;
    }

    /** The heads of a many-people search: the marked ones, or the first five when none is. */
    public static List<HeadInfoBean> getMultiHeads() {
        List<HeadInfoBean> selected = getSelectedHeads();
        return selected.isEmpty() ? getShownHeadInfos(5) : selected;
    }

    /**
     * The genders that a resource request asks for, by the chosen people count: "1" the current
     * head's, "3" the marked heads', "4" the many-people heads', anything else ("6") any gender.
     */
    public static String getRequestGendersPre(String peopleCount) {
        StringBuilder genders = new StringBuilder();
        if ("1".equals(peopleCount)) {
            HeadInfoBean current = getCurrentHead();
            if (current != null) {
                genders.append(current.genderStringFM());
            }
        } else if ("3".equals(peopleCount)) {
            for (HeadInfoBean head : getSelectedHeads()) {
                genders.append(head.genderStringFM());
            }
        } else if ("4".equals(peopleCount)) {
            for (HeadInfoBean head : getMultiHeads()) {
                genders.append(head.genderStringFM());
            }
        }
        return genders.toString();
    }

    /**
     * The genders that a search asks for: stickers (0) by the current head, caricatures by the
     * people count chosen.
     */
    public static String getSearchRequestGendersPre(int resourceType) {
        if (resourceType == 0) {
            return getRequestGendersPre("1");
        }
        return getRequestGendersPre(CrashApplicationLike.getInstance().currectPeopleCount);
    }

    /** Gives a new head its id and creation time before it is stored. */
    public static void prepareHead(HeadInfoBean headInfo) {
        if (headInfo.headUID == null) {
            headInfo.headUID = HeadManager.GetNewHeadUID();
        }
        if (headInfo.createTime == 0) {
            headInfo.createTime = System.currentTimeMillis();
        }
    }

    /**
     * Makes the head's pictures, puts it first in the list and in the order of {@code headTag}
     * (when given), and saves the heads.
     */
    public static void addHead(HeadInfoBean headInfo, boolean useFaceKeyPoints, HeadTag headTag) {
        HeadManager manager = HeadManager.getInstance();
        prepareHead(headInfo);
        manager.addHead(headInfo, useFaceKeyPoints);
        List<HeadInfoBean> heads = manager.getHeadInfos();
        if (!heads.contains(headInfo)) {
            heads.add(0, headInfo);
        }
        if (headTag != null) {
            manager.addSecondList(headInfo.headUID, headTag);
        }
        manager.saveHeadInfos();
    }

    /** The head's dressing as JSON, for the events that log it. */
    public static String getHeadInfoJson(HeadInfoBean headInfo) {
        Map<String, Object> info = new HashMap<>();
        info.put("gender", headInfo.gender);
        info.put("skinColorID", headInfo.skinColorID);
        info.put("hairColorID", headInfo.hairColorID);
        info.put("attachments", headInfo.attachmentMap);
        return JSON.toJSONString(info);
    }

    /**
     * The head uids for a scene's slots: the uids given for the resource first, then the stored
     * order, then the rest of the heads; a slot takes no head when none is left.
     */
    public static List<String> matchHeadUids(String resId, String[] headStrs, List<Header> headers, List<String> headUids) {
        List<String> candidates = new ArrayList<>();
        if (headUids != null) {
            candidates.addAll(headUids);
        }
        for (HeadInfoBean head : HeadManager.getInstance().getHeadInfos()) {
            if (!candidates.contains(head.headUID)) {
                candidates.add(head.headUID);
            }
        }
        int slots = headStrs != null ? headStrs.length : headers != null ? headers.size() : 0;
        return new ArrayList<>(candidates.subList(0, Math.min(slots, candidates.size())));
    }

    /**
     * The head uids for the slots of a scene (each header a slot with its gender): the given uids
     * first, then the other heads, at most {@code maxCount} heads, each slot taking an unused head
     * of its gender where there is one.
     */
    public static List<String> getHeadListForE(String fromType, String[] headInfoIDs, List<Header> headInfoHeaders, int maxCount) {
        List<HeadInfoBean> candidates = new ArrayList<>();
        HeadManager manager = HeadManager.getInstance();
        if (headInfoIDs != null) {
            for (String id : headInfoIDs) {
                HeadInfoBean head = manager.getHeadInfoByID(id);
                if (head != null && !candidates.contains(head)) {
                    candidates.add(head);
                }
            }
        }
        for (HeadInfoBean head : manager.getHeadInfos()) {
            if (!candidates.contains(head)) {
                candidates.add(head);
            }
        }
        if (maxCount > 0 && candidates.size() > maxCount) {
            candidates = candidates.subList(0, maxCount);
        }
        List<String> uids = new ArrayList<>();
        if (headInfoHeaders == null || candidates.isEmpty()) {
            for (HeadInfoBean head : candidates) {
                uids.add(head.headUID);
            }
            return uids;
        }
        List<HeadInfoBean> used = new ArrayList<>();
        for (Header header : headInfoHeaders) {
            HeadInfoBean chosen = null;
            for (HeadInfoBean head : candidates) {
                if (!used.contains(head) && head.gender == header.Gender) {
                    chosen = head;
                    break;
                }
            }
            if (chosen == null) {
                for (HeadInfoBean head : candidates) {
                    if (!used.contains(head)) {
                        chosen = head;
                        break;
                    }
                }
            }
            if (chosen == null) {
                chosen = candidates.get(uids.size() % candidates.size());
            }
            used.add(chosen);
            uids.add(chosen.headUID);
        }
        return uids;
    }
}
