/*
 * Displays another user's space. It adds a MineFragment, built with the "userId" intent extra (0
 * if absent), into the rlt_content container of the fragment_otherspace layout.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.os.Bundle

import net.telrevan.aimee.R
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineFragment
import net.telrevan.common.activity.BaseActivity

class OtherUsersSpaceAct :BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_otherspace)
        var mineFragment:MineFragment
        var id=intent.getIntExtra("userId",0)
        mineFragment = MineFragment(id)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.rlt_content, mineFragment)
        transaction.commit()
    }
}
