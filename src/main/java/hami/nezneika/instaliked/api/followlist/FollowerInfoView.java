/*
 * Inflates one follower row that shows the avatar, the names and either an add or a remove button,
 * and reports clicks on those buttons as the shown user's id through FollowerClickListener. The
 * constructor does all binding once, and the row's own view id is set from the id's hash so a
 * parent can find it later. Only one listener is held, and clicks before
 * setOnFollowerClickListener is called are dropped.
 */
package hami.nezneika.instaliked.api.followlist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hami.nezeika.instalikedloader.R;
import hami.utils.imageloader.ImageLoader;

public class FollowerInfoView extends LinearLayout implements View.OnClickListener {
	private static final String TAG = FollowerInfoView.class.getSimpleName();
	private ImageView avatar;
	private TextView fullNameView;
	private TextView usernameView;
	
	private Button removeButton;
	private Button addButton;
	
	private View view;
	private Context context;
	private FollowerBean bean;
	private FollowerClickListener listener;
	
	public FollowerInfoView(Context context, FollowerBean bean, boolean addButtonShow) {
		super(context);
		bind(context, bean, addButtonShow);
	}

	private void bind(Context context, FollowerBean bean, boolean addButtonShow) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) 
				this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout to this row and returns the root
		// itself, so view is this row and the id set later lands on it.
		view = inflater.inflate(R.layout.view_follower_infor_block, this);
		avatar = (ImageView) view.findViewById(R.id.imageViewFollower);
		fullNameView = (TextView) view.findViewById(R.id.textViewFullname);
		usernameView = (TextView) view.findViewById(R.id.textViewUsername);
		
		removeButton = (Button) view.findViewById(R.id.btnRemove);
		removeButton.setOnClickListener(this);
		
		addButton = (Button) view.findViewById(R.id.btnAdd);
		addButton.setOnClickListener(this);
		
		// The buttons are wired before this check, but with a null bean the texts, button
		// visibility and view id stay as the layout left them and bean stays null, so clicks do
		// nothing.
		if (bean == null) {
			Log.e("hamitest " + TAG, "follower bean null");
			return;
		}
		fullNameView.setText(bean.fullName);
		usernameView.setText(bean.username);
		
		if (addButtonShow) {
			addButton.setVisibility(View.VISIBLE);
			removeButton.setVisibility(View.INVISIBLE);
		}else {
			addButton.setVisibility(View.INVISIBLE);
			removeButton.setVisibility(View.VISIBLE);//show remove button
		}
		
		// A fresh ImageLoader is made for each row; the empty-string default from FollowerBean
		// means no picture was set.
		if (!bean.profilePicture.equals("")) {
			ImageLoader imageLoader = new ImageLoader(this.context);
			imageLoader.displayImage(bean.profilePicture, avatar);
		}
		// The user id's hash becomes the view id, which FollowerInforHolder matches to remove the
		// row, so ids of any length or form fit.
		this.setViewId(bean.userId.hashCode());
		this.bean = bean;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnRemove:
			if (listener != null && this.bean != null) {
				listener.onRemoveClick(this.bean.userId);
			}
			break;
		case R.id.btnAdd:
			if (listener != null && this.bean != null) {
				listener.onAddClick(this.bean.userId);
			}
			break;
		}
	}
	
	public void setOnFollowerClickListener(FollowerClickListener listener) {
		this.listener = listener;
	}
	
	public interface FollowerClickListener {
		public void onRemoveClick(String userId);
		public void onAddClick(String userId);
	}

	public int getViewId() {
		return this.view.getId();
	}
	
	private boolean setViewId(int id) {
		if (view != null) {
			view.setId(id);
			return true;
		}
		return false;
	}
}
