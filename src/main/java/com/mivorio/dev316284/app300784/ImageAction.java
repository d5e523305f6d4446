/*
 * Names five image operations; the constants carry no data.
 */
package com.mivorio.dev316284.app300784;

public enum ImageAction {

    Center,
    Move,
    Zoom,
    Layout,
    Reset
}
