package net.telrevan.aimee.emoticon.fragment;

class DailyNewListFragment$9 implements Runnable {
    DailyNewListFragment fragment;

    @Override
    public void run() {
        // Only clears the flag. This class never sets it back to true.
        fragment.isSheetLocked = false;
    }
}
