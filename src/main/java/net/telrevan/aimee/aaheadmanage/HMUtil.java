/*
 * Launches NewDressingActivity from a given activity and records the launch in a process-wide
 * static flag.
 */
package net.telrevan.aimee.aaheadmanage;

import android.app.Activity;
import android.content.Intent;

import net.telrevan.aimee.R;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;

public class HMUtil
{

    public static boolean dressingLaunched = false;

    public static void openNewDressing(Activity activity)
    {
        // The flag is set before the launch, and nothing in this class resets it.
        dressingLaunched = true;
        Intent intent = new Intent(activity, NewDressingActivity.class);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_in_hold);
        activity.startActivity(intent);
    }
}
