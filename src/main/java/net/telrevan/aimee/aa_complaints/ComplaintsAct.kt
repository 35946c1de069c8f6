/*
 * Screen where the user picks one complaint reason, types optional details and sends a report
 * about an item whose id and kind come from the launching intent. onCreate wires seven checkboxes
 * to ComplaingtsUtil and caps the text box. The send button goes through the companion object to
 * submitReport. Its server callback either shows a failure toast, or shows a success toast and
 * closes the screen.
 */
package net.telrevan.aimee.aa_complaints

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import kotlinx.android.synthetic.main.complaints_act.*

import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.view.SystemBlackToast

class ComplaintsAct : BaseActivity() {
    /**
     * Id of the reported item; it is 0 when the intent has no "id" extra.
     */
    private var targetId: Int = 0
    private var fromPage: String = ""
    lateinit var mUtil: ComplaingtsUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.complaints_act)
        targetId = intent.getIntExtra("id", 0)
        // A missing "fromPage" extra becomes the string "null" here, which takes the last branch
        // in submitReport.
        fromPage = intent.getStringExtra("fromPage").toString()
        val checkboxes = ArrayList<CheckBox>()
        checkboxes.add(findViewById(R.id.cb1))
        checkboxes.add(findViewById(R.id.cb2))
        checkboxes.add(findViewById(R.id.cb3))
        checkboxes.add(findViewById(R.id.cb4))
        checkboxes.add(findViewById(R.id.cb5))
        checkboxes.add(findViewById(R.id.cb6))
        checkboxes.add(findViewById(R.id.cb7))
        // The boxes are passed in cb1 to cb7 order, which fixes their labels and codes, so cb7 is
        // the reason with code 0.
        mUtil = ComplaingtsUtil(this, checkboxes)
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Limits input to 280 characters and 10 lines. The inserted characters are dropped from
            // the last one back until both limits hold. The cursor is then placed where the first
            // dropped character was.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var str = s.toString()
                if (str.length > 280 || net.telrevan.aimee.aadbs.countLines(str) > 10) {
                    // Example: typing or pasting 5 characters at start 278 into 278 characters
                    // gives 283. end starts at 283, the characters at indices 282, 281 and 280 are
                    // dropped, and the cursor lands at 280. When count is 0 the trimming runs from
                    // the end of the text instead.
                    var end = if (count > 0) start + count else str.length
                    do {
                        str = str.removeRange(end - 1, end)
                        end--
                    } while (end > start && (str.length > 280 || net.telrevan.aimee.aadbs.countLines(str) > 10))
                    et_content.setText(str)
                    et_content.setSelection(minOf(end, et_content.text.length))
                }
            }

        })

        btn_send.setOnClickListener { v -> onSendClick(this, v) }
    }

    private fun submitReport(){
        var check = mUtil.getSelectedBean()
        if(check==null){
            SystemBlackToast(this,"")
            return
        }
        var content = ""
        // The prefix names the kind of item and is joined to the typed text with no separator, so
        // id 42 and "abc" from page "2" give "UserID:42abc".
        if(fromPage == "2"){
            content = "UserID:" + targetId + et_content.text
        }
        else if(fromPage == "3"){
            content = "CommentID:" + targetId + et_content.text
        }
        else{
            content = "ProductionID:" + targetId + et_content.text
        }
        RequestManage.Inst(this).requestReportComposition(targetId, check.code, content, object: BaseReqListener<SSBaseBeans>(){
            override fun onFail(types: ServerErrorTypes?) {
                onSubmitFailed(this@ComplaintsAct)
            }

            override fun onSuccess(beans: SSBaseBeans?) {
                // Only a non-null response with statusCode 0 counts as success; a null response or
                // any other code goes to the failure path.
                if(beans!=null && beans.statusCode == 0){
                    onSubmitSucceeded(this@ComplaintsAct)
                }
                else{
                    onSubmitFailed(this@ComplaintsAct)
                }
            }

        })
    }

    /**
     * Clicks are handled through these static helpers, which can call the activity's private
     * methods because the companion sits inside the class. onSendClick leads to submitReport.
     */
    companion object{
        fun onSubmitFailed(act:ComplaintsAct){
            act.showFailToast()
        }

        fun onSubmitSucceeded(act:ComplaintsAct){
            act.finishWithSuccess()
        }

        private fun handleSendClick(act:ComplaintsAct,v: View){
            act.submitReport()
        }

        fun onSendClick(act:ComplaintsAct,v: View){
            handleSendClick(act,v)
        }
    }

    private fun showFailToast() {
        SystemBlackToast(this, getString(R.string.report_content_popup_submit_fail))
    }

    private fun finishWithSuccess() {
        SystemBlackToast(this, getString(R.string.report_content_popup_submit_success))
        finish()
    }
}
