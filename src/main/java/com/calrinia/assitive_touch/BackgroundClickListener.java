/*
 * Handles a click on the menu's background row. Without storage access it shows MenuActivity's
 * storage dialog and stops. Otherwise it either shows MenuActivity.interstitialAd and leaves
 * opening ThemeActivity to that ad's callback, or opens ThemeActivity at once. The interstitialAd
 * field is shared with MenuActivity and is cleared here once used.
 */
package com.calrinia.assitive_touch;

import android.content.Intent;
import android.view.View;

import app.controlcenter.AccessUtils;
import app.controlcenter.MenuAdCallback;
import app.controlcenter.ThemeActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Opens ThemeActivity (the control-centre theme and background chooser) from the background row,
 * passing through the held interstitial first when there is one.
 */
public final class BackgroundClickListener implements View.OnClickListener {

    public final MenuActivity menuActivity;

    public BackgroundClickListener(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;

    }

    @Override
    public void onClick(View v) {

        // Checked before anything else, so no ad is shown and nothing opens until access exists; a
        // grant from that dialog is handled in MenuActivity.onRequestPermissionsResult.
        if (!AccessUtils.hasStorageAccess(menuActivity)) {
            menuActivity.showStoragePermissionDialog();
            return;
        }
        if (menuActivity.interstitialAd != null) {
            menuActivity.interstitialAd.show(menuActivity);
            // After dismissal, or a failure to show, it drops the used ad, requests the next and
            // opens ThemeActivity.
            menuActivity.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(0) {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the field first means later clicks take the else branch until a new
                    // ad is stored.
                    menuActivity.interstitialAd = null;
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    // Starts loading the next ad with MenuAdCallback; ThemeActivity opens without
                    // waiting for it.
                    InterstitialAd.load(menuActivity, "ca-app-pub-0000000000000000/1111111111", new AdRequest(requestBuilder),
                            new MenuAdCallback(menuActivity));

                    menuActivity.startActivity(new Intent(menuActivity, ThemeActivity.class));
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show takes the dismissal path, so the user still reaches
                    // ThemeActivity and a new ad is requested.
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }
            });
        } else {
            this.menuActivity.startActivity(
                    new Intent(this.menuActivity, ThemeActivity.class));
        }
    }
}
