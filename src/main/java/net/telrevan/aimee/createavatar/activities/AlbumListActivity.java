/*
 * Lists photo albums, routes a tap on one to the next screen, and passes a picked image path back
 * to its own caller. Launched through start(), it receives a ready list of Facebook album entries
 * in BUNDLE_PARAM. Launched without that list, it scans MediaStore on a background handler and
 * groups image paths by parent folder name into photosByFolder; the main-thread handler then
 * builds the album list. A phone album opens AlbumImageActivity for request 101 after filling that
 * class's static fields, and a returned path is forwarded as this activity's result. Closing goes
 * through closeAlbumFlow, which also finishes open grid and search screens.
 */
package net.telrevan.aimee.createavatar.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.FacebookSdk;
import com.raltanor.utils.MCThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.createavatar.AlbumBean;
import net.telrevan.aimee.createavatar.PhotoInfoComparator;
import net.telrevan.aimee.createavatar.adapters.AlbumListAdapter;
import net.telrevan.aimee.start.PopUpSelectGenderDialog;
import net.telrevan.aimee.utils.NotProguard;
import net.telrevan.aimee.utils.PermissionHelper;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.listener.OnEnterFunctionListener;
import net.telrevan.common.view.CustomToolbar;
import net.telrevan.mshare.enties.PhotoInfo;

public class AlbumListActivity extends BaseActivity {

    private CustomToolbar toolbar;


    private String userId;

    private String userName;

    /**
     * FROME_TYPE extra, 0 when absent; forwarded to AlbumImageActivity, and value 1 makes closing
     * show the gender dialog first.
     */
    int fromType = 0;

    private ProgressDialog loadingDialog;

    /**
     * Local images keyed only by the name of their parent folder, so /a/Camera and /b/Camera fall
     * into one group; filled on the background task, then read by the handler and by album taps.
     */
    private Map<String, ArrayList<PhotoInfo>> photosByFolder = new HashMap<>();

    /**
     * The list the ListView shows; item taps index into it by position, so it must be the same
     * list given to the adapter.
     */
    private ArrayList<AlbumBean> albums = new ArrayList<>();

    /**
     * Every image path read from MediaStore, in DATE_MODIFIED order, before grouping.
     */
    private List<String> allPaths = new ArrayList<>();

    private ListView listView = null;

    private AlbumListAdapter adapter = null;

    private String phone = null;

