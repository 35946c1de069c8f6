package net.telrevan.aimee.aadbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raltanor.cache.CacheTablePackaging;

import net.telrevan.aimee.aadbs.entity.DMFavorateEmoticon;
import net.telrevan.aimee.set.operators.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBManageTest {

    @Test
    public void favouriteIsListedOnceThenRemoved() {
        DBManage db = DBManage.INSTANCE;
        int user = UserInfoManager.instance().getUserIntId();
        DMFavorateEmoticon fav = new DMFavorateEmoticon();
        fav.setUserId(user);
        fav.setResourceCode("e100");

        assertTrue(db.addFavorateEmoticon(fav));
        assertFalse("a second add is refused", db.addFavorateEmoticon(fav));
        assertTrue(db.isEmoticonFavorite("e100"));
        assertEquals(1, db.getFavorateEmoticons(user).size());

        db.deleteFavorateEmoticon("e100");
        assertFalse(db.isEmoticonFavorite("e100"));
        assertEquals(0, db.getFavorateEmoticons(user).size());
    }

    @Test
    public void theFileCacheTableFindsNoRowForAKeyNeverStored() {
        assertNull(new CacheTablePackaging().find("head.png", 1));
    }
}
