/*
 * Lists the states of a three-page guide, each carrying the background, icon and text resource IDs
 * to show. Every page has in-progress states and a finished state; finished states swap in the
 * k_settings_ok icon and the shared finish string while keeping the page's background. The third
 * page has two in-progress states that differ only in their icon.
 */
package net.telrevan.aimee.emoticon.model;

import net.telrevan.aimee.R;

public class SelectkeyboardGuideModel {

    public enum PageStatus {
        ONE_DOING(new PageResource(R.drawable.k_settings_bg_one, R.drawable.k_settings_one, R.string.kb_help_prompt1)),
        ONE_FINISHED(new PageResource(R.drawable.k_settings_bg_one, R.drawable.k_settings_ok, R.string.update_user_name_finish)),
        TWO_DOING(new PageResource(R.drawable.k_settings_bg_three, R.drawable.k_settings_two, R.string.kb_setup_language)),
        TWO_FINISHED(new PageResource(R.drawable.k_settings_bg_three, R.drawable.k_settings_ok, R.string.update_user_name_finish)),
        THERE_DOING1(new PageResource(R.drawable.k_settings_bg_two, R.drawable.k_settings_two, R.string.kb_help_prompt2)),
        THERE_DOING2(new PageResource(R.drawable.k_settings_bg_two, R.drawable.k_settings_three, R.string.kb_help_prompt2)),
        THERE_FINISHED(new PageResource(R.drawable.k_settings_bg_two, R.drawable.k_settings_ok, R.string.update_user_name_finish));


        /**
         * Set once by the constructor, but public and non-final, so a write changes it for every
         * user of this constant.
         */
        public PageResource pageResource;

        PageStatus(PageResource pageResource) {
            this.pageResource = pageResource;
        }

    }


    public static class PageResource {
        public int backgroundRes;

        public int iconRes;

        public int textRes;

        public PageResource(int backgroundRes, int iconRes, int textRes) {
            this.backgroundRes = backgroundRes;
            this.iconRes = iconRes;
            this.textRes = textRes;
        }


    }


}