    /**
     * Builds the Facebook album menu: a friends entry only when userId is null, then tagged,
     * profiles, uploads and albums entries, in that order. Any exception while building or
     * launching is printed and swallowed.
     */
    public static void start(Context context, String userId, String userName, String phone) {
        try {
            Intent intent = new Intent(context, AlbumListActivity.class);
            if (phone != null) {
                intent.putExtra("phone", phone);
            }

            ArrayList<AlbumBean> albums = new ArrayList<>();

            if (userId == null) {
                AlbumBean friends = new AlbumBean();
                friends.albumType = AlbumBean.AlbumType.FACEBOOK_FRIENDS;
                friends.albumName = context.getResources().getString(R.string.album_title_friends);
                albums.add(friends);
            }

            AlbumBean tagged = new AlbumBean();
            tagged.albumType = AlbumBean.AlbumType.FACEBOOK_PHOTO_TAGGED;
            tagged.albumName = context.getResources().getString(R.string.album_title_tagged);
            albums.add(tagged);

            AlbumBean profile = new AlbumBean();
            profile.albumType = AlbumBean.AlbumType.FACEBOOK_PROFILES;
            profile.albumName = context.getResources().getString(R.string.album_title_profiles);
            albums.add(profile);

            AlbumBean uploaded = new AlbumBean();
            uploaded.albumType = AlbumBean.AlbumType.FACEBOOK_UPLOADS;
            uploaded.albumName = context.getResources().getString(R.string.album_title_uploaded);
            albums.add(uploaded);


            AlbumBean albums_phone = new AlbumBean();
            albums_phone.albumType = AlbumBean.AlbumType.FACEBOOK_ALBUMS;
            albums_phone.albumName = context.getResources().getString(R.string.album_title_albums);
            albums.add(albums_phone);


            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("BUNDLE_PARAM", albums);
            bundle.putString("BUNDLE_PARAM_USERID", userId);
            bundle.putString("BUNDLE_PARAM_USERNAME", userName);

            // With a userId the title is the album_title_ones_albums format string filled with
            // userName; without one it is the fixed "Facebook".
            if (userId != null) {
                String title = String.format(Locale.getDefault(), context.getResources().getString(R.string.album_title_ones_albums), userName);
                bundle.putString("BUNDLE_PARAM_TITLE", title);
            } else {
                bundle.putString("BUNDLE_PARAM_TITLE", "Facebook");
            }

            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void closeAlbumFlow(boolean isback) {
        // Finishes every open AlbumImageActivity or AlbumSearchActivity in the application's
        // activity list, so the whole picking flow closes together.
        for (Activity activity : CrashApplicationLike.activityList) {
            if (activity instanceof AlbumImageActivity ||
                    activity instanceof AlbumSearchActivity
                    ) {
                activity.finish();
            }
        }

        // For FROME_TYPE 1 this screen finishes only once the gender dialog's enter callback
        // fires; any other value finishes at once.
        if (fromType == 1) {
            PopUpSelectGenderDialog dialog = new PopUpSelectGenderDialog();//生成dialog
            dialog.show(context, true, true, new OnEnterFunctionListener() {
                @Override
                public void onEnterFunction() {
                    finish();
                }
            });

        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs the same close path as the toolbar buttons, so the dialog for FROME_TYPE 1
        // still appears.
        closeAlbumFlow(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.album_list_layout);

        phone = getIntent().getStringExtra("phone");


        try {
            fromType = getIntent().getIntExtra("FROME_TYPE", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        FacebookSdk.sdkInitialize(this);

        listView = (ListView) findViewById(R.id.imagescan_listview);
        toolbar = (CustomToolbar) findViewById(R.id.rl_head_title);

        // Placeholder title; both branches below replace it.
        toolbar.setTitle(R.string.community_add_comment_album);


        String ttt = null;
        ArrayList<AlbumBean> albums = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            albums = bundle.getParcelableArrayList("BUNDLE_PARAM");
            userId = bundle.getString("BUNDLE_PARAM_USERID");
            userName = bundle.getString("BUNDLE_PARAM_USERNAME");

            ttt = bundle.getString("BUNDLE_PARAM_TITLE");
        }


        // No BUNDLE_PARAM means a phone-album launch: local folders are scanned, and the adapter
        // is set later by the handler rather than here.
        if (albums == null) {

            loadLocalAlbums();

            toolbar.setTitle(R.string.album_title_mobile);
        } else {

            toolbar.setTitle(ttt);
            // Field and adapter share this one list so tap positions line up.
            this.albums = albums;
            adapter = new AlbumListAdapter(AlbumListActivity.this, albums, listView);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The static albumType is written for every album kind before branching, so
                // AlbumImageActivity always sees the last tapped type.
                AlbumBean albumBean = AlbumListActivity.this.albums.get(position);
                AlbumBean.AlbumType albumType = albumBean.albumType;
                AlbumImageActivity.albumType = albumType;

                // Phone albums look up their photos by albumName, which buildAlbumBeans set to the
                // folder key; the list travels through AlbumImageActivity's static field, not the
                // intent.
                if (albumType == AlbumBean.AlbumType.PHONE) {
                    String key = albumBean.albumName;
                    List<PhotoInfo> photos = photosByFolder.get(key);
                    Intent intent = new Intent(AlbumListActivity.this, AlbumImageActivity.class);
                    if (phone != null) {
                        intent.putExtra("phone", phone);
                    }

                    intent.putExtra("FROME_TYPE", fromType);

                    AlbumImageActivity.photoList = photos;
                    intent.putExtra("BUNDLE_PARAM_TITLE", context.getResources().getString(R.string.album_title_mobile));
                    // Request code 101 is the one onActivityResult waits for to forward the chosen
                    // path.
                    startActivityForResult(intent, 101);
                } else if ((albumType == AlbumBean.AlbumType.FACEBOOK) ||
                        (albumType == AlbumBean.AlbumType.FACEBOOK_PROFILES) ||
                        (albumType == AlbumBean.AlbumType.FACEBOOK_UPLOADS) ||
                        (albumType == AlbumBean.AlbumType.FACEBOOK_ALUBM_ITEMS) ||
                        (albumType == AlbumBean.AlbumType.FACEBOOK_PHOTO_TAGGED) ||
                        (albumType == AlbumBean.AlbumType.FACEBOOK_ALBUMS)) {

                } else if (albumType == AlbumBean.AlbumType.FACEBOOK_FRIENDS) {
                    // The friends entry opens the search screen without waiting for a result;
                    // picking a friend there calls start() with that friend's id, which opens
                    // another album list.
                    Intent intent = new Intent(AlbumListActivity.this, AlbumSearchActivity.class);
                    if (phone != null) {
                        intent.putExtra("phone", phone);
                    }
                    startActivity(intent);
                }

            }
        });
        toolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {


            @Override
            public void setRightViewListener() {

                closeAlbumFlow(true);

            }

            @Override
            public void setRightViewShareListener() {

            }

            @Override
            public void setLeftViewListener() {
                closeAlbumFlow(false);
            }
        });
    }


    private void loadLocalAlbums() {
            // On Marshmallow or later, when the PermissionHelper check passes, storage permission
            // is requested and the scan stops here; it restarts from permissionCallback.onGranted
            // once the request result arrives.
            if (PermissionHelper.getInstance().isMarshmallowOrLater()) {
                if (PermissionHelper.isPermissionGranted(AlbumListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionHelper.getInstance().requestStoragePermission(AlbumListActivity.this);
                    return;
                }
            }

        String str = Environment.getExternalStorageState();
        // Without mounted external storage nothing is scanned and no loading dialog appears, so
        // the list stays empty.
        if (!str.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        // The dialog stays up until the handler receives message 1, which the background task
        // sends on both success and failure.
        loadingDialog = ProgressDialog.show(AlbumListActivity.this, null,
                getResources().getString(R.string.loading_load));

        // Query and grouping are posted to MCThreadManager's async handler; results reach the UI
        // only through the handler message sent at the end.
        MCThreadManager.getAsyncThreadHandler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                    ContentResolver mContentResolver = getContentResolver();
                    // Selects JPEG, PNG and GIF rows and orders them by DATE_MODIFIED with SQL's
                    // default ascending order.
                    Cursor mCursor = mContentResolver.query(mImageUri, null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED);

                    while (mCursor != null && mCursor.moveToNext()) {
                        // 获取图片的路径
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        allPaths.add(path);
                    }
                    // A null cursor from the resolver simply yields no paths; a non-null one is
                    // closed after the read loop.
                    if (mCursor != null) {
                        mCursor.close();
                    }

                    for (String path : allPaths) {
                        File file = new File(path);
                        // A path with no parent directory has no folder name to group under, so it
                        // is skipped.
                        if (file.getParentFile() == null) {
                            continue;
                        }
                        // Example: /sdcard/DCIM/Camera/a.jpg gives key "Camera"; a later b.jpg in
                        // the same folder is appended to that key's list instead of starting a new
                        // one.
                        String tempKey = file.getParentFile().getName();
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.photoName = path;
                        if (!photosByFolder.containsKey(tempKey)) {
                            ArrayList<PhotoInfo> nPhotos = new ArrayList<>();
                            nPhotos.add(photoInfo);
                            photosByFolder.put(tempKey, nPhotos);
                        } else {
                            ArrayList<PhotoInfo> tPhotos = photosByFolder.get(tempKey);
                            tPhotos.add(photoInfo);
                        }
                    }

                    // Message 1 goes out from both the success and the catch branch, so the
                    // loading dialog is dismissed even when the query throws.
                    handler.sendEmptyMessage(1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.sendEmptyMessage(1);
                }

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    // A failure while dismissing is printed and ignored so the album list is still
                    // built.
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // With no folders found the adapter is never set, leaving the list blank.
                if (photosByFolder.size() != 0) {
                    albums = buildAlbumBeans(photosByFolder);
                    adapter = new AlbumListAdapter(AlbumListActivity.this, albums, listView);
                    listView.setAdapter(adapter);
                }
            }

        }

    };

    /**
     * Turns each folder group into an AlbumBean; it returns null for an empty map, which the
     * handler never passes because it checks size first.
     */
    private ArrayList<AlbumBean> buildAlbumBeans(Map<String, ArrayList<PhotoInfo>> photosByFolder) {
        if (photosByFolder.size() == 0) return null;

        ArrayList<AlbumBean> albums = new ArrayList<>();
        // Iteration follows HashMap order, so albums appear in no particular order of name or
        // date.
        for (Map.Entry<String, ArrayList<PhotoInfo>> entry : photosByFolder.entrySet()) {
            AlbumBean albumBean = new AlbumBean();

            String key = entry.getKey();
            List<PhotoInfo> value = entry.getValue();

            albumBean.albumName = key;
            albumBean.photoCount = value.size();

            // The sort decides which photo comes first; that photo's path becomes albumId and its
            // file's lastModified becomes dateTaken. It reorders the list held in photosByFolder,
            // so AlbumImageActivity later receives the photos in this order.
            Collections.sort(value, new PhotoInfoComparator());
            // A group with no photos produces no album.
            if (!value.isEmpty()) {
                File file = new File(value.get(0).photoName);
                albumBean.albumId = file.getPath();
                albumBean.dateTaken = file.lastModified();
                albums.add(albumBean);
            }
        }

        return albums;
    }




    /**
     * A grant reruns the scan; a denial leaves the list empty with nothing shown.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            loadLocalAlbums();
        }

        @Override
        public void onDenied() {
        }
    };


    @NotProguard
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to PermissionHelper, which chooses which callback method to
        // call.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults, permissionCallback);
    }


    @Override
    public void finish() {
        // Stops the adapter's pending loading before the screen closes.
        if (adapter != null) adapter.cancelLoading();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the grid's result for request 101 is handled: its "path" extra is copied into this
        // activity's own RESULT_OK result and the screen finishes, passing the chosen image up one
        // more level.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            String tt = data.getStringExtra("path");
            Intent intent = new Intent();
            intent.putExtra("path", tt);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }


}
