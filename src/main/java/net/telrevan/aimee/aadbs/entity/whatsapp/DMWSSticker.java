package net.telrevan.aimee.aadbs.entity.whatsapp;

/**
 * A sticker of a WhatsApp pack, a row of the whatsappsticker table (filename = name, filepath = path).
 */
public class DMWSSticker {
    private String pid = "";
    private String name = "";
    private String path = "";

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
