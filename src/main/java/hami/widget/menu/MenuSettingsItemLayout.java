/*
 * Settings row with a label, a description and a number text. It fills the public fields of
 * MenuItemLayout so MenuGroupLayout can add it, wire its clicks and toggle its clickability.
 * addSettingsItem returns the number view so callers can update it later.
 */
package hami.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hami.nezeika.instalikedloader.R;

public class MenuSettingsItemLayout extends MenuItemLayout {
	
	private TextView descriptionView;
	private TextView numberView;

	public MenuSettingsItemLayout(Context context) {
		super(context);
		
		initView(context);
	}
	
	/**
	 * labelView, rowItem and underline have to be assigned here, because the base class methods
	 * dereference them.
	 */
	private void initView(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.view_settings_row_item, this);
		
		labelView = (TextView) rootView.findViewById(R.id.tvLabel);
		rowItem = (RelativeLayout) rootView.findViewById(R.id.menu_row_container);
		underline = (FrameLayout) rootView.findViewById(R.id.itemUnderline);	
		
		descriptionView = (TextView) rootView.findViewById(R.id.tvLabelDesc);
		numberView = (TextView) rootView.findViewById(R.id.tvLabelNumber);
	}
	
	public TextView getLabelDescription(){
		return descriptionView;
	}
	
	/**
	 * label must not be null, since equals is called on it. An empty string removes the
	 * description from the layout so the label takes the space. The else branch sets only the text
	 * and leaves visibility as it is.
	 */
	public void setLabelDescription(String label){
		if (label.equals("")) descriptionView.setVisibility(View.GONE);
		else descriptionView.setText(label);
	}

	public TextView getLabelNumber(){
		return numberView;
	}
	
	public void setLabelNumber(String label){
		numberView.setText(label);
	}
	
}
