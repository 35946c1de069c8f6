/*
 * Runnable that, when run, shows the UIUtil loading indicator in the context of the
 * SSRecommendAdapter it was built with.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters;

import net.telrevan.common.loading.UIUtil;

public final class RecommendUpdateTask implements Runnable {
    public final SSRecommendAdapter adapter;

    public RecommendUpdateTask(SSRecommendAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        UIUtil.getInstance().showLoading(adapter.getMContext(), null);
    }
}
