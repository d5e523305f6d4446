/*
 * Two paging directions, toward the previous page or the next one.
 */
package com.mivorio.dev316284.app300784;

enum PageDirection {

    TO_PREVIOUS,
    TO_NEXT
}
