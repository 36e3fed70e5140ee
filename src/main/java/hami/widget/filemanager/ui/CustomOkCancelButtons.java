/*
 * Two-button bar that inflates its layout into itself and hands out the left and right buttons, so
 * the host can attach its own click handling. FilenameDialog uses the left button to confirm and
 * the right one to cancel.
 */
package hami.widget.filemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import hami.widget.resources.ResourceIds;

public class CustomOkCancelButtons extends LinearLayout {

	private Button buttonLeft;
	private Button buttonRight;

	private Context context;
	private View rootView;
	
	public CustomOkCancelButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}

	public CustomOkCancelButtons(Context context) {
		super(context);

		initView(context);
	}

	/**
	 * Passing this as the inflate root attaches the layout's children to this view. The two fields
	 * then point at buttons inside this instance.
	 */
	public void initView(Context context){
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(ResourceIds.LayoutIds.view_filemanager_custom_buttons, this);

		buttonLeft = (Button) findViewById(ResourceIds.ViewIds.buttonLeft);
		buttonRight = (Button) findViewById(ResourceIds.ViewIds.buttonRight);
	}
	
	public Button getButtonLeft(){
		return buttonLeft;
	}
	
	public Button getButtonRight(){
		return buttonRight;
	}

}
