/*
 * Callback interface reporting a changed item by its integer position.
 */
package hami.widget.menu;

public interface OnItemChangeListener {
	public void onItemChanged(int position);
}
