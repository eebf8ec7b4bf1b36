/*
 * Category 8's sticker page: grid key "8Grid", taps report category 8.
 */
package com.tattoofragments;

public class MuscleFragment extends StickerFragment {
	public MuscleFragment() {
		super("8Grid", 8);
	}
}
