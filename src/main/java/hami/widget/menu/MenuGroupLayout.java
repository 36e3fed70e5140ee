/*
 * Vertical group of menu rows below an optional header. Rows made by addIconItem, addSettingsItem
 * or addItem go into menuContainer. Each row's clickable area gets this group as its click
 * listener and the item id as its view id, and positionById maps that id to the row's child index.
 * onClick passes the clicked id to the listener through canSelectItem. In single-selection mode
 * that check re-enables every row and disables the chosen one, so the selected row takes no taps
 * until another row is picked.
 */
package hami.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hami.nezeika.instalikedloader.R;

import java.util.HashMap;
import java.util.Map;

public class MenuGroupLayout extends LinearLayout implements View.OnClickListener {

	private LinearLayout menuContainer;
	
	private MenuHeaderLayout headerLayout;
	
	private Context context;
	private View rootView;
	
	private Map<Integer, Integer> positionById;
	
	/**
	 * Set through setOnMenuItemClick; clicks are ignored while it is null.
	 */
	OnMenuItemClickListener listener;
	
	private boolean singleSelection;
	
	public MenuGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_menu_group_layout, this);

		menuContainer = (LinearLayout) rootView.findViewById(R.id.menu_group_layout);
		headerLayout = (MenuHeaderLayout) rootView.findViewById(R.id.menu_header);
		// The header starts empty; settHeaderText fills it and makes it visible.
		headerLayout.setTextHeader("");
		
		positionById = new HashMap<Integer, Integer>();
		
		singleSelection = false;
	}
	
	public void settHeaderText(String value){
		headerLayout.setTextHeader(value);
		headerLayout.setVisibility(View.VISIBLE);
	}
	
	public void setHeaderVisibility(boolean show){
		headerLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	public void addIconItem(int id, String label, int icon, boolean underlineVisible){
		MenuIconItemLayout menuItem = new MenuIconItemLayout(context);
		menuItem.setItemID(id);
		menuItem.setLabel(label);
		menuItem.setIconDrawable(icon);
		
		if (!underlineVisible) menuItem.hideUnderline();
		
		addItem(menuItem);
	}
	
	/**
	 * Returns the number TextView so the caller can update the counter later without looking the
	 * row up again.
	 */
	public TextView addSettingsItem(int id, String label, String description, String number, boolean underlineVisible){
		MenuSettingsItemLayout menuItem = new MenuSettingsItemLayout(context);
		menuItem.setItemID(id);
		menuItem.setLabel(label);
		menuItem.setLabelDescription(description);
		menuItem.setLabelNumber(number);
		
		if (!underlineVisible) menuItem.hideUnderline();
		
		addItem(menuItem);
		
		return menuItem.getLabelNumber();
	}
	
	public void addItem(MenuItemLayout item){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		
		menuContainer.addView(item, params);
		// The listener goes on the row's inner container, not on the item view itself.
		item.getRowItem().setOnClickListener(this);
		
		// Giving the row the item id as its view id lets onClick recover the id from v.getId().
		item.getRowItem().setId(item.getItemID());
		
		// The new row is always the last child, so the third row added maps to index 2. A repeated
		// id replaces the earlier entry, so the map points to the latest row with that id.
		positionById.put(item.getItemID(), menuContainer.getChildCount() - 1);
	}
	
	public void setSingleItemSelectionMode(boolean singleSelection){
		this.singleSelection = singleSelection;
	}
	
	/**
	 * Always true outside single-selection mode. Otherwise it re-enables every row, looks the
	 * target up by id, and disables it before returning true. An id missing from positionById
	 * makes get return null, and unboxing that throws; the catch turns this into false.
	 */
	public boolean canSelectItem(int id){
		if (!singleSelection) return true;
		
		try{
			if (menuContainer != null){
				for(int i=0; i<menuContainer.getChildCount(); i++) ((MenuItemLayout) menuContainer.getChildAt(i)).setItemClickable(true);
				
				MenuItemLayout item = (MenuItemLayout) menuContainer.getChildAt(positionById.get(id));
				
				if (item.isItemClickable()){
					item.setItemClickable(false);
					return true;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return false;
	}

	@Override
	public void onClick(View v) {		
		// Because of short-circuit evaluation, canSelectItem and its effects on row clickability
		// only run when a listener is set.
		if (listener != null && canSelectItem(v.getId())) listener.onItemClick(v.getId());
	}
	
	public void setOnMenuItemClick(OnMenuItemClickListener listener){
		this.listener = listener;
	}
	
}
