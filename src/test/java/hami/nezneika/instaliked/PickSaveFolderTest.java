/*
 * Follows the save-location flow from a post's detail screen. The save button shows a file-name
 * dialog whose path row starts FileManagerActivity for a result. The manager lists folders and
 * images, opens a file with a view intent and returns the chosen folder, which the dialog then
 * shows and uses for the save. A cancelled pick keeps the last folder. openLocation and names are
 * shared steps; openPost, bar, click, main and posts come from DetailTest.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hami.nezeika.instalikedloader.R;
import hami.widget.filemanager.FileManagerActivity;
import hami.widget.filemanager.ui.CustomListViewHeader;
import hami.widget.filemanager.ui.CustomOkCancelButtons;

public class PickSaveFolderTest extends DetailTest {
    @Test
    public void picksFolderInFileManager() throws Exception {
        openPost(0);
        File folder = new File(Environment.getExternalStorageDirectory(), "LikedMedia");
        File trips = new File(folder, "trips");
        // LikedMedia under external storage is the folder the dialog is expected to show first; it
        // gets a subfolder, an image and a text file.
        assertTrue(trips.mkdirs());
        assertTrue(new File(folder, "a.jpg").createNewFile());
        assertTrue(new File(folder, "notes.txt").createNewFile());

        click(bar().getButtonImage());
        IntentForResult request = openLocation(folder);
        FileManagerActivity manager = Robolectric.buildActivity(FileManagerActivity.class, request.intent).setup().get();
        // The listing hides notes.txt and puts the up entry first, so position 0 is ..., 1 is
        // a.jpg and 2 is trips.
        assertEquals("... a.jpg trips", names(manager.getListAdapter()));
        // Position 2 enters trips, which holds only the up entry; the header's left button shows
        // the current folder.
        manager.getListView().performItemClick(null, 2, 0);
        CustomListViewHeader header = (CustomListViewHeader) manager.findViewById(R.id.customListViewHeader1);
        assertEquals(trips.getPath(), header.getButtonLeft().getText().toString());
        assertEquals("...", names(manager.getListAdapter()));
        // The header's right image goes up one level, back to LikedMedia.
        header.getRightImage().performClick();
        assertEquals(folder.getPath(), header.getButtonLeft().getText().toString());
        // Clicking a file rather than a folder starts a view intent with a file URI.
        manager.getListView().performItemClick(null, 1, 0);
        Intent view = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("file://" + folder + "/a.jpg"), view.getData());
        // With activity checking on, starting an intent that nothing resolves throws, and the
        // manager shows a toast for the same click instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        manager.getListView().performItemClick(null, 1, 0);
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Position 2 enters trips again before OK, so trips is the folder returned with RESULT_OK.
        manager.getListView().performItemClick(null, 2, 0);
        ((CustomOkCancelButtons) manager.findViewById(R.id.customOkCancelButtons1)).getButtonLeft().performClick();
        assertTrue(manager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        // Robolectric does not pass results between separately built activities, so the manager's
        // result is handed to the detail screen here.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(manager).getResultIntent());

        request = openLocation(trips);
        manager = Robolectric.buildActivity(FileManagerActivity.class, request.intent).setup().get();
        // Backing out returns RESULT_CANCELED, and the dialog keeps showing trips.
        manager.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(manager).getResultCode());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(manager).getResultIntent());
        assertEquals(trips.getPath(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPath)).getText().toString());
        SaveAndViewImageTest.confirm(null);
        // Confirming the dialog saves post 0 into trips, so its saved URI starts with the trips
        // path.
        waitFor(() -> posts.get(0).mPhotoSavedUri.startsWith(trips.getPath() + "/"));

        // started without a folder, it shows the storage root
        manager = Robolectric.buildActivity(FileManagerActivity.class, new Intent().putExtra("other", 1)).setup().get();
        // The intent carries only an unrelated extra, so there is no input_path.
        CustomListViewHeader rootHeader = (CustomListViewHeader) manager.findViewById(R.id.customListViewHeader1);
        assertEquals(Environment.getExternalStorageDirectory().getPath(), rootHeader.getButtonLeft().getText().toString());
    }

    /** Checks the shown file-name dialog's folder and taps its location row. */
    private IntentForResult openLocation(File expected) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView path = (TextView) dialog.findViewById(R.id.tvPath);
        // The path row must also be visible, because it is the tap target that opens the manager.
        assertTrue(dialog.isShowing() && path.isShown());
        assertEquals(expected.getPath(), path.getText().toString());
        path.performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FileManagerActivity.class.getName(), request.intent.getComponent().getClassName());
        // The current folder is passed in the input_path extra, so the manager opens there.
        assertEquals(expected.getPath(), request.intent.getStringExtra("input_path"));
        return request;
    }

    private static String names(ListAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are File objects; names are joined with single spaces, and the up entry prints
            // as ...
            names.append(i == 0 ? "" : " ").append(((File) adapter.getItem(i)).getName());
        }
        return names.toString();
    }
}
