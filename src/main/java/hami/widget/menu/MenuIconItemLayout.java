/*
 * Menu row with a label, an icon and a marker frame. It fills the public fields inherited from
 * MenuItemLayout from its own layout, and the base methods rely on those fields. Making the row
 * unclickable shows the marker, so in MenuGroupLayout's single-selection mode the selected row
 * appears marked.
 */
package hami.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hami.nezeika.instalikedloader.R;

public class MenuIconItemLayout extends MenuItemLayout {
	
	private ImageView iconView;	
	private FrameLayout lentaView;

	public MenuIconItemLayout(Context context) {
		super(context);
		
		initView(context);
	}
	
	/**
	 * labelView, rowItem and underline must be assigned here, because setLabel, hideUnderline and
	 * the clickability methods in the base class dereference them.
	 */
	private void initView(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.view_menu_row_item, this);
		
		labelView = (TextView) rootView.findViewById(R.id.tvLabel);
		iconView = (ImageView) rootView.findViewById(R.id.ivIcon);		
		rowItem = (RelativeLayout) rootView.findViewById(R.id.menu_row_container);
		underline = (FrameLayout) rootView.findViewById(R.id.itemUnderline);	
		
		lentaView = (FrameLayout) rootView.findViewById(R.id.flLenta);
	}
	
	private void setLentaVisibility(boolean show){
		if (show) lentaView.setVisibility(View.VISIBLE);
		else lentaView.setVisibility(View.GONE);
	}
	
	@Override
	public void setItemClickable(boolean value){
		super.setItemClickable(value);
		
		setLentaVisibility(!value);
	}
	
	public ImageView getIcon(){
		return iconView;
	}
	
	public void setIconDrawable(int resId){
		iconView.setImageResource(resId);		
	}

}
