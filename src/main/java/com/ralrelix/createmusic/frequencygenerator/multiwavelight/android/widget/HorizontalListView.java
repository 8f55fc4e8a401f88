/*
 * Shows a ListAdapter's views in one horizontal LinearLayout inside a scroll view. setAdapter
 * hooks a DataSetObserver whose onChanged rebuilds every cell through fill. Each cell's clicks
 * come back to this view, which turns the tapped child's index into the item position.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Written for this app: a row of its adapter's cells laid out left to right, scrolling when they
 * overflow. The cells are made again on every notifyDataSetChanged, and a tap on a cell reaches
 * the OnItemClickListener with that cell's position (the parent argument is null, as this is no
 * AdapterView).
 */
public class HorizontalListView extends HorizontalScrollView implements View.OnClickListener {
    /**
     * The scroll view's only child; its child order matches adapter positions, which onClick
     * relies on.
     */
    public final LinearLayout row;
    public ListAdapter adapter;
    public AdapterView.OnItemClickListener listener;

    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the previous adapter stops its later changes from refilling this row after
        // the swap.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void fill() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convert view means no cell is reused; every fill makes all cells
            // anew.
            View cell = adapter.getView(i, null, row);
            cell.setOnClickListener(this);
            row.addView(cell);
        }
    }

    @Override
    public void onClick(View cell) {
        // indexOfChild gives the cell's slot, which equals its adapter position because fill adds
        // cells in order; getItemId is then asked for that same position.
        int position = row.indexOfChild(cell);
        if (listener != null) {
            listener.onItemClick(null, cell, position, adapter.getItemId(position));
        }
    }
}
