/*
 * Loads emoticon categories through SSDataProvider and shows each one as an SSReconmmendFragment
 * page in a ViewPager, with a TabLayout of custom tab views. The base class calls initActivity,
 * then initView, then initData. initData starts the request, and its success callback builds the
 * title and fragment lists before calling initViewPager. initViewPager connects the adapter and
 * the tabs, gives each tab a custom view, and restyles tabs as the selection changes.
 * FragmentAdapter reads the outer fragmentList for its page count and the shared titles list for
 * labels.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.fragment.anewfragment.SSReconmmendFragment

class EmoticonsFragment : BaseMainFragment() {
    override fun getLayoutID(): Int {
        return R.layout.fragment_emoticons
    }

    private var fragmentList = arrayListOf<Fragment>()
    private var themeBeans = arrayListOf<SSEmoticonThemeBean>()
    /**
     * The same list instance is handed to FragmentAdapter, so whatever is appended here is what
     * the tabs display.
     */
    var titles = arrayListOf<String>()
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private var fragmentAdapter: FragmentAdapter? = null
    /**
     * This property hides Fragment's own activity within this class. The cast throws
     * ClassCastException if the host is not a MainHomeActivity.
     */
    lateinit var activity: MainHomeActivity
    override fun initActivity() {
        activity = getActivity() as MainHomeActivity
    }

    override fun initView() {
        viewPager = thisView.findViewById(R.id.viewPager)
        tabLayout = thisView.findViewById(R.id.tabLayout)
    }

    override fun initData() {
        initThemeData()
    }

    private fun initThemeData() {
        // Only a success callback is implemented. Nothing here changes the pager unless a result
        // arrives.
        SSDataProvider.getEmoticonCates(requireActivity(),object : SSDataProvider.EmoticonCatesGetListerner {
            override fun onSuccess(list: ArrayList<SSEmoticonThemeBean>) {
                //如果有主题表情，我们就加第一页推荐表情
                if (!list.isEmpty()
                ) {
                    val bean = SSEmoticonThemeBean()
                    bean.name = resources.getString(R.string.emoticon_category_recommend)
                    bean.id = -3
                    list.add(0, bean)
                }
                this@EmoticonsFragment.themeBeans = list
                // An empty result skips all of this, so no adapter is set and the pager stays
                // empty.
                if (this@EmoticonsFragment.themeBeans !=null && this@EmoticonsFragment.themeBeans.size>0) {
                    fragmentList = arrayListOf()
                    // Tab i gets titles[i], not bean.name; a category past the six fixed titles
                    // gets its own name. For example, three categories plus the recommend entry
                    // use the first four titles.
                    titles.add(getString(R.string.emoticon_category_recommend))
                    titles.add(getString(R.string.notification_bar_stickers_2))
                    titles.add(getString(R.string.notification_bar_stickers_3))
                    titles.add(getString(R.string.notification_bar_stickers_4))
                    titles.add(getString(R.string.notification_bar_stickers_5))
                    titles.add(getString(R.string.notification_bar_stickers_6))
                    for (i in 0 until themeBeans.size) {
                        val bean = themeBeans[i]
                        // The page index is taken after the insert, so the recommend entry is page
                        // 0 and the first category is page 1.
                        bean.page = i
                        val tab = tabLayout.newTab()
                        if (i >= titles.size) titles.add(bean.name ?: "")
                        tabLayout.addTab(tab.setText(titles[i]))
                        val fragment = SSReconmmendFragment()
                        // Each page fragment gets its index and category id; for example, the
                        // recommend page gets (0, -3).
                        fragment.putArguments(i, bean.id)
                        fragmentList.add(fragment)
                    }
                    initViewPager()
                }
            }
        })
    }


    private fun initViewPager() {
        // The adapter's page count follows fragmentList, while its titles come from the shared
        // titles list.
        fragmentAdapter= FragmentAdapter(childFragmentManager,titles)
        viewPager.adapter=fragmentAdapter
        // Keeps one page on each side of the current page alive. FragmentStatePagerAdapter
        // destroys pages further away and keeps their saved state.
        viewPager.offscreenPageLimit = 1
        // setupWithViewPager repopulates the tabs from the adapter's page titles, so the custom
        // views below are set on those tabs.
        tabLayout.setupWithViewPager(viewPager)
        //TabLayout的显示
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            // Passing 0 as the current index marks only the first tab as selected when the pager
            // is first shown.
            tab!!.setCustomView(fragmentAdapter!!.getTabView(i, 0))
        }
        tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabSelectState(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabSelectState(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            // Any exception, such as view!! on a tab without a custom view, is caught and printed
            // so selection handling continues.
            fun setTabSelectState(tab: TabLayout.Tab, selected: Boolean) {
                try {
                    val view = tab.customView
                    val pos = tab.position
                    fragmentAdapter!!.setTabImage(pos, selected, false, view!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Declared inner so getCount and getItem can read the outer fragmentList directly.
     */
    inner class FragmentAdapter(fm: FragmentManager, var titles :List<String>) :FragmentStatePagerAdapter(fm){
        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        fun getTabView(position: Int, nowIndex: Int): View {
            // Inflated from the host activity with no parent; TabLayout attaches the view when it
            // is set as a tab's custom view.
            val v = LayoutInflater.from(activity).inflate(R.layout.emoticons_tablayout_item, null)
            setTabImage(position, nowIndex == position, false, v)
            return v
        }

        @SuppressLint("NewApi")
        fun setTabImage(position: Int, iconSelect: Boolean, nestUnSelect: Boolean, v: View) {
            val view = v.findViewById<View>(R.id.tab_name) as TextView
            if (titles.size > position) {
                view.text = titles[position]
            } else {
                return
            }
            // A selected tab gets the selected text style and the blue background; any other tab
            // gets the unselected style and the gray background.
            if (iconSelect) {
                view.setTextAppearance(R.style.TabLayoutTextSelectedEmoticons)
                view.setBackgroundResource(R.drawable.emoticons_tablayout_item_bg_blue)
            } else {
                view.setTextAppearance(R.style.TabLayoutTextUnSelectedEmoticons)
                view.setBackgroundResource(R.drawable.emoticons_tablayout_item_bg_gray)
            }
        }


    }
}
