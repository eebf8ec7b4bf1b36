/*
 * Category 5's sticker page: grid key "5Grid", taps report category 5.
 */
package com.tattoofragments;

public class DesigningFragment extends StickerFragment {
	public DesigningFragment() {
		super("5Grid", 5);
	}
}
