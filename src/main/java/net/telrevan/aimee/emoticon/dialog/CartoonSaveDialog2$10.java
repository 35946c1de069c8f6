/*
 * Path-loading callback that ignores the list of strings it receives and returns null.
 */
package net.telrevan.aimee.emoticon.dialog;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class CartoonSaveDialog2$10 implements Function1<ArrayList<String>, Unit> {
    @Override
    public Unit invoke(ArrayList<String> strings) {
        return null;
    }
}
