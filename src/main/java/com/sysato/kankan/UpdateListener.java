package com.sysato.kankan;

/**
 * Skin callbacks: onStart2 applies the light skin, onFinish the dark one.
 */
public interface UpdateListener {

    void onStart2();

    void onFinish();
}
