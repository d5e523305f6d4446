/*
 * Names the two directions a banner can slide out toward once shown.
 */
package com.mivorio.dev316284.app300784;

/**
 * Side a SlideInBanner slides away to once shown.
 */
public enum PanelCallbacks {

    UP,
    DOWN
}
