/*
 * Lists a directory's subfolders and media files sorted by path, optionally led by a "/..."
 * placeholder row, and computes a parent path by splitting the path string. listFiles tries to
 * create the target directory first, so listing a missing path creates it.
 */
package hami.widget.filemanager;

import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileLister {

    private static final String[] MEDIA_EXTENSIONS = new String[] {
        ".jpg", ".png", ".mp4", ".wmv", ".avi", ".flv"
    }; 

    public FileLister () {}

    public File[] listFiles (File targetDir, boolean showParent) {
        File[] result;
        try {
            // A failed mkdirs just returns false; only a SecurityException is logged, and the
            // exists() check below decides the outcome.
            targetDir.mkdirs();
        } catch (SecurityException e) {
            Log.e ("FileList", "unable to write on the sd card "+e.toString());
        }

        if (targetDir.exists() == true) {
            File[] list =
                targetDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) { 
                        File f = new File (file + "/");
                        // Keeps names containing a listed extension anywhere and in any case, e.g.
                        // "a.jpg.bak" or "B.JPG". && binds tighter than ||, so hidden media files
                        // are kept too.
                        return containsAny (f.toString().toLowerCase(), MEDIA_EXTENSIONS) || f.isDirectory() && !f.isHidden(); 
                    }
                }
            );    

            // File's natural order compares path strings, so entries in one folder sort by name,
            // case-sensitively on Unix paths.
            if (list != null) Arrays.sort(list);
            List<File> listFile = toList (list); 
            // This also runs when listFiles returned null, so an unreadable folder still shows the
            // placeholder row.
            if (showParent) listFile = addParent(listFile);
            result = toArray (listFile);

        } else result = new File[0];

        return result;
    }

    /**
     * Returns true on the first extension found as a substring of the name; an empty extension
     * array accepts every name.
     */
    private boolean containsAny (String name, String[] extensions) {
        boolean ret = true;
        if (extensions.length == 0) return ret;

        ret = false;
        for (String extension: extensions) {
            ret = name.contains (extension);
            if (ret) break;
        }
        return ret;
    }

    private File[] toArray (List<File> listFile) {
        File[] result = null;
        if (listFile != null) result = listFile.toArray (new File[listFile.size()]);
        return result;
    }

    /**
     * Copies into a new ArrayList with the placeholder first, because the list from toList may
     * come from Arrays.asList, which is fixed-size.
     */
    private List<File> addParent (List<File> listFile) {
        List<File> resultList = new ArrayList<File>();
        resultList.add (new File ("/", "..."));
        for (File f: listFile) resultList.add (f);

        return resultList;
    }

    private List<File> toList (File[] list) {
        List<File> listFiles;
        if (list != null) listFiles = Arrays.asList (list);
        else listFiles = new ArrayList<File> ();
        return listFiles;
    }

    private String[] splitPath (String path) {
        return path.split("/");
    }

    // drops the last path segment, always ending with "/"
    public String parentPath (String path) {
        // Example: "/mnt/sdcard/DCIM" splits to ["", "mnt", "sdcard", "DCIM"], which gives
        // "//mnt/sdcard/", and new File normalizes that to "/mnt/sdcard". For "/" the split is
        // empty, so the loop is skipped and "/" is returned.
        String[] segments = splitPath (path);
        String result = "/"; 
        if (segments.length == 1) return result;

        for (int i = 0;i < segments.length-1;i++) {
            result += segments[i]+"/";
        }
        return result;
    }
}
