/*
 * Callback that MenuGroupLayout calls with the id of a clicked row.
 */
package hami.widget.menu;

public interface OnMenuItemClickListener {
	public void onItemClick(int id);
}
