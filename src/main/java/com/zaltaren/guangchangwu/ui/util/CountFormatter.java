/*
 * Formats counts and millisecond durations as display text.
 */
package com.zaltaren.guangchangwu.ui.util;

import java.util.Locale;

public class CountFormatter {
	private static int wanUnit = 10000;
	private static Locale locale = Locale.getDefault();

	public static String formatCount(long count) {
		if (count < wanUnit) {
			return String.valueOf(count);
		}
		// Counts from 10000 up are shown in units of 万 with one decimal, so 12345 gives 1.2万.
		double temp = count * 1.0 / wanUnit;

		return String.format(locale, "%.1f万", temp);
	}

	public static String formatDuration(int durations) {
		int seconds = (durations / 1000) % 60;
		// Minutes are not wrapped at an hour: 3725000 ms gives 62:05.
		int minutes = durations / 60000;
		return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
	}

}
