/*
 * The sticker list starts empty, so callers can append to it directly.
 */
package net.telrevan.aimee.changebody.template.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储一组贴图与贴图位置信息
 */
public class TemplateStoreBean {

    public List<TemplateStickerBean> stickers = new ArrayList<>();
}
