package com.sysato.kankan;

/**
 * Callbacks for when an update run starts and finishes.
 */
public interface UpdateListener {

    void onStart();

    void onFinish();
}
