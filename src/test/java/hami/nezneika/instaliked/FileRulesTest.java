/*
 * Checks file-handling rules of several helpers. Cancelling a FileDownloader from its first
 * progress callback must end in an error and leave no partial file. FileLister must create a
 * missing folder, sort and filter its entries, and compute parent paths. Both thumbnail loaders
 * must decode a JPEG whose name contains a space without leaving a file descriptor open. Files are
 * written under the context cache directory.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import hami.nezneika.instaliked.download.FileDownloader;
import hami.widget.downloadhistory.listview.ThumbnailsLoader;
import hami.widget.filemanager.FileLister;
import hami.widget.filemanager.FileManagerActivity;
import hami.widget.filemanager.cache.ThumbnailLoader;

public class FileRulesTest extends AppTest {
    @Test
    public void downloaderCancelDeletesPartialFile() throws Exception {
        final File dir = context.getCacheDir();
        final FileDownloader downloader = new FileDownloader();
        final List<String> events = new ArrayList<String>();
        // cancel() is called from inside the first onProgress, so the download must stop before
        // any further progress and end in onError, never onComplete.
        downloader.download(dir.getPath(), "", "https://api.instagram.com/media/690112233269250658_1482236551_640.jpg",
                FileDownloader.FileType.IMAGE, new FileDownloader.DownloadListener() {
                    public void onProgress(int progress, int downloaded, int total) {
                        events.add("progress");
                        downloader.cancel();
                    }

                    public void onComplete(String saveFile) {
                        events.add("complete");
                    }

                    public void onError(Exception e) {
                        events.add("error");
                    }
                });
        // The exact list fixes both the count and the order: one progress event, then one error.
        assertEquals("[progress, error]", events.toString());
        // images.jpg is the file name the test expects in dir for this image download, and it must
        // be gone after the cancelled run.
        assertFalse(new File(dir, "images.jpg").exists());
    }

    @Test
    public void listerFiltersAndParentPath() throws Exception {
        File dir = new File(context.getCacheDir(), "list");
        FileLister lister = new FileLister();
        // Listing a folder that does not exist yet returns an empty array and, as the next line
        // checks, creates the folder.
        assertEquals(0, lister.listFiles(dir, false).length);
        assertTrue(dir.isDirectory());
        // The names cover image, video, text, hidden and upper-case cases; of these, and of the
        // two folders below, only notes.txt and .hidden are missing from the expected listing.
        for (String name : new String[] { "b.jpg", "a.mp4", "x.jpg.bak", ".h.png", "notes.txt", "C.JPG" }) {
            assertTrue(new File(dir, name).createNewFile());
        }
        assertTrue(new File(dir, "sub").mkdir() && new File(dir, ".hidden").mkdir());
        StringBuilder names = new StringBuilder();
        for (File file : lister.listFiles(dir, true)) {
            // With true, the listing starts with an entry whose path is /..., which is printed as
            // ... so it leads the expected string.
            names.append(file.getPath().equals("/...") ? "..." : file.getName()).append(' ');
        }
        // The order is plain String ordering, where '.' sorts before upper case and upper case
        // before lower case, so .h.png comes before C.JPG, which comes before a.mp4.
        assertEquals("... .h.png C.JPG a.mp4 b.jpg sub x.jpg.bak ", names.toString());
        assertEquals("//mnt/", lister.parentPath("/mnt/sdcard"));
        assertEquals("/", lister.parentPath("/"));
        // Passing the result through new File normalises its separators, so for /sdcard only the
        // resolved path / is compared.
        assertEquals("/", new File(lister.parentPath("/sdcard")).getPath());
    }

    @Test
    public void thumbnailsComeFromNamesWithSpacesAndLeaveNoFileOpen() throws Exception {
        File picture = new File(context.getCacheDir(), "my photo.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Robolectric's MimeTypeMap knows an extension only after it has been added, so jpg is
        // mapped to image/jpeg here before the loader runs.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        final ImageView icon = new ImageView(Robolectric.buildActivity(FileManagerActivity.class).setup().get());
        // display returns before the image is ready, and the drawable is set later, hence the
        // wait; the ImageView is built from an activity context.
        ThumbnailLoader.getInstance(context, ".data/thumbs").display(picture.getPath(), icon, 0);
        waitFor(() -> icon.getDrawable() != null);

        for (Object loader : new Object[] { ThumbnailLoader.getInstance(context, ".data/thumbs"),
                ThumbnailsLoader.getInstance(context, "thumbs") }) {
            // decodeFile is found with getDeclaredMethod and made accessible so it can be called
            // directly; each loader must return a non-null result for a path with a space.
            Method decode = loader.getClass().getDeclaredMethod("decodeFile", File.class);
            decode.setAccessible(true);
            assertNotNull(decode.invoke(loader, picture));
        }
        // On Linux, /proc/self/fd holds one link per open descriptor of this process, so no link
        // may resolve to the picture once both decoders have returned.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(picture.getCanonicalPath(), fd.getCanonicalPath());
        }
    }
}
