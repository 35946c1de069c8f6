/*
 * Lists photo albums, sorted by TimeLineComparator when the adapter is built, each row showing a
 * cover and the album name with its photo count. Device albums load their cover from the path in
 * albumId through the row's NativeImageLoader. Other albums use a cached cover, a download of
 * coverPath, or a fixed icon chosen by album type. Each bind cancels the row's earlier loader and
 * downloader before starting new work, and cancelLoading stops all loaders recorded so far.
 */
package net.telrevan.aimee.createavatar.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.image.ImageCacher;
import net.telrevan.aimee.cache.view.ImageDownloader;
import net.telrevan.aimee.createavatar.AlbumBean;
import net.telrevan.aimee.createavatar.AlbumBean.AlbumType;
import net.telrevan.aimee.createavatar.MyImageView;
import net.telrevan.aimee.createavatar.view.NativeImageLoader;
import net.telrevan.aimee.utils.BitmapUtils;

public class AlbumListAdapter extends BaseAdapter {

	public static class ViewHolder {
		public MyImageView image;
		public TextView title;
		public net.telrevan.aimee.cache.view.ImageDownloader downloader;
		public NativeImageLoader loader;
		public View platformLine;
		public View bottomLine;
	}

	protected LayoutInflater inflater;
	private List<AlbumBean> albums;
	/**
	 * Size handed to every NativeImageLoader, updated whenever any row's image is measured; it
	 * stays 0x0 until the first measurement.
	 */
	private Point imageSize = new Point(0, 0);
	private ListView listView;
	/**
	 * Gets the row's loader once per getView call that reaches an album, so it grows with binding
	 * and may hold one loader several times.
	 */
	private ArrayList<NativeImageLoader> loaders = new ArrayList<NativeImageLoader>();

	private Context context;

	public AlbumListAdapter(Context context, ArrayList<AlbumBean> albums,
			ListView listView) {

		this.context = context;
		this.albums = albums;
		this.listView = listView;
		// Sorts the caller's list in place, so positions follow the comparator's order rather than
		// the order passed in.
		Collections.sort(albums, new AlbumBean.TimeLineComparator());
		inflater = LayoutInflater.from(context);
	}

	public void cancelLoading() {
		for (NativeImageLoader loader : loaders) {
			loader.cancel();
		}
	}

