/*
 * Compound header bar that inflates its layout into itself and exposes the left button and right
 * image, so callers can attach listeners or change their content. Both constructors share one
 * initialization, so the view works whether it comes from XML or is created in code.
 */
package hami.widget.filemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hami.widget.resources.ResourceIds;

public class CustomListViewHeader extends LinearLayout {

	private Button buttonLeft;
	private ImageView rightImage;

	private Context context;
	private View headerView;

	public CustomListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}

	public CustomListViewHeader(Context context) {
		super(context);

		initView(context);
	}

	/**
	 * Inflating with this as the root attaches the layout's children to this LinearLayout, which
	 * is why findViewById on this view finds the button and image. The getters return the
	 * references stored here.
	 */
	private void initView(Context context) {
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(ResourceIds.LayoutIds.view_filemanager_listview_header, this);

		buttonLeft = (Button) findViewById(ResourceIds.ViewIds.buttonHeaderLeft);
		rightImage = (ImageView) findViewById(ResourceIds.ViewIds.ivHeaderRight);
	}

	public Button getButtonLeft(){
		return buttonLeft;
	}

	public ImageView getRightImage(){
		return rightImage;
	}
}
