/*
 * Lets the user style a preview of the assistive menu button, saving each choice to shared
 * preferences the moment it is made. onCreate sizes a square preview card from the real screen
 * width, then restores the stored transparency, corner radius and colour onto it. Two seek bars,
 * four fixed-colour cards and a colour picker dialog each repaint the preview and write the new
 * value at once, so nothing is saved on exit. Each seek bar gets its stored progress before its
 * listener is attached, so that first assignment does not write back to preferences. The same
 * method also starts a native ad load into an ad card.
 */
package com.calrinia.assitive_touch.recordscreen

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.os.RemoteException
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.calrinia.assitive_touch.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.internal.ads.c00
import com.google.android.gms.internal.ads.y60
import com.google.android.gms.internal.ads.zw

import app.overlay.ColorMenuNativeAdCallback
import app.prefs.ScreenRecordPrefs

import x7.c3_2
import x7.d3_2
import x7.g0_2
import x7.p_2
import x7.t2_2

class ColorMenuAssitiveActivity : Activity() {
    /**
     * Real display width in pixels, taken from getRealSize so it includes system bar areas; every
     * preview dimension below is a fraction of it.
     */
    var screenWidth: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#2196F3")
        window.navigationBarColor = Color.parseColor("#2196F3")
        setContentView(R.layout.color_menu_asstivie)

