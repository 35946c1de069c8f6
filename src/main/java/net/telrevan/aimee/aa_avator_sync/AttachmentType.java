/*
 * Holds a public, mutable lookup from attachment category names to integer type IDs, which is
 * filled once when the class is first loaded.
 */
package net.telrevan.aimee.aa_avator_sync;

import java.util.HashMap;
import java.util.Map;

public class AttachmentType {

    public static final Map<String, Integer> typeIds = new HashMap<String, Integer>();

    static{
        typeIds.put("accessories",1);
        typeIds.put("beard",2);
        typeIds.put("earring",3);
        typeIds.put("expression",4);//人物表情ID
        typeIds.put("eyes",5);//眼睛ID
        typeIds.put("eyebows",6);//眉毛ID
        typeIds.put("face",7);//脸型ID
        typeIds.put("glasses",8);//眼镜ID
        // The IDs jump from 8 to 10, so no name here maps to 9, and looking up a name that is not
        // in the map returns null.
        typeIds.put("hair",10);//头发ID
        typeIds.put("cheek",11);//脸颊
        typeIds.put("blusher",12);//腮红
    }
}
