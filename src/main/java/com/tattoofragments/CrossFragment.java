/*
 * Category 4's sticker page: grid key "4Grid", taps report category 4.
 */
package com.tattoofragments;

public class CrossFragment extends StickerFragment {
	public CrossFragment() {
		super("4Grid", 4);
	}
}
