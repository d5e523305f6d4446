/*
 * A swipe direction, where NONE means neither a left nor a right swipe.
 */
package com.mivorio.dev316284.app300784;

enum SwipeDirection {

    NONE,
    LEFT,
    RIGHT
}
