package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Replacement for the devsmart horizontal list widget (not served): shows the adapter's views side
 * by side in a horizontal strip and shows them anew whenever the adapter's data changes.
 */
public class HorizontialListView extends HorizontalScrollView {

	private final LinearLayout strip;
	private ListAdapter adapter;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strip = new LinearLayout(context);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		addView(strip);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	private void fill() {
		strip.removeAllViews();
		// Views are never reused, unlike the devsmart widget, which recycles them.
		for (int i = 0; i < adapter.getCount(); i++) {
			strip.addView(adapter.getView(i, null, strip));
		}
	}
}
