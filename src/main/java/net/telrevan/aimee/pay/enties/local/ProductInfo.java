/*
 * Describes a sellable product for display: price, sales count, share texts, banner and tag
 * images, bundled items and past buyers.
 */
package net.telrevan.aimee.pay.enties.local;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.pay.enties.remote.BannerImage;
import net.telrevan.aimee.pay.enties.remote.BundleProduct;
import net.telrevan.aimee.pay.enties.remote.ProductDescription;

/**
 * 卡通包商品
 */
public class ProductInfo {
    public String shareContentTitle;
    public String ShareURL;

    public int ShowLineAD1;
    public String sharetitle;
    public int productID;
    public String productName;
    public int sellAmount;
    public float price;
    public String activityName;
    public String productNumber;
    public ProductDescription ProductDescription;
    /**
     * Four of the five list fields start as empty lists, so they can be iterated at once.
     * boughtUsers has no initializer and stays null until it is assigned.
     */
    public List<BundleProduct> BundleProducts = new ArrayList<BundleProduct>();
    public List<BannerImage> BannerImages = new ArrayList<BannerImage>();
    public List<String> BannerCartoonCodes = new ArrayList<String>();
    //已经买过该产品的用户
    public List<BoughtUser> boughtUsers;
    public List<String> TagImages = new ArrayList<String>();
    public int productMainID;
    public String AdvTitle2;

    public String ShareText;
    public String AdvTitle1;
    public int SellStatus;

    public String ShareICO;
}
