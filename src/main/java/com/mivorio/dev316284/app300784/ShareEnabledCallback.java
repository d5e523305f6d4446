/*
 * An ActionCheck whose shouldBlock returns the provider's current Availability.isAvailable()
 * result, or false when the provider has no Availability; the field is read on each call.
 */
package com.mivorio.dev316284.app300784;

final class ShareEnabledCallback implements ActionCheck {
    ShareEnabledCallback(ShareActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public final boolean shouldBlock() {
        boolean block = false;
        Availability availability = provider.availability;
        if (availability != null) {
            block = availability.isAvailable();
        }
        return block;
    }

    final ShareActionProvider provider;
}
