/*
 * Header bar for a menu group. It inflates its layout into itself and keeps the title TextView,
 * which setTextHeader writes and getHeaderName exposes for further styling.
 */
package hami.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import hami.nezeika.instalikedloader.R;

public class MenuHeaderLayout extends LinearLayout {

	private TextView headerName;
	private FrameLayout headerUnderline;
	
	private View rootView;
	
	public MenuHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}

	public MenuHeaderLayout(Context context) {
		super(context);

		initView(context);
	}
	
	/**
	 * Both constructors call this. rootView is this view, since inflate returns the root it was
	 * given, so the lookups search the freshly attached children.
	 */
	private void initView(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_menu_group_header, this);

		headerName = (TextView) rootView.findViewById(R.id.tvGroupHeader);
		headerUnderline = (FrameLayout) rootView.findViewById(R.id.headerUnderline);
	}
	
	public TextView getHeaderName(){
		return headerName;
	}
	
	public void setTextHeader(String value){
		headerName.setText(value);
	}
}