	@Override
	public int getCount() {
		// albums must not be null; the constructor has already sorted it.
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 先加载缓存 再将图标修改
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		final ViewHolder finalHolder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.album_list_item, parent,
					false);
			holder.image = (MyImageView) convertView
					.findViewById(R.id.group_image);
			holder.title = (TextView) convertView.findViewById(R.id.group_title);
			holder.platformLine = convertView
					.findViewById(R.id.platform_line);
			holder.bottomLine = convertView
					.findViewById(R.id.item_bottom_line);
			holder.image.setOnMeasureListener(new MyImageView.OnMeasureListener() {
				@Override
				public void onMeasured(int width, int height) {
					imageSize.set(width, height);
				}
			});
			holder.loader = new NativeImageLoader();
			convertView.setTag(holder);
		} else {
			// A recycled row starts from the placeholder before its new cover is chosen.
			holder = (ViewHolder) convertView.getTag();
			holder.image.setImageResource(R.drawable.public_bg);
		}

		finalHolder = holder;

		// Positions past the end return the row unchanged.
		if (albums.size() <= position) {
			return convertView;
		}

		// Both divider lines are reset on every bind because a FACEBOOK_FRIENDS row flips them and
		// its view may be reused.
		holder.platformLine
				.setVisibility(View.GONE);
		holder.bottomLine
				.setVisibility(View.VISIBLE);

		final AlbumBean ab = albums.get(position);

		// The count is appended only when positive: 12 photos add (12) after a space, and zero
		// leaves the title bare.
		String numberStr = "";
		if (ab.photoCount > 0) {
			numberStr = String.format(Locale.getDefault(), " (%d)",
					ab.photoCount);
		}

		if (ab.albumType == AlbumType.PHONE) {
			holder.title.setText(ab.albumName + numberStr);

			// Any pending load or download for the row's previous album is stopped before new work
			// starts.
			holder.loader.cancel();

			if (finalHolder.downloader != null) {
				finalHolder.downloader.cancel();
			}

			// albumId serves as both file path and tag. The callback finds the view by that tag in
			// the list, so a cover is shown only if a row still carries it, rotated by the file's
			// recorded degree.
			finalHolder.image.setTag(ab.albumId);
			finalHolder.loader.load(false, ab.albumId, imageSize,
					new NativeImageLoader.NativeImageCallBack() {

						@Override
						public void onBitmapLoaded(Bitmap bitmap, String sdcard) {
							ImageView imageView = (ImageView) listView
									.findViewWithTag(sdcard);
							if ((bitmap != null) && (imageView != null)) {

								int rotation = BitmapUtils.readPictureDegree(sdcard);
								if (rotation != 0) {
									int bitmapWidth = bitmap.getWidth();
									int bitmapHeight = bitmap.getHeight();

									Matrix matrix = new Matrix();
									matrix.postRotate(rotation,
											bitmapWidth / 2, bitmapHeight / 2);
									bitmap = Bitmap.createBitmap(bitmap, 0, 0,
											bitmapWidth, bitmapHeight, matrix,
											true);
								}
								if (bitmap != null) {
									imageView.setImageBitmap(bitmap);
								}
							}
						}
					});
			// The placeholder shows until the callback supplies the cover.
			finalHolder.image.setImageResource(R.drawable.public_bg);
		} else {
			if (ab.albumName != null) {
				holder.title.setText(ab.albumName + numberStr);
			} else {
				// Albums without a name are titled by their enum constant name.
				holder.title.setText(ab.albumType.name() + numberStr);
			}

			holder.loader.cancel();

			if (finalHolder.downloader != null) {
				finalHolder.downloader.cancel();
			}

			if (ab.coverPath != null) {
				final ImageCacher cacher = ImageCacher.getInstance(
						ImageCacher.CACHER_TYPE.IMAGE_VIEW, context);

				// A cover already in the image cache is shown at once, as stored.
				Bitmap bitmap = cacher.getBitmap(ab.coverPath);

				if (bitmap != null) {
					finalHolder.image.setImageBitmap(bitmap);
				} else {
					// The downloader is kept on the holder so the next bind of this row can cancel
					// it. Its callback writes straight to this holder's image: a non-null result
					// is rotated by the degree read for its URL, and null falls back to the
					// placeholder.
					ImageDownloader downloader = finalHolder.downloader = new ImageDownloader(
							ab.coverPath,
							new ImageDownloader.OnImageDownloadListener() {

								@Override
								public void bitmapDownloaded(String bitmapUrl,
										Bitmap bitmap) {
									if (bitmap != null) {

										int rotation = BitmapUtils
												.readPictureDegree(bitmapUrl);
										if (rotation != 0) {
											int bitmapWidth = bitmap.getWidth();
											int bitmapHeight = bitmap
													.getHeight();

											Matrix matrix = new Matrix();
											matrix.postRotate(rotation,
													bitmapWidth / 2,
													bitmapHeight / 2);
											bitmap = Bitmap.createBitmap(bitmap,
													0, 0, bitmapWidth,
													bitmapHeight, matrix, true);
										}
										if (bitmap != null) {
											finalHolder.image
													.setImageBitmap(bitmap);
										}
									} else {
										finalHolder.image
												.setImageResource(R.drawable.public_bg);
									}
								}
							}, cacher);
					finalHolder.image.setImageResource(R.drawable.public_bg);
					downloader.startDownload();
				}
			} else {
				// Without a cover URL the icon depends on album type; only FACEBOOK_FRIENDS also
				// swaps the dividers, showing the platform line instead of the bottom one.
				if (ab.albumType == AlbumType.FACEBOOK){
					finalHolder.image
							.setImageResource(R.drawable.album_facebook_icon);
				} else if (ab.albumType == AlbumType.FACEBOOK_FRIENDS) {
					finalHolder.image
							.setImageResource(R.drawable.album_facebook_friend);
					holder.platformLine
					.setVisibility(View.VISIBLE);
					holder.bottomLine
					.setVisibility(View.GONE);
				} else if (ab.albumType == AlbumType.FACEBOOK_ALBUMS) {
					finalHolder.image
							.setImageResource(R.drawable.album_facebook_album);
				} else if (ab.albumType == AlbumType.FACEBOOK_PHOTO_TAGGED) {
					finalHolder.image
							.setImageResource(R.drawable.album_facebook_you);
				} else if (ab.albumType == AlbumType.FACEBOOK_PROFILES) {
					finalHolder.image
							.setImageResource(R.drawable.album_facebook_sync);
				} else if (ab.albumType == AlbumType.FACEBOOK_UPLOADS) {
					finalHolder.image
							.setImageResource(R.drawable.album_facebook_upload);
				} else {
					finalHolder.image.setImageResource(R.drawable.public_bg);
				}
			}
		}

		// Recorded for cancelLoading even when the row is not a device album.
		loaders.add(finalHolder.loader);
		return convertView;
	}
}
