/*
 * Holds a parsed script: parallel arrays of segment URLs and durations in ms, left null for zero
 * segments, a native state handle, and a busy flag guarded by the object's lock.
 */
package com.bravovio.script;

public class ScriptInfo {
	public String baseUrl;
	public int nativeHandle;
	public String[] urls;
	public int[] durationsMs;
	public String[] headers;

	public boolean busy;

	public ScriptInfo() {
		baseUrl = null;
		urls = null;
		durationsMs = null;
		headers = null;
		busy = false;
		nativeHandle = 0;
	}

	public ScriptInfo(int segCount) {
		if (segCount > 0) {
			urls = new String[segCount];
			durationsMs = new int[segCount];
		} else {
			urls = null;
			durationsMs = null;
		}
		baseUrl = null;
		headers = null;
		busy = false;
		nativeHandle = 0;
	}

}
