/*
 * Shared item-click callback that hands over the clicked view and its data object.
 */
package net.telrevan.aimee.createavatar;

import android.view.View;

//统一接口ItemClickListener
public interface IClickListener {
    public void onItemClick(View view,Object data);
}
