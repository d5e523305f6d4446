package com.mivorio.dev316284.app300784;

/**
 * Type of the host a SlideInBanner may be attached to; it declares no calls of its own.
 */
public interface BannerHost {
}
