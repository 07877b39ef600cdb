/*
 * Direction a drag locks into; NORMAL until the first move chooses one.
 */
package com.sysato.kankan.pulldown;

enum ScrollState {
    UP,
    DOWN,
    NORMAL
}
