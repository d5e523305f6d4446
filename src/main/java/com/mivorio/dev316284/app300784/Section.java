/*
 * An abstract base with no members, extended by the header and footer sections.
 */
package com.mivorio.dev316284.app300784;

public abstract class Section {
}
