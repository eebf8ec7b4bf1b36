/*
 * Category 6's sticker page: grid key "6Grid", taps report category 6.
 */
package com.tattoofragments;

public class DragonFragment extends StickerFragment {
	public DragonFragment() {
		super("6Grid", 6);
	}
}
