/*
 * Abstract base for menu rows. Subclasses inflate a layout and assign the public fields, which
 * every method here dereferences, so using a method before those fields are set throws.
 * Clickability and background live on rowItem rather than on this view.
 */
package hami.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class MenuItemLayout extends LinearLayout {
	
	public RelativeLayout rowItem;
	
	public TextView labelView;
	
	public FrameLayout underline;
	
	/**
	 * Stays 0 until setItemID is called; MenuGroupLayout uses it both as the row's view id and as
	 * its key in positionById.
	 */
	public int itemId = 0;

	public MenuItemLayout(Context context) {
		super(context);	
	}
	
	public TextView getLabel(){
		return labelView;
	}
	
	public void setLabel(String label){
		labelView.setText(label);
	}
	
	public void hideUnderline(){
		underline.setVisibility(View.GONE);
	}
	
	public RelativeLayout getRowItem(){
		return rowItem;
	}
	
	public int getItemID(){
		return itemId;
	}
	
	public void setItemID(int id){
		itemId = id;
	}
	
	/**
	 * Turning off both enabled and clickable stops the row from taking taps. isItemClickable reads
	 * only the clickable flag.
	 */
	public void setItemClickable(boolean value){
		rowItem.setEnabled(value);
		rowItem.setClickable(value);
	}
	
	public boolean isItemClickable(){
		return rowItem.isClickable();
	}
	
	/**
	 * Redirects the background to rowItem, so highlights apply to the row container rather than to
	 * this outer layout.
	 */
	@Override
	public void setBackground(Drawable background) {
		rowItem.setBackground(background);
	}

}
