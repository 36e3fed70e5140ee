/*
 * Builds a custom action bar as a RelativeLayout that inflates a shared bar layout into itself and
 * caches its child views once in initView. After construction only the menu button and the action
 * row are visible; the logo, home background, back marker, title and progress bar stay hidden
 * until a setter turns them on. Each Action is stored as the tag of its view, and the one onClick
 * method sends every tagged click back to that Action.
 */
package hami.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shared.resources.SharedResources;

public class CustomActionBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * Callback pair for one bar button: the icon id is read when the button is built, and the
	 * click handler gets the clicked view. Actions are matched with equals.
	 */
	public interface Action {
		int getIconResId();

		void onActionClick(View actionView);
	}

	private LayoutInflater inflater;
	private LinearLayout actionsLayout;
	private RelativeLayout barLayout;
	private ImageView logoView;
	private RelativeLayout homeBgLayout;
	private View homeBackView;
	private TextView titleView;
	private ImageButton menuButton;
	private CustomLoadingBarWhite progressBar;

	public CustomActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof Action)
			((Action) tag).onActionClick(v);
	}

	private void initView(Context context, AttributeSet attrs) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout's own root layout parameters are not applied;
		// addView attaches it with default parameters.
		barLayout = (RelativeLayout) inflater.inflate(SharedResources.Layout.actionbar, null);
		addView(barLayout);

		logoView = (ImageView) barLayout.findViewById(SharedResources.Id.actionbar_home_logo);
		logoView.setVisibility(View.GONE);

		homeBgLayout = (RelativeLayout) barLayout.findViewById(SharedResources.Id.actionbar_home_bg);
		homeBgLayout.setVisibility(View.GONE);

		menuButton = (ImageButton) barLayout.findViewById(SharedResources.Id.actionbar_home_btn);
		menuButton.setVisibility(View.VISIBLE);

		homeBackView = barLayout.findViewById(SharedResources.Id.actionbar_home_is_back);
		homeBackView.setVisibility(View.GONE);

		titleView = (TextView) barLayout.findViewById(SharedResources.Id.actionbar_title);
		titleView.setVisibility(View.GONE);

		actionsLayout = (LinearLayout) barLayout.findViewById(SharedResources.Id.actionbar_actions);
		actionsLayout.setVisibility(View.VISIBLE);

		progressBar = (CustomLoadingBarWhite) barLayout.findViewById(SharedResources.Id.actionbar_progress);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * The argument is a color resource id, not an ARGB value, because it is resolved through
	 * getResources().getColor.
	 */
	public void setColorBacground(int color) {
		if (barLayout != null) {
			View view = barLayout.findViewById(SharedResources.Id.actionbar_background);
			view.setBackgroundColor(getResources().getColor(color));
		}
	}

	/**
	 * The action must not be null, since its icon id is read at once; clicks go through onClick,
	 * and the home background becomes visible.
	 */
	public void setMenuAction(final Action action) {
		menuButton.setOnClickListener(this);
		menuButton.setTag(action);
		menuButton.setImageResource(action.getIconResId());
		homeBgLayout.setVisibility(View.VISIBLE);
	}

	public void setDisplayMenuButtonEnabled(boolean enableHomeBtn) {
		menuButton.setVisibility(enableHomeBtn ? View.VISIBLE : View.GONE);
	}

	public void setLogo(int resId) {
		logoView.setImageResource(resId);
		logoView.setVisibility(View.VISIBLE);
	}

	public void setDisplayHomeBackEnabled(boolean visible) {
		homeBackView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean isHomeBackVisible() {
		return homeBackView.getVisibility() == View.VISIBLE;
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setProgressBarVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	public int getProgressBarVisibility() {
		return progressBar.getVisibility();
	}

	public void setOnTitleClickListener(OnClickListener listener) {
		titleView.setOnClickListener(listener);
	}

	public void addAction(Action action) {
		insertAction(action, getActionCount());
	}

	public int getActionCount() {
		return actionsLayout.getChildCount();
	}

	/**
	 * index must lie between 0 and getActionCount(), and later actions shift right: after adding A
	 * and B, insertAction(C, 0) gives C, A, B at 0, 1, 2.
	 */
	public void insertAction(Action action, int index) {
		actionsLayout.addView(createActionView(action), index);
	}

	private View createActionView(Action action) {
		// Passing actionsLayout with attachToRoot false gives the item the row's layout parameters
		// while leaving its position to insertAction.
		View actionView = inflater.inflate(SharedResources.Layout.actionbar_item, actionsLayout, false);

		ImageButton icon = (ImageButton) actionView.findViewById(SharedResources.Id.actionbar_item);
		icon.setImageResource(action.getIconResId());

		actionView.setTag(action);
		actionView.setOnClickListener(this);
		return actionView;
	}

	public void setActionVisible(Action action, int visibility) {
		// An action not found in the row is ignored.
		int index = indexOfAction(action);
		if (index >= 0)
			actionsLayout.getChildAt(index).setVisibility(visibility);
	}

	/**
	 * Positions count every child, hidden ones included, so an index stays valid across
	 * setActionVisible; returns -1 when no tag equals the action.
	 */
	public int indexOfAction(Action action) {
		int childCount = actionsLayout.getChildCount();

		for (int btnIndex = 0; btnIndex < childCount; ++btnIndex) {
			View current = actionsLayout.getChildAt(btnIndex);

			if (current != null) {
				Object tag = current.getTag();

				if ((tag instanceof Action) && tag.equals(action)) {
					return btnIndex;
				}
			}

		}

		return -1;
	}
}
