package com.calrinia.assitive_touch.recordscreen

import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.calrinia.assitive_touch.R
import com.github.dhaval2404.colorpicker.ColorPickerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.card.MaterialCardView

import app.prefs.ScreenRecordPrefs

class ColorPickerClickListener(
    val activity: ColorMenuAssitiveActivity,
    val cardView: CardView,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Build the dialog first so the positive button listener can use it
        lateinit var colorPickerDialog: n5.d_2

        val title = activity.getString(R.string.material_dialog_title)
        val positiveText = activity.getString(R.string.material_dialog_positive_button)
        val negativeText = activity.getString(R.string.material_dialog_negative_button)
        val colorSelectListener: p5.a_2 = ColorPickedCallback(this)
        val shapeType = q5.a_2.CIRCLE
        val color =
            o0.c_2.b(R.color.white)

        // This dialog object is handed to the positive-button handler below, so it must exist
        // before that button is set.
        colorPickerDialog = n5.d_2(
            activity, title, positiveText, negativeText,
            colorSelectListener, color, shapeType
        )

        val builder = AlertDialog.Builder(activity).setTitle(title).setNegativeButton(
            negativeText,
            null
        )

        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dialog_color_picker, null)
        builder.setView(view)

        val colorPicker: ColorPickerView = view.findViewById(R.id.colorPicker)
        val colorVideo: MaterialCardView = view.findViewById(R.id.colorView)
        val rv: RecyclerView = view.findViewById(R.id.recentColorsRV)

        val initialColor = if (kc.f.d(color)) {
            // Falls back to grey when no color is given.
            p1.a_2.d_2.a(activity, R.color.grey_500)
        } else {
            // parseColor throws IllegalArgumentException for a string that is not a valid color.
            Color.parseColor(color)
        }

        colorVideo.setCardBackgroundColor(initialColor)

        // Set Initial color
        colorPicker.setColor(initialColor)
        // Dragging the picker and tapping a recent color both repaint the same colorVideo preview.
        colorPicker.setColorListener(n5.b_2(colorVideo))

        // Set up Recent colors
        val recentColorStore = r5.a_2(activity)
        val recentColors = recentColorStore.a()
        val colorVideoAdapter = o5.b_2(recentColors)
        colorVideoAdapter.e = shapeType
        colorVideoAdapter.f = n5.c_2(colorPicker, colorVideo)

        rv.layoutManager = FlexboxLayoutManager(activity)
        rv.adapter = colorVideoAdapter

        // The positive handler gets the picker, the dialog and the recent-color store. The
        // negative button has no listener, so it only dismisses the dialog.
        builder.setPositiveButton(
            positiveText,
            n5.a_2(
                colorPicker, colorPickerDialog, recentColorStore
            )
        )

        val dialog = builder.create()
        // getButton returns null until the dialog has been shown, so the button recoloring must
        // follow show().
        dialog.show()

        // Button color update
        var buttonColor =
            p1.a_2.d_2.a(dialog.context, R.color.positiveButtonTextColor)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(buttonColor)

        // Button color update
        buttonColor =
            p1.a_2.d_2.a(dialog.context, R.color.negativeButtonTextColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(buttonColor)
    }

    /**
     * Receives the color chosen in the dialog. The preview card is repainted before the same
     * string is saved.
     */
    class ColorPickedCallback(val clickListener: ColorPickerClickListener) : p5.a_2 {
        /**
         * Shows the selected color on the preview card and saves it.
         *
         * @param dialogId id passed along with the selected color.
         * @param color    Selected color in hexadecimal string.
         */
        override fun a(dialogId: Int, color: String) {
            // An invalid color string throws here, before anything is saved.
            clickListener.cardView.setCardBackgroundColor(Color.parseColor(color))
            ScreenRecordPrefs.setColorMenuAssistive(clickListener.activity, color)
        }
    }
}
