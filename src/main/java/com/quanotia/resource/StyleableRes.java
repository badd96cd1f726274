/*
 * Holds a four-element int array named CircleImageView and two int constants, 1 and 0, whose names
 * start with that array's name.
 */
package com.quanotia.resource;

public final class StyleableRes {

	public static final int[] CircleImageView = { 2130771987, 2130771988,
			2130771989, 2130771990 };

	public static final int CircleImageView_border_color = 1;

	public static final int CircleImageView_border_width = 0;

}
