/*
 * A banner's image path with its list of location points as strings.
 */
package net.telrevan.aimee.pay.enties.remote;

import java.util.ArrayList;
import java.util.List;

public class BannerImage {

    public List<String> LocationPoints = new ArrayList<String>();

    public String ImagePath;

}
