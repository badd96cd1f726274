/*
 * A single static, mutable field that stays null until the version check sets it.
 */
package com.quanotia.util;

/**
 * Hands the update address from the version check to the download thread.
 */
public final class TextHolder {

	public static String updateUrl;
}
