/*
 * Dialog that shows a location row and an editable file name with an overwrite checkbox, and
 * reports the user's choice through a Callback. The constructor only stores the values, and
 * onCreate builds the views and wires every listener. Text edits are copied into filename as they
 * happen. Confirm, cancel and location taps each dismiss the dialog and pass the current path and
 * name to the listener, if one is set.
 */
package hami.widget.filemanager.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hami.widget.resources.ResourceIds;

import java.util.Date;

/**
 * Dialog asking for a location and a file name
 * 
 */

public class FilenameDialog extends Dialog {
	/**
	 * Kept for fetching the input method service when the left button confirms.
	 */
	private Context context;

	/**
	 * Null until setCallback is called; every notify method checks for null, so an unset callback
	 * just drops the event.
	 */
	private Callback listener;

	private CheckBox checkBox;
	private EditText nameEdit;

	private TextView titleView;
	private TextView typeView;
	private TextView pathView;

	/**
	 * Shown in the path row and passed back unchanged in every callback.
	 */
	private String path;
	/**
	 * Starts as the constructor value and is overwritten on every text change, so callbacks see
	 * what the user typed.
	 */
	private String filename;

	private boolean showPathRow;

	/**
	 * onLocationSelected fires when the path text or its arrow icon is tapped, onConfirmed fires
	 * for the left button with the checkbox state as overwrite, and onCancel fires for the right
	 * button.
	 */
	public interface Callback {
		void onLocationSelected(String path, String name);

		void onConfirmed(String path, String name, boolean overwrite);

		void onCancel();
	}

	/**
	 * filename must not be null, because onCreate calls filename.length() and notifyConfirmed
	 * calls filename.equals().
	 */
	public FilenameDialog(Context context, String location,
			String filename, boolean showPathRow) {

		super(context);

		this.path = location;
		this.filename = filename;
		this.context = context;
		this.showPathRow = showPathRow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, or the window rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ResourceIds.LayoutIds.filename_dialog);

		pathView = (TextView) findViewById(ResourceIds.ViewIds.tvPath);
		pathView.setText(this.path);

		pathView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLocationSelected(path, filename);
			}
		});

		ImageView icGo = (ImageView) findViewById(ResourceIds.ViewIds.imageView2);
		icGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				notifyLocationSelected(path, filename);							
			}
		});

		nameEdit = (EditText) findViewById(ResourceIds.ViewIds.editText1);
		nameEdit.setText(filename);
		// Puts the caret after the prefilled name: for "report" both ends are 6, so typing
		// continues after the final 't'.
		nameEdit.setSelection(filename.length(), filename.length());
		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filename = s.toString();				
			}
		});

		CustomOkCancelButtons buttons = (CustomOkCancelButtons) findViewById(ResourceIds.ViewIds.customOkCancelButtons1);
		buttons.getButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before the dialog closes, so it does not stay open over
				// the activity.
				InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
				
				// The dialog is dismissed before the listener runs, so the callback sees it
				// already closing.
				dismiss();
				notifyConfirmed();
			}
		});
		
		buttons.getButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				notifyCancelled();
			}
		});
		
		titleView = (TextView) findViewById(ResourceIds.ViewIds.tvDialogTitle);
		titleView.setText("Location");
		
		typeView = (TextView) findViewById(ResourceIds.ViewIds.tvFileType);
		typeView.setText("Filename");
		
		checkBox = (CheckBox) findViewById(ResourceIds.ViewIds.checkBox1);
		// Overwrite defaults to true unless the user unticks the box.
		checkBox.setChecked(true);
		
		RelativeLayout locationLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.relativeLayout5);		
		// When showPathRow is false, the location row is removed from the layout instead of just
		// being hidden.
		locationLayout.setVisibility(showPathRow ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * titleView is only assigned in onCreate, so calling this before the dialog is created
	 * dereferences null. onCreate also sets the title to "Location", replacing any earlier value.
	 */
	public void setDialogTitle(String title){
		titleView.setText(title);
	}

	/**
	 * Notifies first and then dismisses, so the dialog stays open while the listener runs.
	 */
	protected void notifyLocationSelected(String path, String name) {
		if (listener != null) listener.onLocationSelected(path, name);
		
		dismiss();
	}

	protected void notifyCancelled() {
		if (listener != null) listener.onCancel();
	}

	protected void notifyConfirmed() {
		// An empty name is replaced with the current epoch time in milliseconds, written as
		// decimal digits. The field keeps that value afterwards.
		if (filename.equals("")) filename = String.valueOf(new Date().getTime());
		
		// The overwrite argument mirrors the checkbox: ticked gives true, unticked gives false.
		if (listener != null) {
			if (checkBox.isChecked())
				listener.onConfirmed(path, filename, true);
			else
				listener.onConfirmed(path, filename, false);
		}
	}

	public void setCallback(Callback listener) {
		this.listener = listener;
	}
}
