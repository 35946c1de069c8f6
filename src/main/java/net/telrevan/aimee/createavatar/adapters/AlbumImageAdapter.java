/*
 * Binds a grid of album photos, choosing between on-device files and remote images by the static
 * AlbumImageActivity.albumType. For device photos, getView looks the path up in an LRU memory
 * cache built by setPhotos; on a miss it starts the cell's NativeImageLoader, whose callback finds
 * the cell by its tag, rotates the picture by its recorded degree and fills the cache. Remote
 * cells load through CachedImageView. Once an image arrives, a remote cell gets a click handler
 * that hands the listener a local file path, downloading the image first when no file exists.
 * cancelLoading stops every recorded loader and empties the cache.
 */
package net.telrevan.aimee.createavatar.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.image.ImageCacher;
import net.telrevan.aimee.cache.operator.CacheViewOperator;
import net.telrevan.aimee.cache.view.CachedImageView;
import net.telrevan.aimee.cache.view.ImageDownloader;
import net.telrevan.aimee.createavatar.AlbumBean;
import net.telrevan.aimee.createavatar.IClickListener;
import net.telrevan.aimee.createavatar.activities.AlbumImageActivity;
import net.telrevan.aimee.createavatar.view.NativeImageLoader;
import net.telrevan.aimee.utils.BitmapUtils;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.mshare.enties.PhotoInfo;

public class AlbumImageAdapter extends BaseAdapter {
	public class ViewHolder {
		public NativeImageLoader loader;
		public CachedImageView image;
	}

	protected LayoutInflater inflater;
	private List<PhotoInfo> photos;
	/**
	 * Shared target size for every loader, set again on each new cell inflation to the cell side
	 * minus 20 pixels in each dimension.
	 */
	private Point placeholderSize = new Point(0, 0);
	/**
	 * Collects each loader started on a cache miss so cancelLoading can stop them; a cell's loader
	 * is added again on every miss, so it may appear more than once.
	 */
	private ArrayList<NativeImageLoader> loaders = new ArrayList<NativeImageLoader>();
	private LruCache<String, Bitmap> memoryCache;
	private GridView gridView;
	Activity activity;
	IClickListener clickListener = null;

