/*
 * Opens a colour picker dialog for the assistive menu preview and applies the colour the user
 * confirms. Each click builds an AlertDialog around a picker view, a preview swatch and a list of
 * recently used colours. Moving the picker or tapping a recent colour only repaints the swatch.
 * Only the positive button reads the picker, passes the int and hex forms to ColorPickedCallback
 * through the ColorPickerDialog object, and adds the hex to the recent list. ColorPickedCallback
 * repaints the activity's preview card and stores the hex, which the activity reads back on its
 * next onCreate.
 */
package com.calrinia.assitive_touch.recordscreen

import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calrinia.assitive_touch.R
import com.github.dhaval2404.colorpicker.ColorPickerDialog
import com.github.dhaval2404.colorpicker.ColorPickerView
import com.github.dhaval2404.colorpicker.adapter.RecentColorAdapter
import com.github.dhaval2404.colorpicker.listener.ColorListener
import com.github.dhaval2404.colorpicker.model.ColorShape
import com.github.dhaval2404.colorpicker.util.ColorUtil
import com.github.dhaval2404.colorpicker.util.SharedPref
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.card.MaterialCardView

import app.prefs.ScreenRecordPrefs

class ColorPickerClickListener(
    val activity: ColorMenuAssitiveActivity,
    val cardView: CardView,
) : View.OnClickListener {
    /**
     * A fresh dialog is built on every click, so picker state does not carry over between openings
     * and the start colour is always white.
     */
    override fun onClick(v: View?) {
        // Build the dialog first so the positive button listener can use it
        lateinit var colorPickerDialog: ColorPickerDialog

        val title = activity.getString(R.string.material_dialog_title)
        val positiveText = activity.getString(R.string.material_dialog_positive_button)
        val negativeText = activity.getString(R.string.material_dialog_negative_button)
        val colorSelectListener: ColorListener = ColorPickedCallback(this)
        val shapeType = ColorShape.CIRCLE
        // The default colour is white: the resource is resolved to its colour before formatting.
        val color =
            ColorUtil.formatColor(ContextCompat.getColor(activity, R.color.white))

        // This dialog object is not shown; it only carries colorSelectListener, which the positive
        // button gets back through getColorListener().
        colorPickerDialog = ColorPickerDialog(
            activity, title, positiveText, negativeText,
            colorSelectListener, color, shapeType
        )

        // The negative button has no listener, so pressing it just dismisses the dialog and saves
        // nothing.
        val builder = AlertDialog.Builder(activity).setTitle(title).setNegativeButton(
            negativeText,
            null
        )

        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dialog_color_picker, null)
        builder.setView(view)

        val colorPicker: ColorPickerView = view.findViewById<ColorPickerView>(R.id.colorPicker)!!
        val colorPreview: MaterialCardView = view.findViewById<MaterialCardView>(R.id.colorView)!!
        val rv: RecyclerView = view.findViewById<RecyclerView>(R.id.recentColorsRV)!!

        // The hex string from formatColor is parsed back to an int for the picker and swatch.
        val initialColor = if (color.isBlank()) {
            // Falls back to grey when no color is given.
            ContextCompat.getColor(activity, R.color.grey_500)
        } else {
            Color.parseColor(color)
        }

        colorPreview.setCardBackgroundColor(initialColor)

        // Set Initial color
        colorPicker.setColor(initialColor)
        // Dragging the picker and tapping a recent color both repaint the same colorPreview card.
        colorPicker.setColorListener { pickedColor, _ -> colorPreview.setCardBackgroundColor(pickedColor) }

        // Set up Recent colors
        val recentColorStore = SharedPref(activity)
        // Recent colours are loaded once per opening, so a colour added on confirmation appears
        // only the next time the dialog opens.
        val recentColors = recentColorStore.getRecentColors()
        val recentColorAdapter = RecentColorAdapter(recentColors)
        recentColorAdapter.setColorShape(shapeType)
        // Tapping a recent colour also moves the picker, so the positive button's getColor()
        // returns that colour.
        recentColorAdapter.setColorListener { recentColor, _ ->
            colorPicker.setColor(recentColor)
            colorPreview.setCardBackgroundColor(recentColor)
        }

        // The Flexbox layout manager lets the recent-colour swatches wrap across rows.
        rv.layoutManager = FlexboxLayoutManager(activity)
        rv.adapter = recentColorAdapter

        builder.setPositiveButton(
            positiveText,
            DialogInterface.OnClickListener { _, _ ->
                val pickedColor = colorPicker.getColor()
                val pickedHex = ColorUtil.formatColor(pickedColor)
                // This call reaches ColorPickedCallback. If the listener is null, the safe call
                // skips applying the colour, but the hex is still recorded as recent.
                colorPickerDialog.getColorListener()?.onColorSelected(pickedColor, pickedHex)
                recentColorStore.addColor(pickedHex)
            }
        )

        val dialog = builder.create()
        dialog.show()

        // Button color update
        var buttonColor =
            ContextCompat.getColor(dialog.context, R.color.positiveButtonTextColor)
        // getButton returns null until the dialog has been shown, so the button text colours are
        // set only after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(buttonColor)

        // Button color update
        buttonColor =
            ContextCompat.getColor(dialog.context, R.color.negativeButtonTextColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(buttonColor)
    }

    /**
     * Parses the hex string rather than using colorInt, so the card shows exactly the value stored
     * through setColorMenuAssistive.
     */
    class ColorPickedCallback(val clickListener: ColorPickerClickListener) : ColorListener {
        /**
         * Shows the selected color on the preview card and saves it.
         *
         * @param colorInt the selected color as an int.
         * @param color    Selected color in hexadecimal string.
         */
        override fun onColorSelected(colorInt: Int, color: String) {
            clickListener.cardView.setCardBackgroundColor(Color.parseColor(color))
            ScreenRecordPrefs.setColorMenuAssistive(clickListener.activity, color)
        }
    }
}
