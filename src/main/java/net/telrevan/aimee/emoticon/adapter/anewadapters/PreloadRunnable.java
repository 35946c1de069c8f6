package net.telrevan.aimee.emoticon.adapter.anewadapters;

public final class PreloadRunnable implements Runnable {
    /**
     * Holds no state, so one shared instance serves every post.
     */
    public static final PreloadRunnable instance = new PreloadRunnable();

    private PreloadRunnable() {

    }

    @Override
    public final void run() {
        SSRecommendAdapter$onBindViewHolder$3$1$2.hideLoading();
    }
}
