/*
 * Holds two static values: the render client provider taken from MCRenderClientProvider and a copy
 * folder path built under Util.rootDirPath.
 */
package net.telrevan.aimee.utils;

import com.raltanor.renders.BaseClientProvider;

import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;

public class FileTestUtil {
    private static BaseClientProvider renderClientProvider = MCRenderClientProvider.renderClientProvider;
    /**
     * Concatenated once at class initialization, so a later change to Util.rootDirPath does not
     * alter this path.
     */
    public static final String starFaceCopyPath = Util.rootDirPath + "starfacecopy/";
}
