/*
 * Stand-in for dhaval2404's colour picker: the list of recent colours, one round swatch each;
 * tapping a swatch hands its colour to the listener.
 */
package com.github.dhaval2404.colorpicker.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.colorpicker.listener.ColorListener;
import com.github.dhaval2404.colorpicker.model.ColorShape;

import java.util.List;

public class RecentColorAdapter extends RecyclerView.Adapter<RecentColorAdapter.SwatchHolder> {
    private final List<String> colors;
    private ColorShape colorShape = ColorShape.CIRCLE;
    private ColorListener colorListener;

    public RecentColorAdapter(List<String> colors) {
        this.colors = colors;
    }

    public void setColorShape(ColorShape colorShape) {
        this.colorShape = colorShape;
    }

    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) (36 * parent.getResources().getDisplayMetrics().density);
        int margin = size / 6;
        View swatch = new View(parent.getContext());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        swatch.setLayoutParams(params);
        return new SwatchHolder(swatch);
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, int position) {
        final String hex = colors.get(position);
        final int color = Color.parseColor(hex);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(colorShape == ColorShape.CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        shape.setColor(color);
        shape.setStroke(1, Color.GRAY);
        holder.itemView.setBackground(shape);
        holder.itemView.setOnClickListener(v -> {
            if (colorListener != null) {
                colorListener.onColorSelected(color, hex);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public static class SwatchHolder extends RecyclerView.ViewHolder {
        public SwatchHolder(View itemView) {
            super(itemView);
        }
    }
}
