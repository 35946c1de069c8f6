package net.telrevan.aimee.aadbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raltanor.cache.CacheTablePackaging;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.utils.FileDownloader;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.aa_avator_sync.ZipUtils;
import net.telrevan.aimee.aadbs.entity.DMFavorateEmoticon;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.set.operators.UserInfoManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DBManageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void favouriteIsListedOnceThenRemoved() {
        DBManage db = DBManage.INSTANCE;
        // The same user id is later passed to getFavorateEmoticons, so the count checks only this
        // user's rows.
        int user = UserInfoManager.instance().getUserIntId();
        DMFavorateEmoticon fav = new DMFavorateEmoticon();
        fav.setUserId(user);
        fav.setResourceCode("e100");

        assertTrue(db.addFavorateEmoticon(fav));
        // Adding the same object again must fail, which is why the count below is exactly 1 and
        // not 2.
        assertFalse("a second add is refused", db.addFavorateEmoticon(fav));
        assertTrue(db.isEmoticonFavorite("e100"));
        assertEquals(1, db.getFavorateEmoticons(user).size());

        // Deletion and the favourite check both take only the resource code, with no user id.
        db.deleteFavorateEmoticon("e100");
        assertFalse(db.isEmoticonFavorite("e100"));
        assertEquals(0, db.getFavorateEmoticons(user).size());
    }

    @Test
    public void theFileCacheTableFindsNoRowForAKeyNeverStored() {
        assertNull(new CacheTablePackaging().find("head.png", 1));
    }

    @Test
    public void aSyncDownloadThatHasFinishedGivesNoSlowNotice() throws Exception {
        String server = AppRunner.startServer();
        // This is the same cacher that AppRunner.saveHead clears, so the file lands in the
        // emoticon GIF cache.
        FileCacher cacher = FileCacher.getInstance(EmoticonGifCache.class, RuntimeEnvironment.getApplication(), MCClientProvider.instance);
        final String[] path = {null};
        final boolean[] slow = {false};
        new FileDownloader(RuntimeEnvironment.getApplication(), server + "/static/img/quick.png", cacher, true,
                MCClientProvider.instance.getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
            @Override
            public void downloaded(String url, String localUrl) {
                path[0] = localUrl;
            }

            @Override
            public void onDownloadSlow() {
                slow[0] = true;
            }
        }).startDownload();

        // No settle comes between startDownload and this check, so the download must call
        // downloaded before startDownload returns.
        assertNotNull(path[0]);
        // Waits 5.5 seconds so that a slow notice still pending from the finished download would
        // have had time to fire.
        Thread.sleep(5500);
        assertFalse(slow[0]);
    }

    @Test
    public void aZippedFolderKeepsSameNamedFilesOfItsSubfolders() throws Exception {
        File root = tmp.newFolder("pack");
        // Each subfolder gets an x.png with its own bytes ("a" or "b"), so a zip that flattened
        // paths would lose one of the two.
        for (String sub : new String[]{"a", "b"}) {
            new File(root, sub).mkdirs();
            FileOutputStream out = new FileOutputStream(new File(root, sub + "/x.png"));
            out.write(sub.getBytes());
            out.close();
        }
        File zip = new File(tmp.getRoot(), "pack.zip");
        ZipUtils.zipFolder(root.getPath(), zip.getPath());

        File dest = tmp.newFolder("out");
        FileInputStream in = new FileInputStream(zip);
        // The test opens and closes the input stream itself, around the call to unzip.
        ZipUtils.unzip(dest.getPath(), in);
        in.close();
        assertTrue(new File(dest, "a/x.png").isFile());
        assertTrue(new File(dest, "b/x.png").isFile());
    }
}
