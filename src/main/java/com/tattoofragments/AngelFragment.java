/*
 * Category 1's sticker page: grid key "OneGrid", taps report category 1.
 */
package com.tattoofragments;

public class AngelFragment extends StickerFragment {
	public AngelFragment() {
		super("OneGrid", 1);
	}
}
