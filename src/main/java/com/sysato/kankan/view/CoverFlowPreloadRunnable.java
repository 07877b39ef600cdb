/*
 * Loads textures from startIndex up to but not including endIndex, clamped to 0 and the adapter
 * count, stopping early once stopLoading is set; start −2, end 10 and count 6 load positions 0 to
 * 5.
 */
package com.sysato.kankan.view;

class CoverFlowPreloadRunnable implements Runnable {
	final int startIndex;
	final int endIndex;
	final CoverFlowOpenGL coverFlow;

	CoverFlowPreloadRunnable(CoverFlowOpenGL coverFlow, int startIndex, int endIndex) {
		this.coverFlow = coverFlow;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	public void run() {
		int i = startIndex;
		if (i < 0) {
			i = 0;
		}
		int count = coverFlow.adapter.getCount();
		if (endIndex <= count) {
			count = endIndex;
		}
		for (; i < count && !coverFlow.stopLoading; i++) {
			coverFlow.loadTexture(i, coverFlow.gl);
		}
	}
}
