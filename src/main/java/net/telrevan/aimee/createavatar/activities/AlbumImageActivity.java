/*
 * Shows one phone folder's photos in a grid and turns a tap into either a returned path or a
 * compressed copy opened in AdjustActivity. The caller fills the static photoList and albumType
 * before starting it, and passes phone, FROME_TYPE and BUNDLE_PARAM_TITLE as extras. A tap reaches
 * returnOrCompress through the adapter's IClickListener. For FROME_TYPE 2 or 5 the path goes back
 * as the "path" result extra. Otherwise compressImages runs Luban on an io thread and opens
 * AdjustActivity on the main thread, and its subscription lives in disposables from onCreate until
 * onDestroy.
 */
package net.telrevan.aimee.createavatar.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.camera.activity.AdjustActivity;
import net.telrevan.aimee.createavatar.AlbumBean;
import net.telrevan.aimee.createavatar.IClickListener;
import net.telrevan.aimee.createavatar.adapters.AlbumImageAdapter;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.view.CustomToolbar;
import net.telrevan.mshare.enties.PhotoInfo;

import top.zibin.luban.Luban;

public class AlbumImageActivity extends BaseActivity {

    /**
     * Static hand-off from the launching screen: AlbumListActivity assigns the tapped folder's
     * photos here just before starting this activity, and initAdapter reads it in onCreate, so it
     * must be set first.
     */
    public static List<PhotoInfo> photoList;

    public static AlbumBean.AlbumType albumType;

    private GridView gridView;

    private ArrayList<String> selectedPaths = new ArrayList<>();

    private String phone = null;

    private CustomToolbar toolbar;

    private AlbumImageAdapter adapter;

    /**
     * Value of the FROME_TYPE extra, 0 when absent; 2 and 5 make a tap return the path instead of
     * compressing it.
     */
    private int fromType;
    /**
     * Wraps the single tapped path in a one-element list of file Uris, the input form
     * compressImages hands to Luban.
     */
    private List<Uri> assetsToUri(String path) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(new File(path)));
        return uris;
    }
        //返回还是需要压缩
    private void returnOrCompress(String path) {
        // Branches 5 and 2 behave the same: the raw path goes back as a RESULT_OK "path" extra,
        // which AlbumListActivity forwards from its onActivityResult for request 101.
        if (fromType == 5) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        }else if(fromType==2){
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        }
        else {
            // Any other FROME_TYPE, including the default 0, compresses the file, with the
            // original path as the fallback if compression fails or yields an empty path.
            compressImages(assetsToUri(path),false,path);
        }
    }

    /**
     * Starts AdjustActivity without finishing this screen, so the grid stays beneath it; phone is
     * copied only when one was received.
     */
    private void openAdjustActivity(String path) {
        Intent intent = new Intent(context, AdjustActivity.class);
        if (phone != null) {
            intent.putExtra("phone", phone);
        }
        intent.putExtra("path", path);
        startActivity(intent);
    }

    private void initAdapter() {
        adapter = new AlbumImageAdapter(this, gridView);
        gridView.setAdapter(adapter);

        adapter.setPhotos(photoList);
        adapter.notifyDataSetChanged();
        adapter.setClickListener(new IClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                if (selectedPaths == null) {
                    return;
                }
                String path = (String) object;
                returnOrCompress(path);
            }
        });
    }

    @Override
    public void finish() {
        // Stops the adapter's pending image loading, then drops the adapter and grid references
        // before closing.
        if (adapter != null) adapter.cancelLoading();
        adapter = null;
        gridView = null;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.album_grid_layout);
        disposables = new CompositeDisposable();
        phone = getIntent().getStringExtra("phone");
        fromType = getIntent().getIntExtra("FROME_TYPE", 0);

        gridView = (GridView) findViewById(R.id.main_gridview);
        toolbar = (CustomToolbar) findViewById(R.id.rl_head_title);

        String title = getIntent().getStringExtra("BUNDLE_PARAM_TITLE");
        toolbar.setTitle(title);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        toolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setRightViewListener() {
                finish();
            }

            @Override
            public void setRightViewShareListener() {

            }

            @Override
            public void setLeftViewListener() {
                finish();
            }
        });

        initAdapter();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here disposes a compression still in flight, so it never reaches
        // openAdjustActivity after the activity is destroyed.
        disposables.clear();

    }
    private CompositeDisposable disposables;

    /**
     * Compresses the images with Luban into the folder from getPath(). For each resulting file it
     * opens AdjustActivity, and it uses defaultPath when a file's absolute path is empty or the
     * compression fails.
     */
    private <T> void compressImages(List<T> photoList, final boolean showloading,final String defaultPath) {


        // Luban's get() compresses synchronously, so the first observeOn moves the map onto the io
        // scheduler, and the second brings the files back to the main thread before any activity
        // starts.
        disposables.add(Flowable.just(photoList)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<T> list) throws Exception {
                        return Luban.with(AlbumImageActivity.this)
                                .setTargetDir(getPath())
                                .load(list)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On failure the untouched original is opened instead; onErrorResumeNext
                        // then ends the stream empty, so the subscriber, which has no error
                        // callback, never receives the error.
                        openAdjustActivity(defaultPath);
                    }
                })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(@NonNull List<File> files) {
                        // Each returned file opens its own AdjustActivity; with the one-Uri list
                        // from assetsToUri that is normally one launch.
                        for (File file : files) {
                            if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                                openAdjustActivity(file.getAbsolutePath());
                            } else {
                                openAdjustActivity(defaultPath);
                            }
                        }
                    }
                })
        );
    }

    private String getPath() {
        // Builds <external files dir>/Compress/image/ and creates it if needed; mkdirs returns
        // false when the folder already exists, and that result is ignored, so the same path is
        // returned either way.
        String path = context.getExternalFilesDir(null) + "/Compress/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }


}
