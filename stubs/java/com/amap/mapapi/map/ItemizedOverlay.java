package com.amap.mapapi.map;

import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map SDK: an overlay of markers. Subclasses supply the items through
 * createItem/size and call populate() once they are ready; a tap on item i arrives as onTap(i).
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Builds the items from createItem(0) .. createItem(size() - 1). */
	protected final void populate() {
		List<Item> built = new ArrayList<Item>();
		for (int i = 0; i < size(); i++) {
			built.add(createItem(i));
		}
		items = built;
	}

	/** The item built by the last populate(). */
	public final Item getItem(int index) {
		return items.get(index);
	}

	public Drawable getDefaultMarker() {
		return defaultMarker;
	}

	/** Called when item index is tapped; true when handled. */
	public boolean onTap(int index) {
		return false;
	}
}
