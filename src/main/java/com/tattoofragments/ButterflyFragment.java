/*
 * Category 2's sticker page: grid key "2Grid", taps report category 2.
 */
package com.tattoofragments;

public class ButterflyFragment extends StickerFragment {
	public ButterflyFragment() {
		super("2Grid", 2);
	}
}
