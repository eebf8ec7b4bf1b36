/*
 * Category 11's sticker page: grid key "11Grid", taps report category 11.
 */
package com.tattoofragments;

public class WingsFragment extends StickerFragment {
	public WingsFragment() {
		super("11Grid", 11);
	}
}
