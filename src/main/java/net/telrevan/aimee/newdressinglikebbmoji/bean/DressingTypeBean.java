/*
 * Plain holder of three public int fields: a dressing type and two icon IDs.
 */
package net.telrevan.aimee.newdressinglikebbmoji.bean;

import net.telrevan.aimee.utils.NotProguard;

@NotProguard
public class DressingTypeBean {
    public int type;
    public int iconID;
    public int iconSelectID;
}