        val metrics = DisplayMetrics()
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)

        val wmd = wm.defaultDisplay
        val point = Point()

        wmd.getRealSize(point)
        screenWidth = point.x

        // The !! throws if the layout lacks this view, so each id looked up with !! in this method
        // must exist in color_menu_asstivie.
        val backBtn = findViewById<ImageView>(R.id.btn_back)!!
        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        var previewCardView = findViewById<CardView>(R.id.previewCard)!!

        // Square preview at 76% of the screen width, truncated: a 1080 px wide screen gives 1080 *
        // 0.76 = 820.8, so 820 x 820.
        val params =
            FrameLayout.LayoutParams((screenWidth * 0.76).toInt(), (screenWidth * 0.76).toInt())
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        previewCardView.layoutParams = params


        // Base radius of 8% of the width, e.g. 86 px on a 1080 px screen; the stored radius
        // applied further down replaces it before the card is drawn.
        previewCardView.radius = (screenWidth * 0.08).toInt().toFloat()


        var transparentProgress = ScreenRecordPrefs.getTransparentMenuAssitive(this)
        val mTransparentSeekBar = findViewById<SeekBar>(R.id.seebar_size_button)!!
        mTransparentSeekBar.max = 100
        // Set before any listener exists, so restoring the stored value does not trigger a
        // preference write.
        mTransparentSeekBar.progress = transparentProgress

        // Progress 0..100 maps to alpha 0..1: 0 makes the preview fully invisible and 40 gives
        // 0.4.
        previewCardView.alpha = transparentProgress / 100f

        mTransparentSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The shared preferences holder is opened here if it has not been loaded yet, so
                // the !! on the next line cannot fail.
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE)
                }
                val editor = ScreenRecordPrefs.prefs!!.edit()
                // Written on every progress step, including each step of a drag; apply() queues
                // the write instead of blocking the UI thread.
                editor.putInt("transparent_menu_assitive", progress)
                editor.apply()
                previewCardView.alpha = progress / 100f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        val cornerRadiusTxt = findViewById<TextView>(R.id.corner_radius_txt)!!

        var radius = ScreenRecordPrefs.getRadiusMenuAssitive(this)

        val mRadius = findViewById<SeekBar>(R.id.seebar_radius)!!
        mRadius.max = 100
        mRadius.progress = radius

        // Progress 50 gives the 8% base radius and 100 doubles it: on a 1080 px screen 50 gives
        // 86.4, truncated to 86 px, 100 gives 172 px, and 0 gives square corners.
        previewCardView.radius = (screenWidth * 0.08 * radius / 50).toInt().toFloat()

        mRadius.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE)
                }
                val editor = ScreenRecordPrefs.prefs!!.edit()
                // The radius is stored under its own key; this listener, like the transparency
                // one, opens the preferences on demand first.
                editor.putInt("radius_menu_asstive", progress)
                editor.apply()
                // The label shows the raw slider value, e.g. "50%", not the pixel radius.
                cornerRadiusTxt.text = progress.toString() + "%"
                previewCardView.radius = (screenWidth * 0.08 * progress / 50).toInt().toFloat()

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // The listener fires only on later changes, so the label is filled once here from the
        // stored value.
        cornerRadiusTxt.text = radius.toString() + "%"


        // Color.parseColor throws IllegalArgumentException if the stored string is not a colour it
        // accepts, which would end onCreate with a crash.
        previewCardView.setCardBackgroundColor(
            Color.parseColor(
                ScreenRecordPrefs.getColorMenuAssistive(
                    this
                )
            )
        )


        val btnStyle1 = findViewById<CardView>(R.id.style1)!!
        val btnStyle2 = findViewById<CardView>(R.id.style2)!!
        val btnStyle3 = findViewById<CardView>(R.id.style3)!!
        val btnStyle4 = findViewById<CardView>(R.id.style4)!!

        // Each preset card paints the preview and stores the same hex literal it parsed, so a
        // preset choice always saves a string parseColor accepts.
        btnStyle1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var color = Color.parseColor("#000000")
                previewCardView.setCardBackgroundColor(color)
                ScreenRecordPrefs.setColorMenuAssistive(
                    this@ColorMenuAssitiveActivity,
                    "#000000"
                )
            }
        })

        btnStyle2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var color = Color.parseColor("#132D5A")
                previewCardView.setCardBackgroundColor(color)
                ScreenRecordPrefs.setColorMenuAssistive(
                    this@ColorMenuAssitiveActivity,
                    "#132D5A"
                )
            }
        })

        btnStyle3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var color = Color.parseColor("#3A6C75")
                previewCardView.setCardBackgroundColor(color)
                ScreenRecordPrefs.setColorMenuAssistive(
                    this@ColorMenuAssitiveActivity,
                    "#3A6C75"
                )
            }
        })

        btnStyle4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var color = Color.parseColor("#FF9C9C")
                previewCardView.setCardBackgroundColor(color)
                ScreenRecordPrefs.setColorMenuAssistive(
                    this@ColorMenuAssitiveActivity,
                    "#FF9C9C"
                )
            }
        })
        val btnMoreColor = findViewById<CardView>(R.id.more_color_card)!!
        // The picker gets the activity and the preview card so that its callback can repaint and
        // save the confirmed colour.
        btnMoreColor.setOnClickListener(ColorPickerClickListener(this, previewCardView))


        val mNativeAdView = findViewById<CardView>(R.id.layout_ad)!!

        t2_2.c().d(this, null)
        val dismissCallback = p_2.f.b
        val videoOptions = zw()
        val builder =
            x7.j(dismissCallback, this, "ca-app-pub-0000000000000000/0000000000", videoOptions)
                .d(this, false) as g0_2

        // The ad callback is given the ad card as the view it works with.
        val adListener = ColorMenuNativeAdCallback(this, mNativeAdView)
        // A RemoteException while adding the ad listener is only logged; loading continues without
        // that listener.
        try {
            builder.r4(c00(adListener))
        } catch (e: RemoteException) {
            y60.h("Failed to add google native ad listener", e)
        }


        // If building the loader throws RemoteException, the error is logged and a loader built
        // from other objects is used, so loadAd below always has a loader.
        val adLoader: AdLoader = try {
            AdLoader(this, builder.b())
        } catch (e: RemoteException) {
            y60.e("Failed to build AdLoader.", e)
            val onCustomFormatAdLoadedListener = d3_2()
            AdLoader(this@ColorMenuAssitiveActivity, c3_2(onCustomFormatAdLoadedListener))
        }
        // loadAd starts the request and returns; onCreate does not wait for the ad.
        adLoader.loadAd(AdRequest(AdRequest.Builder()))
    }
}
