/*
 * An empty final class with no fields, methods or declared constructor.
 */
package com.mivorio.dev316284.app300784;

public final class Placeholder {
}
