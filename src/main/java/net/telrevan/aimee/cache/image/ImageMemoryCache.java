/*
 * Keeps decoded bitmaps in two tiers: a byte-bounded LRU cache and an access-ordered map of at
 * most 15 soft references that receives whatever the LRU drops. get promotes a still-live soft
 * entry back into the LRU. Both tiers are static, so each constructor call rebuilds them. Nested
 * locks always take memoryCache before softReferenceCache.
 */
package net.telrevan.aimee.cache.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageMemoryCache {
	private static volatile ImageMemoryCache instance;
	private static LruCache<String, Bitmap> memoryCache;
	private static LinkedHashMap<String, SoftReference<Bitmap>> softReferenceCache;
	private int cacheSize;


	public ImageMemoryCache(){
		cacheSize=8 * 1024 * 1024;
		initCaches();
	}
	private ImageMemoryCache(Context context) {
		int maxMemory=((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// Memory class is in megabytes: 64 gives 1024*1024*64/4, which is 16 MB of bitmap bytes.
		cacheSize=1024*1024 * maxMemory/4;
		initCaches();
	}

	/**
	 * Double-checked on the volatile field; contexts passed after the first creation are ignored.
	 */
	public static ImageMemoryCache getInstance(Context context) {
		if (instance == null) {
			synchronized (ImageMemoryCache.class) {
				if (instance == null) {
					instance = new ImageMemoryCache(context);
				}
			}
		}
		return instance;
	}
	private void initCaches() {
		memoryCache=new LruCache<String, Bitmap>(cacheSize) {
			// bitmaps leaving the LRU cache are kept as soft references
			@Override
			protected void entryRemoved(boolean evicted, String key,
                                        Bitmap oldValue, Bitmap newValue) {
				// Runs on eviction, explicit removal and replacement, so any displaced bitmap is
				// kept softly.
				if (oldValue != null) {
					synchronized (softReferenceCache) {
						softReferenceCache.put(key, new SoftReference<Bitmap>(oldValue));
					}
				}
			}


			@Override
			protected int sizeOf(String key, Bitmap value) {
				if (value!=null) {
					// Pixel bytes, e.g. 400 bytes per row times 100 rows is 40000.
					return value.getRowBytes() * value.getHeight();
				}
				return 0;
			}

		};


		softReferenceCache=new LinkedHashMap<String, SoftReference<Bitmap>>(15, 0.75f, true){
			private static final long serialVersionUID = 6040103833179403725L;


			protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest)
			{
				if (size() > 15){
					return true;
				}
				return false;
			}

		};
	}


	public void put(String url, Bitmap bitmap) {
		if (bitmap!=null){
			synchronized (memoryCache) {
				memoryCache.put(url, bitmap);
			}
		}
	}

	public void clear() {
		synchronized (memoryCache) {
			// A negative target evicts everything into the soft map, so that map is cleared only
			// afterwards.
			memoryCache.trimToSize(-1);
		}
		synchronized (softReferenceCache) {
			softReferenceCache.clear();
		}
	}


	public Bitmap get(String url) {
		Bitmap bitmap = null;
		synchronized (memoryCache) {
			bitmap = memoryCache.get(url);
			if (bitmap != null && !bitmap.isRecycled()) {
				// Re-adding moves the entry to the recent end; the removal also leaves a soft
				// copy.
				memoryCache.remove(url);
				memoryCache.put(url, bitmap);
				return bitmap;
			}
		}

		synchronized (memoryCache) {
		synchronized (softReferenceCache) {
			SoftReference<Bitmap> bitmapReference = softReferenceCache.get(url);
			if (bitmapReference != null) {
				bitmap = bitmapReference.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					memoryCache.put(url, bitmap);
					softReferenceCache.remove(url);
					return bitmap;
				} 
				// Cleared or recycled references are dropped.
				softReferenceCache.remove(url);
			}
		}
		}
		return null;
	}


}
