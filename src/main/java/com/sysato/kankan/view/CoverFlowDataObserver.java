/*
 * Requests a new cover flow render whenever the adapter's data changes or is invalidated.
 */
package com.sysato.kankan.view;

import android.database.DataSetObserver;

class CoverFlowDataObserver extends DataSetObserver {
	final CoverFlowOpenGL coverFlow;

	CoverFlowDataObserver(CoverFlowOpenGL coverFlow) {
		this.coverFlow = coverFlow;
	}

	public void onChanged() {
		coverFlow.requestRender();
	}

	public void onInvalidated() {
		coverFlow.requestRender();
	}
}
