/*
 * Four package-private color strings that code outside this package cannot read.
 */
package net.telrevan.aimee.changebody.rpc;

public class ComicSkinColors {

    String FaceColorStr;
    String FaceSkinColorStr;
    String LipColorStr;
    String SkinColorStr;
}
