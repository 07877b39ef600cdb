/*
 * Receives background parse and segment URL results; returning false releases the script.
 */
package com.bravovio.script;

import android.os.Bundle;

public interface ScriptCallback {
	boolean onScriptParsed(ScriptInfo result, Bundle extras);

	boolean onSegmentUrl(String url, Bundle extras);
}
