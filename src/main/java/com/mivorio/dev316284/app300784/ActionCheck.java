package com.mivorio.dev316284.app300784;

/**
 * Consulted by ActivityChooserModel.chooseActivity before a choice is recorded.
 */
interface ActionCheck {

    /**
     * True makes chooseActivity return null and record nothing.
     */
    boolean shouldBlock();
}
