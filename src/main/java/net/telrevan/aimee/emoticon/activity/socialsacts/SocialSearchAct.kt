/*
 * Shows a single SocialSearchFragment inside a plain container layout. It turns the
 * SocialSearchIntentData passed under the "data" extra into the fragment's arguments, and the type
 * decides which arguments are sent.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.os.Bundle
import androidx.fragment.app.Fragment

import net.telrevan.aimee.R
import net.telrevan.aimee.emoticon.fragment.socials.SocialSearchFragment
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.common.activity.BaseActivity

class SocialSearchAct : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.normal_fragmentactivity)

        StatusBarUtil.setStatusBar(this)

        // The !! throws if the activity is started without a parcelable "data" extra.
        val intentData = intent.getParcelableExtra<SocialSearchIntentData>("data")!!
        var fragment: Fragment
        val args = Bundle()
        // A null resource code becomes "0", so the fragment never receives a null string here.
        val resourceCode = if (intentData.resourceCode == null) "0" else intentData.resourceCode!!
        args.putInt("compositionId", intentData.id)

        // Every branch creates the same fragment class, and only the strings differ. Type 3 sends
        // "0" for both strings and ignores any code. Type 2 sends the code with searchContent
        // "ylk". Any other type sends the code with "0".
        if (intentData.type == 3) {
            fragment = SocialSearchFragment()
            args.putString("resourceCode", "0")
            args.putString("searchContent", "0")
        } else if (intentData.type == 2) {
            fragment = SocialSearchFragment()
            args.putString("resourceCode", resourceCode)
            args.putString("searchContent", "ylk")
        } else {
            fragment = SocialSearchFragment()
            args.putString("resourceCode", resourceCode)
            args.putString("searchContent", "0")
        }

        // The arguments are set before the fragment is added, so they are already present when it
        // is created.
        fragment.arguments = args
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.rlt_content, fragment)
        fragmentTransaction.commit()
    }
}
