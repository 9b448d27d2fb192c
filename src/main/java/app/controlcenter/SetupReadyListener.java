/*
 * Ad-setup callback with an empty onComplete, passed by SetupActivity to AdManager.
 */
package app.controlcenter;

import adlistener.AdCallback;

public final class SetupReadyListener implements AdCallback {
    @Override // adlistener.AdCallback
    public final void onComplete() {
    }
}
