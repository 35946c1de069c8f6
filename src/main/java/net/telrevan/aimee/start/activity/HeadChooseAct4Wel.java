/*
 * Shows HeadManager's star faces in a three-column grid and, when one is tapped, returns its
 * headUID to the caller as the "head" extra with RESULT_OK.
 */
package net.telrevan.aimee.start.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.renders.local.HeadInfoBean;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.view.CustomToolbar;

public class HeadChooseAct4Wel extends BaseActivity {

    RecyclerView headRecyclerView;
    GridLayoutManager gridLayoutManager;
    WelHeadChooseAdater adapter;


    /**
     * Must run after setContentView because it looks up views by id. The toolbar's left action
     * finishes without setting a result, so the caller gets RESULT_CANCELED.
     */
    void initViews(){
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.head_toolbar);
        toolbar.setTitleListener(
                new CustomToolbar.TitleOnClickListener() {
                    @Override
                    public void setLeftViewListener() {
                        finish();
                    }

                    @Override
                    public void setRightViewListener() {

                    }

                    @Override
                    public void setRightViewShareListener() {

                    }
                });

        headRecyclerView = (RecyclerView) findViewById(R.id.headlistview);
        gridLayoutManager = new GridLayoutManager(this, 3);
        headRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter reports each tapped item back through onHeadSelected.
        adapter = new WelHeadChooseAdater(this, HeadManager.getInstance().getStarFaces(this), new WelHeadChooseAdater.HeadClickLister() {
            // 回调
            @Override
            public void onClickAt(HeadInfoBean mBean) {
                onHeadSelected(mBean);
            }
        });
        headRecyclerView.setAdapter(adapter);
    }

    /**
     * The result is set before finish() so it reaches the activity that started this one for a
     * result.
     */
    void onHeadSelected(HeadInfoBean mBean){
        Intent intent = new Intent();
        intent.putExtra("head", mBean.headUID);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.headchooseact4wel);
        initViews();
    }
}
