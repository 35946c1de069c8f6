/*
 * Product detail content: cartoon codes, plain image paths and positioned images, each list
 * starting empty.
 */
package net.telrevan.aimee.pay.enties.remote;

import java.util.ArrayList;
import java.util.List;

public class ProductDescription {
    public List<String> ImageCartoonCodes = new ArrayList<String>();
    public List<String> DescImages = new ArrayList<String>();
    public List<DescComplexImage> DescComplexImages = new ArrayList<DescComplexImage>();

}
