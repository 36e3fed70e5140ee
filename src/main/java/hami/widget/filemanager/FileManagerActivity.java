/*
 * Runs a list screen for browsing storage folder by folder and returning the folder chosen. It
 * starts at the "input_path" extra or the storage root and fills the list through FileLister and
 * FileListAdapter. currentDir is the one piece of state that the header text, navigation and
 * result all read. Tapping a file opens it in another app, tapping the first row steps up, and
 * tapping a folder enters it; OK returns currentDir as "save_path", while Cancel and Back return a
 * cancelled result.
 */
package hami.widget.filemanager;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import hami.widget.filemanager.ui.CustomListViewHeader;
import hami.widget.filemanager.ui.CustomOkCancelButtons;
import hami.widget.resources.ResourceIds;

import java.io.File;

public class FileManagerActivity extends ListActivity {

    /**
     * File's path normalization drops the trailing "//", leaving the plain storage directory path.
     */
    private final File rootDir =
            new File (Environment.getExternalStorageDirectory() + "//");
    private File currentDir;
    /**
     * Each navigation replaces this array and sets a fresh adapter; clicks read rows back through
     * getListAdapter, not from here.
     */
    private File[] files;
    private FileLister fileLister;
    private FileListAdapter adapter;

    private ListView listView;
    private Button pathButton;
    private ImageView upButton;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView (ResourceIds.LayoutIds.view_filemanager_listview_dialog);

        currentDir = rootDir;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String inputPath = extras.getString("input_path");
            // An empty string counts as a missing extra and leaves the storage root in place.
            if (inputPath != null && !inputPath.equals("")) currentDir = new File(inputPath);
        }

        fileLister = new FileLister ();
        // The parent placeholder is shown here even when starting at "/", unlike goUp, which
        // leaves it out there.
        files = fileLister.listFiles (currentDir, true);
        adapter = new FileListAdapter (this, files, 0);

        setListAdapter (adapter);
        listView = getListView();
        // provide header buttons and OK, Cancel buttons
        CustomListViewHeader headerButtons = (CustomListViewHeader) 
                findViewById (ResourceIds.ViewIds.customListViewHeader1); 
        CustomOkCancelButtons okCancelButtons = (CustomOkCancelButtons) 
                findViewById (ResourceIds.ViewIds.customOkCancelButtons1);  
        // get left button
        pathButton = headerButtons.getButtonLeft();
        pathButton.setText(currentDir.toString());
        // get right image view
        upButton = headerButtons.getRightImage();
        // add click listener
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUp();
            }
        });

        // get left button
        Button okButton = okCancelButtons.getButtonLeft();
        // add click listener
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // Returns the folder being browsed, not a file; tapping a file opens it instead of
                // choosing it.
                i.putExtra("save_path", currentDir.toString());
                setResult (RESULT_OK, i);
                finish();
            }
        });
        // get right button
        Button cancelButton = okCancelButtons.getButtonRight();
        // add click listener
        cancelButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                setResult (RESULT_CANCELED, i);
                finish();
            }
        });
    }

    @Override 
    public void onBackPressed() {
        Intent i = new Intent();
        setResult (RESULT_CANCELED, i);
        finish();
    }

    @Override
    protected void onListItemClick (ListView l, View v, int position, long id) {
        super.onListItemClick (l, v, position, id);
        // Reading from the adapter keeps the position lined up with the placeholder row when there
        // is one.
        File file = (File) getListAdapter().getItem(position);
        Log.e ("FileManagerActivity", currentDir.toString ());

        if (file.isFile()) {
            String extension = MimeTypeMap.getFileExtensionFromUrl (Uri.fromFile(file).toString());
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            Intent intent = new Intent(); 
            intent.setAction (Intent.ACTION_VIEW);     
            // Files are opened in another app by type, guessed from the extension. For an unknown
            // extension the type is null. Without an app for it, a toast says so.
            intent.setDataAndType (Uri.parse ("file://"+file.getAbsolutePath()), mimetype); 
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No app can open this file", Toast.LENGTH_SHORT).show();
            }
        } else if (position == 0 && currentDir.getAbsolutePath().equals ("/") == false) {
            goUp();
        } else {
            navigateTo(file.getAbsolutePath());
        }
    }

    private void goUp() {
        // parentPath returns a string ending in "/", for example "//mnt/sdcard/" from
        // "/mnt/sdcard/DCIM". File normalizes it, so the "/" check below compares against a clean
        // path.
        currentDir = new File (fileLister.parentPath(currentDir.toString()));

        boolean showParent = true;
        String currentPath = currentDir.toString ();
        // At the filesystem root there is nothing further up, so the placeholder row is left out.
        if (currentPath.equals("/")) showParent = false;

        files = fileLister.listFiles (currentDir, showParent);
        setListAdapter (new FileListAdapter (this, files, 0));
        pathButton.setText(currentDir.toString());
        Log.e ("FileManagerActivity", currentDir.toString ());
    }

    private void navigateTo (String path) {
        currentDir = new File (path);
        Log.e ("FileManagerActivity", currentDir.toString ());
        // listFiles tries to create a missing directory; if it still doesn't exist, the list comes
        // back empty with no placeholder row.
        try {
            files = fileLister.listFiles (currentDir, true);
            setListAdapter(new FileListAdapter(this, files, 0));
            pathButton.setText(currentDir.toString());
        } catch (Exception e) {
            e.printStackTrace ();
            Toast.makeText(this, "Not able to open", Toast.LENGTH_SHORT).show();
        }
    }
}
