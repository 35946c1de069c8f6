/*
 * Shows a contact-info screen with a text field: the back button closes the screen, and the save
 * button runs updateData and then closes it.
 */
package net.telrevan.aimee.set.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telrevan.aimee.R;
import net.telrevan.common.activity.BaseActivity;

public class ContactsActivity extends BaseActivity {
    TextView backButton;
    RelativeLayout header;
    ImageView sureButton;
    EditText userReplyContentEdit;
    int headerHeight;

    int headerPaddingOriginal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.umeng_fb_activity_contacts);

        // Must run after setContentView, because the findViewById lookups need the inflated
        // layout.
        initView();
    }

    private void initView() {
        userReplyContentEdit = (EditText) this.findViewById(R.id.umeng_fb_contact_info);
        backButton = (TextView) this.findViewById(R.id.umeng_fb_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsActivity.this.finish();
            }
        });

        sureButton = (ImageView) this.findViewById(R.id.umeng_fb_save);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateData runs before finish, while the text field and activity are still live.
                updateData();
                finish();
            }
        });
    }

    private void updateData() {


    }
}
