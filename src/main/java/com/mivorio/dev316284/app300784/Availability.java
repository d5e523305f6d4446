/*
 * A single-method check that reports whether something is available.
 */
package com.mivorio.dev316284.app300784;

public interface Availability {

    boolean isAvailable();
}
