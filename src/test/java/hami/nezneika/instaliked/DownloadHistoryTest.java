/*
 * Exercises DownloadHistoryHelper against a history file in external storage: adding entries,
 * adding the same file again, dropping entries whose file is gone, and removing entries by index.
 * paths reduces each entry to its file name, so the order can be compared as a single string.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Test;

import hami.widget.downloadhistory.DownloadHistoryHelper;
import hami.widget.downloadhistory.DownloadHistoryObject;

public class DownloadHistoryTest extends AppTest {
    private static String[] paths(DownloadHistoryObject[] history) {
        String[] paths = new String[history.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = new File(history[i].getAbsolutePath()).getName();
        }
        return paths;
    }

    @Test
    public void addRemoveAndPrune() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "dl");
        dir.mkdirs();
        File a = new File(dir, "a.jpg"), b = new File(dir, "b.mp4"), c = new File(dir, "c.jpg");
        a.createNewFile();
        b.createNewFile();
        c.createNewFile();
        DownloadHistoryHelper helper = new DownloadHistoryHelper("hist", "h.json");
        String path = new File(Environment.getExternalStorageDirectory(), "hist/h.json").getPath();
        // Adding an entry returns the path of the history file it wrote.
        assertEquals(path, helper.addNewDownloadToHistory(path, a.getPath(), "http://a"));
        helper.addNewDownloadToHistory(path, b.getPath(), "http://b");
        helper.addNewDownloadToHistory(path, c.getPath(), "http://c");
        // Adding a.jpg again, with a new share URL, moves its entry to the end and replaces the
        // URL, so the order becomes b, c, a.
        helper.addNewDownloadToHistory(path, a.getPath(), "http://a2");
        DownloadHistoryObject[] history = helper.getDownloadHistory(path);
        assertEquals("[b.mp4, c.jpg, a.jpg]", java.util.Arrays.toString(paths(history)));
        assertEquals("http://a2", history[2].getShareUrl());
        // The contained folder is the parent folder of the downloaded file.
        assertEquals(dir.getPath(), history[0].getContainedFolder());

        b.delete();
        // Once b.mp4 is deleted, the next read leaves it out.
        assertEquals("[c.jpg, a.jpg]", java.util.Arrays.toString(paths(helper.getDownloadHistory(path))));

        history = helper.getDownloadHistory(path);
        // With two entries left, index 2 is out of range and fails, as do -1 and a null array;
        // none of these removes anything.
        assertFalse(helper.removeDownloadFromHistory(history, 2));
        assertFalse(helper.removeDownloadFromHistory(history, -1));
        assertFalse(helper.removeDownloadFromHistory((DownloadHistoryObject[]) null, 0));
        assertTrue(helper.removeDownloadFromHistory(history, 0));
        assertEquals("[a.jpg]", java.util.Arrays.toString(paths(helper.getDownloadHistory(path))));
        // A history file that does not exist reads as null, not as an empty array.
        assertEquals(null, helper.getDownloadHistory(new File(dir, "none.json").getPath()));
    }
}
