/*
 * Mutable layout record for one posted image: original and new sizes, position, size, rotation
 * angle and layer index.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend;

/**
 * 社区 发布 图片元素对象
 */
public class SocialSend_ItemLayoutStructure {

	public SocialSend_ItemLayoutStructure() {}

	public int oldWidth;

	public int oldHeight;

	public int newWidth;

	public int newHeight;

	public int pointX;

	public int pointY;

	public int width;

	public int height;

	public float rotate;

	public int layer;

}
