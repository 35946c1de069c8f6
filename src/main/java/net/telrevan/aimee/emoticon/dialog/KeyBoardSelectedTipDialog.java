/*
 * Shows a tip dialog that lists apps in a four-column share grid and opens whichever app is
 * tapped. onCreate sets the content view before calling initViews, so the widgets can only be
 * found once the dialog is first created. An item tap goes from the list callback to launchApp,
 * which asks the package manager for that app's launch intent.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.share.adapter.CommunityListViewAdapter;
import net.telrevan.aimee.share.db.CommunityContentShareTable;
import net.telrevan.aimee.share.view.HShareListview;
import net.telrevan.aimee.share.view.ViewInfo;
import net.telrevan.aimee.utils.Print;

/**
 * 输入键盘选择提示框
 */
public class KeyBoardSelectedTipDialog extends AlertDialog {


    private Context context;
    private final String tag = "KeyBoardSelectedTipDialog";

    private ImageView gifImage;
    private HShareListview shareList;

    public KeyBoardSelectedTipDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // findViewById on the dialog works only after setContentView, which is why this runs from
        // onCreate and not from the constructor.
        gifImage = findViewById(R.id.key_tip_dialog_gif_image);
        shareList = findViewById(R.id.key_tip_dialog_share_list);
        shareList.setGridColumnNums(4);
        // Fills the grid with entries for the usekeyboard share type.
        shareList.showList(CommunityContentShareTable.shareTYPE.usekeyboard.toString(), true);
        shareList.setOnClickHListViewListener(new HShareListview.onClickEvent() {
            @Override
            public void onItemClicked(AdapterView<?> parentView, View childView, int position, long id, ViewInfo item, CommunityListViewAdapter communityListViewAdapter) {
                launchApp(item);
            }
        });
    }

    /**
     * Launches the package named by the tapped item's platform; failures are logged under the tag
     * instead of propagating.
     */
    private void launchApp(ViewInfo info) {
        String packageName = info.getPlatform().getPackageName();
        try {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry. The resulting startActivity failure lands in the catch below.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            Print.logDebug(tag, e.getMessage(), "无法跳转到该应用！");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_tip_dialog);
        // A tap outside the dialog closes it; nothing else in this class dismisses it.
        setCanceledOnTouchOutside(true);
        initViews();
    }

}
