/*
 * From post index 1 in the detail pager, checks the share, web and avatar actions. Share starts a
 * chooser around a send intent whose text contains the post link, copies the caption to the
 * clipboard and shows a toast. The web button opens the post link, and a tap on the page's avatar
 * opens the poster's profile page.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import hami.nezeika.instalikedloader.R;

public class ShareAndWebPageTest extends DetailTest {
    @Test
    public void sharesAndOpensPages() throws Exception {
        openPost(0);
        pager().setCurrentItem(1, false);
        // The link's path segment is the post's numeric id written in base 36.
        String link = "http://instagram.com/p/" + Long.toString(690112233253412384L, 36) + "/";

        click(bar().getButtonShare());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Low tide #coast", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Comment copied to clipboard", ShadowToast.getTextOfLatestToast());

        click(bar().getButtonWeb());
        assertView(link);
        page(1).findViewById(R.id.rivAvatar).performClick();
        assertView("http://instagram.com/tom.ridge/#");
    }

    private void assertView(String url) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The check compares Uri objects, so it matches the parsed intent data rather than a
        // string form.
        assertEquals(Uri.parse(url), intent.getData());
    }
}
