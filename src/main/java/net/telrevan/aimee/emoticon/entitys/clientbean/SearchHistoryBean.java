package net.telrevan.aimee.emoticon.entitys.clientbean;

/**
 * One recent search word and when it was searched
 */
public class SearchHistoryBean {
    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
