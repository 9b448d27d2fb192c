package com.calrinia.assitive_touch;

import android.content.Intent;
import android.view.View;

import app.controlcenter.AccessUtils;
import app.controlcenter.MenuAdCallback;
import app.controlcenter.ThemeActivity;

import q7.e_2;
import q7.j;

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

        // Without storage access only the dialog opens and nothing is launched.
        if (!AccessUtils.hasStorageAccess(menuActivity)) {
            menuActivity.showStoragePermissionDialog();
            return;
        }
        if (menuActivity.interstitialAd != null) {
            menuActivity.interstitialAd.e(menuActivity);
            // After dismissal, or a failure to show, it drops the used ad, requests the next and
            // opens ThemeActivity.
            menuActivity.interstitialAd.c(new j(0) {
                @Override
                public void e() {
                    menuActivity.interstitialAd = null;
                    e_2.a_2 requestBuilder = new e_2.a_2();
                    a8.a_2.b(menuActivity, "ca-app-pub-0000000000000000/1111111111", new e_2(requestBuilder),
                            new MenuAdCallback(menuActivity));

                    menuActivity.startActivity(new Intent(menuActivity, ThemeActivity.class));
                }

                @Override
                public void f(q7.a_2 adError) {
                    e();
                }

                @Override
                public void g() {
                }

                @Override
                public void h() {
                }
            });
        } else {
            this.menuActivity.startActivity(
                    new Intent(this.menuActivity, ThemeActivity.class));
        }
    }
}
