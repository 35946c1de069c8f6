/*
 * Shows a list of users, each row with a name and an avatar fetched by URL through ImageCacher.
 * getView shows a cached avatar at once; otherwise it shows the placeholder and starts a download.
 * Each holder's avatarUrl records which user the row currently shows, and downloads check it
 * before painting.
 */
package net.telrevan.aimee.createavatar.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.image.ImageCacher;
import net.telrevan.aimee.cache.view.ImageDownloader;
import net.telrevan.aimee.createavatar.AlbumUserItem;
import net.telrevan.aimee.createavatar.MyImageView;
import net.telrevan.aimee.utils.BitmapUtils;

public class AlbumSearchAdapter extends BaseAdapter {
	public static class ViewHolder {
		public MyImageView image;
		public TextView title;
		/**
		 * URL of the avatar the row currently shows; null when the row was bound past the end of
		 * the list.
		 */
		public String avatarUrl;
	}

	protected LayoutInflater inflater;
	private List<AlbumUserItem> items;

	private Context context;

	public AlbumSearchAdapter(Context context) {

		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list; getCount treats null as empty.
	 */
	public void setItems(List<AlbumUserItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.album_list_search_item,
					parent, false);
			holder.image = (MyImageView) convertView
					.findViewById(R.id.group_image);
			holder.title = (TextView) convertView.findViewById(R.id.group_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Recycled rows fall back to the placeholder before their new avatar is chosen.
			holder.image.setImageResource(R.drawable.public_bg);
		}

		final ViewHolder finalHolder = holder;

		// Clearing avatarUrl here makes any download still running for the row's old user discard
		// its result.
		if (items.size() <= position) {
			holder.avatarUrl = null;
			return convertView;
		}

		final AlbumUserItem item = items.get(position);
		holder.title.setText(item.name);
		holder.avatarUrl = item.avatarUrl;
		final ImageCacher cacher = ImageCacher.getInstance(
				ImageCacher.CACHER_TYPE.IMAGE_VIEW, context);
		// A cache hit is shown without any download, after the rotation below.
		Bitmap bitmap = cacher.getBitmap(item.avatarUrl);
		if (bitmap != null) {
			// Turns the image upright by the angle from BitmapUtils.readPictureDegree, rotating around
			// its centre. At 90 degrees a 640x480 avatar becomes 480x640.
			int rotation = BitmapUtils.readPictureDegree(item.avatarUrl);
			if (rotation != 0) {
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();

				Matrix matrix = new Matrix();
				matrix.postRotate(rotation, bitmapWidth / 2, bitmapHeight / 2);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
						bitmapHeight, matrix, true);
			}
			if (bitmap != null) {
				finalHolder.image.setImageBitmap(bitmap);
			}
		} else {
			ImageDownloader imageDownloader = new ImageDownloader(
					item.avatarUrl,
					new ImageDownloader.OnImageDownloadListener() {

						@Override
						public void bitmapDownloaded(String bitmapUrl,
								Bitmap bitmap) {
							// TextUtils.equals treats two null URLs as equal, so a row bound with
							// a null avatarUrl still accepts the result.
							if (!TextUtils.equals(item.avatarUrl, finalHolder.avatarUrl)) {
								return;
							}
							if (bitmap != null) {
								// The downloaded bitmap is rotated by the degree read for the URL
								// it came from, the same way as a cached one.
								int rotation = BitmapUtils.readPictureDegree(bitmapUrl);
								if (rotation != 0) {
									int bitmapWidth = bitmap.getWidth();
									int bitmapHeight = bitmap.getHeight();

									Matrix matrix = new Matrix();
									matrix.postRotate(rotation, bitmapWidth / 2,
											bitmapHeight / 2);
									bitmap = Bitmap.createBitmap(bitmap, 0, 0,
											bitmapWidth, bitmapHeight, matrix,
											true);
								}
								if (bitmap != null) {
									finalHolder.image.setImageBitmap(bitmap);
								}
							} else {
								// A failed download leaves the placeholder.
								finalHolder.image.setImageResource(R.drawable.public_bg);
							}
						}
					}, cacher);
			// The placeholder is set first, and the download callback writes into this holder's
			// image only while the row still shows this item.
			finalHolder.image.setImageResource(R.drawable.public_bg);
			imageDownloader.startDownload();
		}
		return convertView;
	}
}
