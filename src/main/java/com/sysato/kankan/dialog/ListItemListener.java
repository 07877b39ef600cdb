package com.sysato.kankan.dialog;

/**
 * Callback for ListDialog item choices.
 */
public interface ListItemListener {
	/**
	 * @param position
	 *            0 to arraySize - 1
	 */
	public void onItemClick(int position);
}
