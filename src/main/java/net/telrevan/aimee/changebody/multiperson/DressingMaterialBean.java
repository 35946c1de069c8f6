package net.telrevan.aimee.changebody.multiperson;

import com.raltanor.datas.entities.MaterialBean;

/**
 * A dressing part shown in the old dressing screen's gallery.
 */
public class DressingMaterialBean extends MaterialBean {

    /**
     * Set when the cached files are older than the server's version, so they are fetched again.
     */
    public boolean needRecyle;
}
