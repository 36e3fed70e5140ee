/*
 * Exercises the settings screen through its number dialogs and link rows, which it finds by raw
 * view ids. The helpers open a row's dialog, type into it or step its value, and press OK, then
 * drain the main looper so the save lands before any assert. The first test checks that saved
 * amounts reach the preferences, the row label and the first liked-list fetch. It also checks that
 * clearing the cache empties both cache folders, and it checks the store and mail intents. The
 * second test checks the dialog's step bounds and how typed values are clamped on save.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.MainImageActivity;
import hami.nezneika.instaliked.activity.SettingsActivity;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.preference.AppPreferences;

public class SettingsTest extends AppTest {
    private SettingsActivity settings;

    private AlertDialog open(int item) {
        settings.findViewById(item).performClick();
        // Returns the newest alert, so it relies on the click having just shown one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void set(AlertDialog dialog, String value) {
        ((EditText) dialog.findViewById(R.id.edittext_value)).setText(value);
    }

    private static String press(AlertDialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Returns the field's text after the press, so callers see the stepped or clamped value.
        return ((EditText) dialog.findViewById(R.id.edittext_value)).getText().toString();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the OK handler before the caller reads
        // preferences.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String opened(int item) {
        settings.findViewById(item).performClick();
        return shadowOf(settings).getNextStartedActivity().getDataString();
    }

    @Test
    public void amountsPersistAndDriveTheGridAndCacheAndPagesOpen() throws Exception {
        signIn();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AlertDialog dialog = open(20);
        set(dialog, "9");
        ok(dialog);
        dialog = open(21);
        set(dialog, "7");
        ok(dialog);
        assertEquals("9", ((TextView) ((android.view.ViewGroup) settings.findViewById(20)).findViewById(R.id.tvLabelNumber)).getText().toString());
        assertEquals(9, AppPreferences.getInstance(context).getFirstLoadAmount());
        assertEquals(7, AppPreferences.getInstance(context).getLoadMoreAmount());
        final MainImageActivity main = Robolectric.buildActivity(MainImageActivity.class).setup().get();
        // The main screen starts loading liked posts on its own, and the list size must equal the
        // first-load amount of 9, not the load-more amount.
        waitFor(() -> LikedCache.init(main).getLikedList() != null && LikedCache.init(main).getLikedList().size() > 0);
        assertEquals(9, LikedCache.init(main).getLikedList().size());

        // External storage is marked mounted before the clear, which must remove both the file in
        // the app cache and the file in the LikedMedia thumbnail folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final File cached = new File(context.getCacheDir(), "images/a");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        final File thumb = new File(Environment.getExternalStorageDirectory(), "LikedMedia/.thumbnails/123");
        thumb.getParentFile().mkdirs();
        thumb.createNewFile();
        settings.findViewById(22).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        assertFalse(cached.exists() || thumb.exists());

        assertEquals("market://details?id=" + settings.getPackageName(), opened(31));
        String upgrade = opened(34);
        // The upgrade row must open a store page for a package other than this one.
        assertTrue(upgrade.startsWith("market://details?id=") && !upgrade.endsWith(settings.getPackageName()));
        assertTrue(opened(33).startsWith("market://search?q=pub:"));
        settings.findViewById(32).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(" v"));
    }

    @Test
    public void numberDialogBounds() throws Exception {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AlertDialog dialog = open(20);
        // On a fresh install the dialog starts at 12. The steps that follow show that 24 is the
        // top and 6 the bottom, because plus at 24 and minus at 6 change nothing.
        assertEquals("12", ((EditText) dialog.findViewById(R.id.edittext_value)).getText().toString());
        set(dialog, "23");
        assertEquals("24", press(dialog, R.id.button_plus));
        assertEquals("24", press(dialog, R.id.button_plus));
        set(dialog, "7");
        assertEquals("6", press(dialog, R.id.button_minus));
        assertEquals("6", press(dialog, R.id.button_minus));
        set(dialog, "");
        assertEquals("6", press(dialog, R.id.button_plus));
        set(dialog, "");
        assertEquals("6", press(dialog, R.id.button_minus));
        set(dialog, "");
        // OK on an empty field saves nothing, and the raw preference key stays unset.
        ok(dialog);
        assertEquals(-1, settings.getSharedPreferences("instaliked", 0).getInt("firstload_amount", -1));
        // Each pair is the typed value and the stored value: 0 becomes 1, 150 becomes 99 and 30
        // stays 30. Saving therefore clamps to 1..99, which is wider than the 6..24 range the
        // buttons step within.
        String[][] typed = { { "0", "1" }, { "150", "99" }, { "30", "30" } };
        for (String[] value : typed) {
            dialog = open(20);
            set(dialog, value[0]);
            ok(dialog);
            assertEquals(value[1], String.valueOf(AppPreferences.getInstance(context).getFirstLoadAmount()));
        }
    }
}
