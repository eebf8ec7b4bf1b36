/*
 * Category 7's sticker page: grid key "7Grid", taps report category 7.
 */
package com.tattoofragments;

public class FireFragment extends StickerFragment {
	public FireFragment() {
		super("7Grid", 7);
	}
}
