package net.telrevan.aimee;

import static org.robolectric.util.reflector.Reflector.reflector;

import net.telrevan.aimee.utils.SignCheckUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The signature check as on a phone that has the app's own signature, for a test that sets {@link #signed} where the
 * failure path's clean-up would stop its job (it empties the image cache, as under the remix editor). Otherwise the
 * app's own check runs, and its failure path under the host. Named in robolectric.properties, so all tests share one
 * sandbox.
 */
@Implements(SignCheckUtil.class)
public class ShadowSignCheckUtil {
    public static boolean signed;

    @Implementation
    protected static void verifySignature() {
        if (!signed) reflector(Check.class).verifySignature();
    }

    @ForType(SignCheckUtil.class)
    interface Check {
        @Static
        @Direct
        void verifySignature();
    }
}
