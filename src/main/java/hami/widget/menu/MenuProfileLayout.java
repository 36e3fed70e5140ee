/*
 * Profile row for a menu, with an icon, a name and a username. The name and username start
 * invisible and appear only once their setters are called. Taps on the profile area go to whatever
 * listener is set when the tap happens, so it can be set after inflation. It copies the
 * MenuItemLayout method names but is not a subclass, so MenuGroupLayout.addItem cannot take it.
 */
package hami.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hami.nezeika.instalikedloader.R;

public class MenuProfileLayout extends LinearLayout {

	private TextView nameView;
	private TextView usernameView;
	
	private ImageView iconView;
	
	private RelativeLayout rowContainer;
	private FrameLayout underline;
	
	private View rootView;
	
	/**
	 * Stored only for callers; nothing in this class reads it.
	 */
	private int itemId = 0;
	
	private OnClickListener profileClickListener;
	
	public MenuProfileLayout(Context context) {
		super(context);
		
		initView(context);
	}
	
	public MenuProfileLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_menu_profile_item, this);
		
		nameView = (TextView) rootView.findViewById(R.id.tvName);
		// INVISIBLE, unlike GONE, keeps the text's space reserved, so the row does not change size
		// when the name arrives.
		nameView.setVisibility(View.INVISIBLE);
		
		usernameView = (TextView) rootView.findViewById(R.id.tvUsername);
		usernameView.setVisibility(View.INVISIBLE);
		
		iconView = (ImageView) rootView.findViewById(R.id.ivIcon);
		
		rowContainer = (RelativeLayout) rootView.findViewById(R.id.menu_row_container);
		
		underline = (FrameLayout) rootView.findViewById(R.id.itemUnderline);		
		
		final View touchView = rootView.findViewById(R.id.layoutProfile);
		// The listener field is read on each tap rather than captured, so a later
		// setOnProfileClickListener takes effect, and a null field makes the tap do nothing.
		touchView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (profileClickListener != null) profileClickListener.onClick(v);
			}
		});
	}
	
	/**
	 * Changes only the clickable flag, unlike MenuItemLayout, which also toggles enabled.
	 */
	public void setItemClickable(boolean value){
		rowContainer.setClickable(value);
	}
	
	public void hideUnderline(){
		underline.setVisibility(View.GONE);
	}
	
	public RelativeLayout getRowItem(){
		return rowContainer;
	}
	
	@Override
	public void setBackground(Drawable background) {
		rowContainer.setBackground(background);
	}
	
	public ImageView getIcon(){
		return iconView;
	}
	
	public void setIconDrawable(int resId){
		iconView.setImageResource(resId);		
	}
	
	public ImageView getIconView(){
		return iconView;
	}
	
	public TextView getName(){
		return nameView;
	}
	
	/**
	 * Setting the text also reveals the view, which starts invisible.
	 */
	public void setName(String label){
		nameView.setText(label);
		nameView.setVisibility(View.VISIBLE);
	}
	
	public TextView getUsername(){
		return usernameView;
	}
	
	public void setUserame(String label){
		usernameView.setText(label);
		usernameView.setVisibility(View.VISIBLE);
	}

	public void setItemID(int id){
		itemId = id;
	}
	
	public int getItemID(){
		return itemId;
	}
	
	public void setOnProfileClickListener(OnClickListener listener){
		this.profileClickListener = listener;
	}
	
	/**
	 * requestLayout re-measures the row after its content has changed, and invalidate redraws it.
	 */
	public void refresh(){
		requestLayout();
		invalidate();
	}
}
