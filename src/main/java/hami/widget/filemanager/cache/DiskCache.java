/*
 * Maps string keys to files in one cache folder, on external storage when it is mounted and in the
 * app's cache directory otherwise.
 */
package hami.widget.filemanager.cache;

import android.content.Context;

import java.io.File;

public class DiskCache {

    private File cacheDir;

    public DiskCache (Context context, String path) {
        if (android.os.Environment.getExternalStorageState().equals (
            android.os.Environment.MEDIA_MOUNTED)
        ) {
            cacheDir = new File (
                    android.os.Environment.getExternalStorageDirectory(),
                    path
            ); 
        } else {
            cacheDir = context.getCacheDir();
        }
        
        if(!cacheDir.exists()) cacheDir.mkdirs(); 
    }

    public File fileFor (String key) {
        // Files are named by the key's hashCode, so two keys with equal hashes share one file, and
        // a negative hash gives a name such as "-1234".
        String filename = String.valueOf (key.hashCode()); 
        return new File (cacheDir, filename);
    }

    public void clearCacheFiles () {
        for (File file : cacheDir.listFiles()) file.delete();
    }

    public void deleteSingleFile (String key) {
        fileFor (key).delete();
    }

}
