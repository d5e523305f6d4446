/*
 * A concrete, empty Section subclass with no fields or behaviour of its own.
 */
package com.mivorio.dev316284.app300784;

public final class FooterSection extends Section {

    public FooterSection() {
    }
}
