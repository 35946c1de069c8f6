/*
 * Adds a "daily" package of the day's emoticons to the recommend fragment's list after a
 * successful request. It returns early if a category -100 package is already present, so the list
 * holds at most one. It then sets the shared countdown and converts each server emoticon into a
 * UIEmoticonBean. The new package goes in after any leading recently used (-99) packages. The
 * callback changes fragment.packages in place and refreshes fragment.adapter, while a failure
 * changes nothing.
 */
package net.telrevan.aimee.emoticon.fragment.anewfragment

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.DailyEmoticonResult
import net.telrevan.aimee.emoticon.view.countdownview.CountDownUtil
import java.util.Calendar
import java.util.Date

internal class SSRecommendDayNewListener(private val fragment: SSReconmmendFragment) :
    BaseReqListener<DailyEmoticonResult>() {
    override fun onFail(serverErrorTypes: ServerErrorTypes?) {

    }

    override fun onSuccess(result: DailyEmoticonResult?) {
        for (item in fragment.packages) {
            // -100 is the category id given to the daily package below, so a second success finds
            // it here and leaves the list alone.
            if (item.uiEmoticonPackage!!.categoryId == -100){
                return
            }
        }
            //上方插入每日新鲜事热修图
            if (result?.response?.emoticons!=null&&result.response!!.emoticons!!.isNotEmpty()){
                var nextRemainingTime=result.response!!.nextRemainingTime
                // A server value of zero or less falls back to the time left until the end of
                // today; e.g. at 18:00:00.000 local time that is 23:59:59.999 minus now =
                // 21,599,999 ms.
                if (nextRemainingTime<=0)
                {
                    val mCalendar = Calendar.getInstance()
                    mCalendar.set(Calendar.HOUR_OF_DAY, 23)
                    mCalendar.set(Calendar.MINUTE, 59)
                    mCalendar.set(Calendar.SECOND, 59)
                    mCalendar.set(Calendar.MILLISECOND, 999)
                    nextRemainingTime=mCalendar.timeInMillis-Date().time
                }
                CountDownUtil.getInstance().setMillisInFuture(nextRemainingTime)
                val uiEmoticonPackageWithEmoticon= UIEmoticonPackageWithEmoticon()
                val uiEmoticonPackage= UIEmoticonPackage()
                val emoticonBeanList= ArrayList<UIEmoticonBean>()
                uiEmoticonPackage.categoryId=-100
                uiEmoticonPackage.packName= fragment.mainActivity.getString(R.string.emoticons_categories_latest2)
                uiEmoticonPackageWithEmoticon.uiEmoticonPackage=uiEmoticonPackage

                for (dailyEmoticon in result.response!!.emoticons){
                    val tempEmoticonBean= UIEmoticonBean()
                    tempEmoticonBean.categoryId=-100
                    tempEmoticonBean.filePath400=dailyEmoticon.filePath400?:""
                    tempEmoticonBean.filePath200=dailyEmoticon.filePath200?:""
                    // A null resourceCode or fileName throws here, so the package is never
                    // inserted.
                    tempEmoticonBean.resourceCode=dailyEmoticon.resourceCode!!
                    tempEmoticonBean.fileName=dailyEmoticon.fileName!!
                    tempEmoticonBean.headGender=dailyEmoticon.headGender
                    tempEmoticonBean.setNeedPayView(false)
                    emoticonBeanList.add(tempEmoticonBean)
                }
                uiEmoticonPackageWithEmoticon.uiEmoticonBeans=emoticonBeanList
                // The default is the end of the list, used when the list is empty or holds only
                // -99 packages.
                var theIndex=fragment.packages.size
                //最近使用之后开始插入
                for (index in 0 until fragment.packages.size){
                    if (fragment.packages[index].uiEmoticonPackage!!.categoryId!=-99){
                        theIndex=index
                        break
                    }
                }
                // The list is changed in place and then handed to the adapter again, with a full
                // rebind.
                fragment.packages.add(theIndex,uiEmoticonPackageWithEmoticon)
                fragment.adapter.setList(fragment.packages)
                fragment.adapter.notifyDataSetChanged()
            }
        }
    }
