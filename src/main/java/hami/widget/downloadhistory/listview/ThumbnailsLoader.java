/*
 * Loads thumbnails for local file paths off the UI thread and shows them in ImageViews.
 * displayImage records which path each view should show. It then either serves the bitmap from the
 * memory cache or queues a PhotosLoader on a five-thread pool. The worker tries the disk cache and
 * otherwise builds a thumbnail from the video or image file, saves it as JPEG and stores it in
 * memory. It then posts a BitmapDisplayer to the UI thread. mImageViews is the shared state: at
 * each stage a job whose path no longer matches the view's latest request is dropped, so recycled
 * rows never receive stale images.
 */
package hami.widget.downloadhistory.listview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import hami.utils.Logger;
import hami.widget.filemanager.cache.DiskCache;
import hami.widget.filemanager.cache.MemoryCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailsLoader
{
	/**
	 * Created by the first getInstance call; later calls return it and ignore their context and
	 * cache path.
	 */
	private static ThumbnailsLoader	singleton;
	private MemoryCache				mMemoryCache	= new MemoryCache();
	private DiskCache				mFileCache;
	private Context mContext;

	/**
	 * Weak keys let discarded views drop out; the value is the latest path requested for that
	 * view, which imageViewReused compares against.
	 */
	private Map<ImageView, String>	mImageViews		= Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Map<Integer, String>	mImageIDs		= Collections.synchronizedMap(new WeakHashMap<Integer, String>());
	private ExecutorService			mExecutorService;
	private OnImageLoadCompleteListenter	mImageLoadCompleteListenter;
	private static final String				TAG = ThumbnailsLoader.class.getSimpleName() + " hamitest";

	private ThumbnailsLoader(Context context, String path_cache)
	{
		mFileCache = new DiskCache(context, path_cache);
		mContext = context;
		// At most five thumbnails are built at once; further jobs wait in the pool's queue.
		mExecutorService = Executors.newFixedThreadPool(5);
	}

	public static ThumbnailsLoader getInstance(Context context, String path_cache)
	{
		if(singleton==null){
			singleton = new ThumbnailsLoader(context, path_cache);
		}
		return singleton;
	}

	public void displayImage(String url, ImageView imageView, int imageID)
	{
		// Made visible immediately so the row's placeholder shows while the thumbnail loads.
		imageView.setVisibility(View.VISIBLE);
		// Written before the cache lookup, so any job still queued for this view with an older
		// path sees the mismatch and is dropped.
		mImageViews.put(imageView, url);
		mImageIDs.put(imageID, url);
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap != null)
		{
			Logger.log(TAG, "there is memoryCache");
			imageView.setImageBitmap(bitmap);
		}
		else
		{
			Logger.log(TAG, "no memoryCache, image in queue to get");
			queuePhoto(url, imageView, imageID);
		}
	}

	/**
	 * Wipes both caches first, forcing the thumbnail to be rebuilt from the source file.
	 */
	private void displayNewImage(String url, ImageView imageView, int imageID)
	{
		clearCache();
		displayImage(url, imageView, imageID);
	}

	public void setOnImageLoadCompleteListener(OnImageLoadCompleteListenter listener)
	{
		mImageLoadCompleteListenter = listener;
	}
	
	private void queuePhoto(String url, ImageView imageView, int imageID)
	{
		PhotoToLoad phToLoad = new PhotoToLoad(url, imageView, imageID);
		mExecutorService.submit(new PhotosLoader(phToLoad));
	}

	private Bitmap getBitmapThumbnail(String url){
		Logger.log(TAG, "getBitmap "+url);
		File file = mFileCache.fileFor(url);
		// decodeFile returns null when no cache file exists yet, since the missing file surfaces
		// as an IOException.
		Bitmap bitmap = decodeFile(file);
		
		if (bitmap != null){
			Logger.logDebug(TAG, "found file from fileCache");
		}
		else{
			// Example: "/sdcard/a.mp4" gives extension "mp4", which maps to "video/mp4" and takes
			// the video branch.
			String extension = MimeTypeMap.getFileExtensionFromUrl(url);
			 
			 String mimeType = null;
			 try {
				mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
				e.printStackTrace();
				return null;
			}
			//Getting file thumnail
			Logger.logDebug(TAG, "not found fileCache of thumbnail, create new");
			try{
				if(mimeType.contains("video")){
					// Builds a small MINI_KIND thumbnail from a frame of the video file.
					bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
				}else if(mimeType != null){
					if(mimeType.contains("image")){
						bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(),Uri.parse("file://"+url));
					}
				}
				// Only successful results are written to disk, so a failed file is retried on its
				// next request.
				if(bitmap!=null){		
					saveBitmapToFileCache(file, bitmap);
				}
			}catch(Exception ex){
				ex.printStackTrace();
				bitmap = null;
			}
			

		}
		return bitmap;
	}
	private void saveBitmapToFileCache(File file, Bitmap bitmap){
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			// JPEG at quality 90; decodeFile reads this file back on a later cache hit.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				out.close();
			}
			catch (Throwable ex)
			{
			}
		}
		
	}
	@Deprecated
	private Bitmap getBitmap(String url){
		
		File file = mFileCache.fileFor(url);
		Logger.logDebug("ImageLoader.getBitmap", url);
		// from SD cache
		Bitmap bitmap = decodeFile(file);
		if (bitmap == null){
			// from web
			try{
				// Treats the string as a network address, streams the response into the cache file
				// and decodes it from there.
				URL imageUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(file);
				copyStream(is, os);
				os.close();
				bitmap = decodeFile(file);
				Logger.logWarn(TAG, String.format("url = %s", imageUrl));
				Logger.log(TAG, String.format("%s x %s", bitmap.getWidth(), bitmap.getHeight()));
				
			}catch(Exception ex){
				ex.printStackTrace();
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; an exception stops the copy and leaves
	 * what was already written.
	 */
	private void copyStream(InputStream is, OutputStream os){
		final int buffer_size = 1024;
		try{
			byte[] bytes = new byte[buffer_size];
			for (;;){
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	private class PhotosLoader implements Runnable{
		PhotoToLoad	phToLoad;

		PhotosLoader(PhotoToLoad photoToLoad){
			this.phToLoad = photoToLoad;
		}

		@Override
		public void run(){
			// First check: skips all work if the view was rebound before this job started.
			if(imageViewReused(phToLoad))
				return;
			
			Bitmap bmp = getBitmapThumbnail(phToLoad.mUrl);
			// Cached under the path before the second check, so a later request for the same path
			// reuses it even if this view has moved on.
			mMemoryCache.put(phToLoad.mUrl, bmp);
			// Second check, because building the thumbnail can take long enough for the row to be
			// recycled.
			if(imageViewReused(phToLoad))
				return;
			
			BitmapDisplayer bitmapDisplayer = new BitmapDisplayer(bmp, phToLoad);
			// The view's context is cast to Activity to post the result onto the UI thread.
			Activity activity = (Activity) phToLoad.mImageView.getContext();
			activity.runOnUiThread(bitmapDisplayer);
		}
	}
	
	private class BitmapDisplayer implements Runnable{
		Bitmap			bitmap;
		PhotoToLoad	photoToLoad;

		public BitmapDisplayer(Bitmap bitmap, PhotoToLoad photoToLoad){
			this.bitmap = bitmap;
			this.photoToLoad = photoToLoad;
		}

		public void run(){
			// Third check on the UI thread, since the view may have been rebound while this
			// runnable waited.
			if (imageViewReused(photoToLoad))
				return;
			
			if (bitmap != null){
				photoToLoad.mImageView.setImageBitmap(bitmap);
				// The listener receives the image ID that was given to displayImage, which the
				// adapter sets to the row position.
				if(mImageLoadCompleteListenter != null){
					mImageLoadCompleteListenter.onImageLoadComplete(photoToLoad.mImageID);
				}
			}else{
				if(mImageLoadCompleteListenter != null){
					mImageLoadCompleteListenter.onImageLoadError(photoToLoad.mImageID);
				}
			}
			photoToLoad.mImageView.setVisibility(View.VISIBLE);
		}
	}

	@Deprecated
	private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight){
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	}

	
	/**
	 * The first pass with inJustDecodeBounds reads only the dimensions; with scale fixed at 1, the
	 * second pass decodes at full size.
	 */
	private Bitmap decodeFile(File f){
		Bitmap bmp = null;
		try{
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			
			// video thumbnails are not downscaled
			int scale = 1;
			
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			bmp = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
			Logger.log(TAG, "decodeFile");
			
		}catch (IOException e){
			bmp = null;
		}
		return bmp;
	}

	/**
	 * Example: a view requested "/a.mp4", then was rebound to "/b.mp4"; the job for "/a.mp4" finds
	 * "/b.mp4" here and returns true.
	 */
	private boolean imageViewReused(PhotoToLoad photoToLoad){
		String tag = mImageViews.get(photoToLoad.mImageView);
		if (tag == null || !tag.equals(photoToLoad.mUrl))
			return true;
		return false;
	}

	public void clearCache(){
		mMemoryCache.clear();
		mFileCache.clearCacheFiles();
	}
	
	/**
	 * Both callbacks run on the UI thread from BitmapDisplayer, one per finished job that was not
	 * dropped.
	 */
	public interface OnImageLoadCompleteListenter{
		public void onImageLoadComplete(int imageID);
		public void onImageLoadError(int imageID);
	}
	
	private class PhotoToLoad{
		public ImageView	mImageView;
		public String		mUrl;
		public int			mImageID;

		public PhotoToLoad(String url, ImageView imageView, int imageID){
			mUrl = url;
			mImageID = imageID;
			mImageView = imageView;
		}
	}
}
