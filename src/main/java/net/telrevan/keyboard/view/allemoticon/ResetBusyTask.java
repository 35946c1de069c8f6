/*
 * Runnable that sets the busy flag of its list view to false.
 */
package net.telrevan.keyboard.view.allemoticon;

//scroll状态管理
class ResetBusyTask implements Runnable {

    KAllEmoListView listView;

    @Override
    public void run() {
        listView.isBusy = false;//重置为空闲状态
    }
}
