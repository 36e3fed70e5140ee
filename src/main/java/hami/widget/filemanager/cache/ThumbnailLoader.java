/*
 * Loads thumbnails for file paths into ImageViews off the UI thread, using a memory cache and a
 * disk cache. display shows a memory hit at once and otherwise queues a LoadTask on a pool of five
 * threads. The task reads the disk cache or builds a thumbnail, stores it in memory, then posts a
 * DisplayTask to the UI thread. The imageViews map records the latest path each view wants, and
 * both tasks check it so that a recycled row does not receive a stale image.
 */
package hami.widget.filemanager.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailLoader {

    private static final String TAG = ThumbnailLoader.class.getSimpleName()+" filemanager";

    private MemoryCache memoryCache;
    private DiskCache diskCache;
    /**
     * Holds the latest path requested for each view. With weak keys, views that are no longer
     * referenced drop out, and isViewReused reads a missing entry as reused.
     */
    private Map<ImageView, String> imageViews;
    private Map<Integer, String> imagePositions;
    private ExecutorService executor;
    private ImageListener listener;
    private Context context;

    private static ThumbnailLoader instance;

    private ThumbnailLoader (Context context, String path) {
        memoryCache = new MemoryCache();

        imageViews =  Collections.synchronizedMap (
                new WeakHashMap<ImageView, String>());

        imagePositions = Collections.synchronizedMap (
                new WeakHashMap<Integer, String>());

        diskCache = new DiskCache (context, path);
        this.context = context;
        executor = Executors.newFixedThreadPool (5);
    }

    public static ThumbnailLoader getInstance (Context context, String path) {
        // The first caller's context and path are kept; later calls get the same instance, and
        // their arguments have no effect.
        if (instance == null) instance = new ThumbnailLoader (context, path);
        return instance;
    }

    public void display (String url, ImageView image, int position) {

        image.setVisibility (View.VISIBLE);
        // This must be recorded before any load is queued, because LoadTask and DisplayTask check
        // this entry to decide whether the view still wants this path.
        imageViews.put (image, url);
        imagePositions.put (position, url);

        Bitmap bitmap = memoryCache.get (url);
        if (bitmap != null) {
            Log.e (TAG, "there is memoryCache");
            image.setImageBitmap (bitmap);
        } else {
            Log.e (TAG, "no memoryCache, image in queue to get");
            submitLoad (url, image, position); 
        }
    }

    private void submitLoad (String url, ImageView image, int position) {
        ImageTask task = new ImageTask(url, image, position); 
        executor.submit (new LoadTask(task));
    }

    private Bitmap getBitmap (String url) {
        Log.e (TAG, "getBitmap "+url);
        File file = diskCache.fileFor (url);
        
        Bitmap bitmap = decodeFile (file);
        if (bitmap != null) {
            Log.i (TAG, "found file from fileCache");
        } else {
            // The path is encoded first, so a name with spaces still gives its extension.
            String extension = MimeTypeMap.getFileExtensionFromUrl (Uri.fromFile (new File (url)).toString());
            String mimetype;
            try {
                mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            } catch (Exception e) {
                Log.e (TAG, e.toString());
                e.printStackTrace();
                return null;
            }
            Log.i (TAG, "not found fileCache of thumbnail, create new");

            try {
                // Videos get a MINI_KIND frame and images are decoded at full size through the
                // content resolver; any other or unknown type leaves bitmap null.
                if (mimetype != null && mimetype.contains ("video")) {
                    bitmap = ThumbnailUtils.createVideoThumbnail (url, MediaStore.Video.Thumbnails.MINI_KIND);
                } else if (mimetype!=null && mimetype.contains ("image")) {
                    bitmap = MediaStore.Images.Media.getBitmap (
                        context.getContentResolver(), 
                        Uri.parse ("file://"+url)
                    );
                }

                // Only successful results reach the disk cache, so a file that failed is tried
                // again on the next request.
                if (bitmap != null) { saveBitmap (file, bitmap); }// save thumbnail

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private void saveBitmap (File file, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream (file);
            // Stored as JPEG at quality 50, so later reads from disk return this recompressed
            // copy, not the source.
            bitmap.compress (Bitmap.CompressFormat.JPEG, 50, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {fos.close();} catch (Throwable t) {}
        }
    }

    private Bitmap decodeFile (File file) {
        Bitmap bitmap;
        try {
        	BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // A missing cache file throws FileNotFoundException, an IOException, which is how a
            // disk-cache miss becomes a null result.
            FileInputStream in = new FileInputStream (file);
            BitmapFactory.decodeStream (in, null, o);
            in.close();

            BitmapFactory.Options o2 = new BitmapFactory.Options();

            o2.inSampleSize = 1;
            in = new FileInputStream (file);
            // A sample size of 1 decodes at full resolution; an undecodable file makes
            // decodeStream return null instead of throwing.
            bitmap = BitmapFactory.decodeStream (in, null, o2);
            in.close();
        	Log.e (TAG, "decodeFile");
        } catch (IOException e) { bitmap = null; }

        return bitmap;
    }

    private boolean isViewReused (ImageTask imageTask) {
        String tag = imageViews.get (imageTask.view);
        // A null tag means the view's entry is gone; either way, the task's path is no longer what
        // the view wants.
        return tag == null || !tag.equals (imageTask.url);
    }

    public interface ImageListener {
        public void onLoaded (int position);
        public void onFailed (int position);
    }

    private class DisplayTask implements Runnable {
        private Bitmap bitmap;
        private ImageTask task;

        public DisplayTask (Bitmap bitmap, ImageTask task) {
            this.bitmap = bitmap;
            this.task = task;
        }

        @Override
        public void run() {
            if (!isViewReused (task)) {
                // Runs on the UI thread and checks reuse again, because the row can be rebound
                // between posting and running. A listener, when set, hears success or failure by
                // row position.
                if (bitmap != null) {
                    task.view.setImageBitmap (bitmap);
                    if (listener != null) listener.onLoaded (task.position);
                } else {
                    if (listener != null) listener.onFailed (task.position);
                }
                task.view.setVisibility (View.VISIBLE);
            }
        }
    }

    private class LoadTask implements Runnable {
        ImageTask task;

        LoadTask (ImageTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Skips the load for a view already rebound to another path.
            if (isViewReused (task)) return;
            Bitmap bitmap = getBitmap (task.url);
            // A null result is stored too, and MemoryCache.get reports it as a miss, so the next
            // display tries again.
            memoryCache.put (task.url, bitmap);

            // Checked again because decoding can take long enough for the row to be rebound. The
            // cast below needs the view's context to be an Activity, which rows inflated with the
            // adapter's activity inflater have.
            if (isViewReused (task)) return;
            ((Activity) task.view.getContext()).runOnUiThread (new DisplayTask (bitmap, task));  
        }
    }

    private class ImageTask {
        public String url;
        public int position;
        public ImageView view; 

        public ImageTask (String url, ImageView view, int position) {
            this.url = url;
            this.position = position;
            this.view = view; 
        }
    }
}
