/*
 * Holds client-side data for one material item on top of MaterialBean: its availability state,
 * whether it is paid, its description, file and icon paths, and a time string.
 */
package net.telrevan.aimee.emoticon.entitys.client_bean;

import com.raltanor.datas.entities.MaterialBean;

import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.emoticon.operate.ETransformUtil;

public class EmoticonBean extends MaterialBean {
	//0:不可用
	public static final int state_exist_not = 0;
	//1:可用
	public static final int state_exist = 1;

	//当前素材id是否可用
	public int state;
	public boolean saved;
	//是否收费的
	public int isNeedPay = ETransformUtil.payFree;
	//当前素材的描述
	public String description;
	//文件路径
	public String savePath;
	//文件缩略图路径
	public String savePathIcon;
	//使用时间
	public String liveTime;

	public EmoticonBean() {
		// The base MaterialBean is built with the shared MCClientProvider instance.
		super(MCClientProvider.instance);
	}
}
