/*
 * Category 13's sticker page: grid key "13Grid", taps report category 13.
 */
package com.tattoofragments;

public class MetallicFragment extends StickerFragment {
	public MetallicFragment() {
		super("13Grid", 13);
	}
}