	public AlbumImageAdapter(Activity activity, GridView gridView) {
		this.gridView = gridView;
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	/**
	 * Budgets one eighth of the maximum heap, counted in kilobytes, and charges each bitmap its
	 * byte size in whole kilobytes. With a 256 MB heap the limit is 32768 KB, and a 200x200
	 * ARGB_8888 bitmap (800 bytes per row) costs 156 KB; bitmaps under 1 KB are charged 0.
	 */
	private void initCache() {
		long maxMemory = Runtime.getRuntime().maxMemory();
		int cacheSize = (int) (maxMemory / 1024) / 8;

		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return (value.getRowBytes() * value.getHeight())
						/ (1024);
			}
		};
	}

	private void clearCache() {
		if (memoryCache != null) {
			if (memoryCache.size() > 0) {
				memoryCache.evictAll();
			}
		}
	}

	/**
	 * Cancels every loader in the list, then evicts the cache; the list itself is kept.
	 */
	public void cancelLoading() {
		for (NativeImageLoader loader : loaders) {
			loader.cancel();
		}
		clearCache();
	}

	@Override
	public int getCount() {
		return photos != null ? photos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.album_grid_item, parent,
					false);
			holder = new ViewHolder();

			holder.image = (CachedImageView) convertView
					.findViewById(R.id.child_image);

			// Cell side is the screen width less the dip offset, split into four columns: with a
			// width of 1080 and an offset of 60 px this gives 255, so loaders target 235x235.
			int size = (ScreenConstants.getScreenWidth() - activity
					.getResources().getDimensionPixelOffset(
							R.dimen.dimen_25_dip)) / 4;
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.height = size;
			holder.image.setLayoutParams(params);

			placeholderSize.set(size - 20, size - 20);
			convertView.setTag(holder);
			holder.loader = new NativeImageLoader();
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled cell shows the placeholder first so its previous photo does not linger
			// while the new one loads.
			holder.image.setImageResource(R.drawable.public_bg);
		}

		// Positions past the end of the list return the cell blank.
		if (photos.size() <= position) {
			return convertView;
		}

		if (AlbumImageActivity.albumType == AlbumBean.AlbumType.PHONE) {
			final String photoName = photos.get(position).photoName;
			// The path is stored as the view tag, and the load callback looks the view up by this
			// tag, so a result reaches only a cell still showing that path.
			holder.image.setTag(photoName);
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (clickListener != null)
						clickListener.onItemClick(view, photoName);
				}
			});
			// Stops any load still pending for what this cell showed before.
			holder.loader.cancel();

			// memoryCache exists only after setPhotos, so setPhotos must run before device rows
			// are bound.
			Bitmap bitmap = memoryCache.get(photoName);
			if (bitmap != null) {
				// The rotation is worked out again on each hit: at 90 degrees a 300x200 bitmap is
				// redrawn around its centre as 200x300.
				int rotation = BitmapUtils.readPictureDegree(photoName);
				if (rotation != 0) {
					int bitmapWidth = bitmap.getWidth();
					int bitmapHeight = bitmap.getHeight();

					Matrix matrix = new Matrix();
					matrix.postRotate(rotation, bitmapWidth / 2,
							bitmapHeight / 2);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
							bitmapHeight, matrix, true);
				}
				if (bitmap != null) {
					holder.image.setImageBitmap(bitmap);
				}
			} else {

				final ViewHolder cachedHolder = holder;

				holder.loader.load(false, photoName, placeholderSize,
						new NativeImageLoader.NativeImageCallBack() {

							@Override
							public void onBitmapLoaded(Bitmap bitmap,
									String sdcard) {
								// The cache keeps the decoded bitmap as loaded; rotation is applied on display.
								Bitmap original = bitmap;
								ImageView imageView = (ImageView) gridView
										.findViewWithTag(sdcard);
								// If decoding gave nothing or no cell carries this tag any more,
								// the holder's image goes back to the placeholder.
								if ((bitmap == null) || (imageView == null)) {
									cachedHolder.image
											.setImageResource(R.drawable.public_bg);
								} else {

									int rotation = BitmapUtils
											.readPictureDegree(sdcard);
									if (rotation != 0) {
										int bitmapWidth = bitmap.getWidth();
										int bitmapHeight = bitmap.getHeight();

										Matrix matrix = new Matrix();
										matrix.postRotate(rotation,
												bitmapWidth / 2,
												bitmapHeight / 2);
										bitmap = Bitmap.createBitmap(bitmap, 0,
												0, bitmapWidth, bitmapHeight,
												matrix, true);
									}
									if (bitmap != null) {
										imageView.setImageBitmap(bitmap);
									}
								}
								// Stores the unrotated bitmap under its path only when no entry
								// exists yet, so an existing entry is not replaced.
								if (memoryCache.get(sdcard) == null) {
									if (original != null)
										if (memoryCache != null) {
											memoryCache.put(sdcard, original);
										}
								}
							}
						});
				loaders.add(holder.loader);
				// The placeholder stays until the callback above supplies the bitmap.
				holder.image.setImageResource(R.drawable.public_bg);
			}
		} else {
			final String imageId = photos.get(position).photoId;
			final String imageurl = photos.get(position).photoUrl;

			final ViewHolder finalHolder = holder;
			// Remote photos are fetched by id; the URL is used only to resolve a local file when
			// the cell is tapped.
			holder.image.loadImage(imageId, R.drawable.public_bg,
					new CacheViewOperator.CachedImageViewBitmapListener() {

						@Override
						public void onFinished(boolean showDefaultImage,
								Bitmap bitmap) {
							// Tapping is enabled only once an image has loaded.
							if (bitmap != null) {
								final ImageCacher cacher = ImageCacher
										.getInstance(
												ImageCacher.CACHER_TYPE.IMAGE_VIEW,
												activity);
								finalHolder.image
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												if (clickListener != null) {
													String filePath = cacher
															.getFilePath(imageurl);
													// With no file for the URL yet, the image is
													// downloaded behind a loading dialog, and the
													// listener gets the path only if the download
													// returns a bitmap.
													if (filePath != null) {
														clickListener
																.onItemClick(
																		view,
																		filePath);
													} else {
														new ImageDownloader(
																imageurl,
																new ImageDownloader.OnImageDownloadListener() {
																	@Override
																	public void bitmapDownloaded(
																			String bitmapUrl,
																			Bitmap bitmap) {
																		UIUtil.getInstance()
																				.dismissDialog();
																		if (bitmap != null) {
																			clickListener
																					.onItemClick(
																							view,
																							cacher.getFilePath(imageurl));
																		}
																	}
																}, cacher)
																.startDownload();
														// The dialog is shown after the download starts and
														// is dismissed in the download callback whether or
														// not a bitmap came back.
														UIUtil.getInstance()
																.showLoading(
																		activity,
																		null);
													}
												}
											}
										});

							} else {
								// Without an image the cell is not clickable.
								finalHolder.image
										.setOnClickListener(null);
							}
						}
					});
		}
		return convertView;
	}

	/**
	 * Each call builds a fresh cache, so bitmaps cached for the previous list are no longer looked
	 * up.
	 */
	public void setPhotos(List<PhotoInfo> photos) {
		this.photos = photos;
		initCache();
	}

	public void setClickListener(IClickListener onClickListener) {
		this.clickListener = onClickListener;
	}
}
