/*
 * A marker interface that declares no methods.
 */
package com.mivorio.dev316284.app300784;

public interface Observer {
}
