/*
 * Pairs an action id with an open flag; both default to zero and false until deserialised or set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.meaasge;

public class NotificationItem {
    public int actionId;
    public boolean open;

    public int getActionId() { return actionId; }
    public void setActionId(int actionId) { this.actionId = actionId; }
    public boolean getOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
}
