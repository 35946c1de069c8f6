/*
 * Orders ContactsBean entries by their pinyin strings alone.
 */
package net.telrevan.aimee.aaheadmanage;

import java.util.Comparator;

public class ContactComparator implements Comparator<ContactsBean> {

    @Override
    public int compare(ContactsBean o1, ContactsBean o2) {

        int char1, char2;
        char1 = o1.getLetter().toUpperCase().charAt(0);
        char2 = o2.getLetter().toUpperCase().charAt(0);


        String pingyin1 = o1.getPinyin();
        String pingyin2 = o2.getPinyin();

        // This is a case-sensitive String.compareTo, so "Zhang" sorts before "an", and a null
        // pinyin throws.
        return  pingyin1.compareTo(pingyin2);

    }

}
