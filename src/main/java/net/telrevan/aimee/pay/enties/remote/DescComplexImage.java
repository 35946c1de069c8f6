/*
 * Same shape as BannerImage: an image path plus location point strings.
 */
package net.telrevan.aimee.pay.enties.remote;

import java.util.ArrayList;
import java.util.List;

public class DescComplexImage {
    public List<String> LocationPoints = new ArrayList<String>();
    public String ImagePath;
}
