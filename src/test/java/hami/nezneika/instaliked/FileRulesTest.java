package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import hami.nezneika.instaliked.download.FileDownloader;
import hami.widget.filemanager.FileLister;

public class FileRulesTest extends AppTest {
    @Test
    public void downloaderCancelDeletesPartialFile() throws Exception {
        final File dir = context.getCacheDir();
        final FileDownloader downloader = new FileDownloader();
        final List<String> events = new ArrayList<String>();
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
        assertEquals("[progress, error]", events.toString());
        assertFalse(new File(dir, "images.jpg").exists());
    }

    @Test
    public void listerFiltersAndParentPath() throws Exception {
        File dir = new File(context.getCacheDir(), "list");
        FileLister lister = new FileLister();
        assertEquals(0, lister.listFiles(dir, false).length);
        assertTrue(dir.isDirectory());
        for (String name : new String[] { "b.jpg", "a.mp4", "x.jpg.bak", ".h.png", "notes.txt" }) {
            assertTrue(new File(dir, name).createNewFile());
        }
        assertTrue(new File(dir, "sub").mkdir() && new File(dir, ".hidden").mkdir());
        StringBuilder names = new StringBuilder();
        for (File file : lister.listFiles(dir, true)) {
            names.append(file.getPath().equals("/...") ? "..." : file.getName()).append(' ');
        }
        assertEquals("... .h.png a.mp4 b.jpg sub x.jpg.bak ", names.toString());
        assertEquals("//mnt/", lister.parentPath("/mnt/sdcard"));
        assertEquals("/", lister.parentPath("/"));
        assertEquals("/", new File(lister.parentPath("/sdcard")).getPath());
    }
}
