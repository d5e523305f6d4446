package com.mivorio.dev316284.app300784;

final class ShareEnabledCallback implements ActionCheck {
    ShareEnabledCallback(ShareActionProvider shareactionprovider) {
        provider = shareactionprovider;
    }

    /**
     * Returns false when the provider has no Availability, else isAvailable(). True makes
     * chooseActivity return null and record nothing.
     */
    @Override
    public final boolean shouldBlock() {
        boolean bool = false;
        ShareActionProvider shareactionprovider = provider;
        Availability availability = shareactionprovider.availability;
        if (availability != null) {
            ShareActionProvider shareactionprovider1 = provider;
            bool = availability.isAvailable();
        }
        return bool;
    }

    final ShareActionProvider provider;
}
