/*
 * Holds a list of RandomCaricatureBean entries, starting empty, as a public field with no logic of
 * its own.
 */
package net.telrevan.aimee.emoticon.entitys.requestcachbeans;

import com.raltanor.datas.anewrequests.beans.homebeans.RandomCaricatureResult;

import java.util.ArrayList;
import java.util.List;

public class RandomCarLocalBean {
    public List<RandomCaricatureResult.RandomCaricatureBean> randomCaricatureBeans = new ArrayList<RandomCaricatureResult.RandomCaricatureBean>();
}
