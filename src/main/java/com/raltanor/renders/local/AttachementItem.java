/*
 * Map of string keys to Attachment objects, plus a color flag that is false by default.
 */
package com.raltanor.renders.local;

import com.raltanor.mcc.Attachment;

import java.util.Map;

public class AttachementItem {
    public Map<String, Attachment> attachment ;
    public boolean isColor = false;
}
