package net.telrevan.aimee.dressing.view;

import com.raltanor.utils.bases.ScreenConstants;

public class MoveView {
    private int screenWidth = ScreenConstants.getScreenWidth();
}
