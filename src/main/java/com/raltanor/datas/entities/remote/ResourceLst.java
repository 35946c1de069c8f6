/*
 * One resource item from the server, reused for nesting: JsonGroup holds child ResourceLst
 * entries, so resources can form a tree. It carries identity and display fields, gender and age,
 * art and extension data, pricing, int flags explained by inline comments, author-feeling data and
 * bound themes.
 */
package com.raltanor.datas.entities.remote;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源Item
 *
 */
public class ResourceLst {

	/**
	 * The same numbers as ResJson.MALE and FEMALE, so Gender compares the same way in both
	 * classes.
	 */
	public final static int MALE = 1;
	public final static int FEMALE = 2;

	/**
	 * ID : "0300100100010000.0001", Name : "", GroupName : "钟无艳",Resources :
	 * LstJson
	 */
	public int ID;
	public AdvDetail AdvDetail;
	public int Status;// 资源状态
	public boolean IsHelpResource;
	public String Name;
	public String Content;
	public String ICOPath;
	public int TypeID;
	public int Gender;
	public int Age;
	public String ArtistNumber;
	public int Sequence;// 序列号
	/**
	 * Child groups, hair groups, head roles and the price list start empty. PupilGroup,
	 * AccessoryJsons and BindResThemeList stay null unless set.
	 */
	public List<ResourceLst> JsonGroup = new ArrayList<ResourceLst>();
	public List<HairGroupItem> HairGroup = new ArrayList<HairGroupItem>();
	public List<HeadRole> headRole = new ArrayList<HeadRole>();
	public String PersonType;
	public String ColorSourcePath;
	public String BlackSourcePath;
	public ContentExtend ContentExtend;
	public ArtInfo ArtInfo;
	public int Version;
	public String UID;
	// 局部信息
	public ExtendModel ExtendModel;
	public int CoreID;
	// 作者说
	public String RTitle;
	public String LiveTime;
	public String Tags;
	public boolean Localized;
	public String EmBackgroundColor;
	public String LineColor;
	public String ColorType;

	public String GroupName;
	public boolean isShowHot = false;


	public boolean isPaid;//是否收费？
	public int ThemeId;
	public Price Price;
	/**
	 * Price holds a single entry, while PriceList can hold several. Price.getNormalPriceItem and
	 * getPriceItemByUserType select an entry from a list like this one.
	 */
	public List<Price> PriceList = new ArrayList<Price>();

	public String ResTagNames;//标签名
	public int HasText;//是否有文字
	public int MallRes;//是否商城资源
	public int ShowText;//是否有文字图标
	public int AdvRes;//是否广告资源，0：不是，1：是
	public int NeedPay;//是否需要收费
	public int StoryRes;//是否是故事资源(0 : false, 1: true)
	public int GroupTag;
	public int AdRemoveWaterMark;//是否去除水印
	public int PersonCount;//人物人数(在进行图片替换时，可能需要该值的确定哪些是替换人物，哪些不是替换人物)
	public String ResTagIDs;//资源标签ID
	public int Smile;//微笑
	public int EmoticonFrames;//动态表情帧数
	public int EyesAngle;//眼睛转动角度(0或1，1代表有角度，0代表没有)
	public String AuthorFeeling;//作者作品说
	public String AuthorFeelingUID;//作者作品说id
	public String AuthorFeelingTime;//作者作品说时间
	public int AuthorFeelingHasPraised;//作者作品说是否已经点赞(1：已点赞，0：未点赞)
	/**
	 * Praise counts and Hits use BigDecimal, so values outside the int range keep full precision.
	 */
	public BigDecimal AuthorFeelingPraiseCount;// 作者表情点赞数(0，无点赞，1～n，n点赞)
	public List<PupilGroupItem> PupilGroup;
	public boolean ifHasBuy = false;
	/**
	 * Defaults to 1, which its comment marks as editable.
	 */
	public int Customizable = 1; //表情包是否可编辑(0,1/1：可以编辑游设置界面，0：不可以编辑)
	public BigDecimal Hits;
	/**
	 * Defaults to 0, which its comment marks as an ordinary resource.
	 */
	public int InterestId = 0; // 0:普通资源(表情icon) 1:兴趣标签
	public List<AccessoryItem> AccessoryJsons;
	/**
	 * 关联主题
	 */
	public List<BindResThemeItem> BindResThemeList;
}
