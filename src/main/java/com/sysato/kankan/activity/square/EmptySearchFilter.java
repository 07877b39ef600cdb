/*
 * A Filter bound to a SearchHistoryAdapter. Its filtering step returns no results and its publish
 * step does nothing, so filtering never changes the adapter.
 */
package com.sysato.kankan.activity.square;

import android.widget.Filter;

class EmptySearchFilter extends Filter {

	final SearchHistoryAdapter owner;
	
	EmptySearchFilter(SearchHistoryAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		return null;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		
	}
}
