package com.sysato.kankan.util;

/**
 * Process-wide holder for the text and image of a page game being shared. Both are null until set.
 */
public class ShareInfo {
	private static String gameText;
	private static String gameImage;
	
	public static String getGameText() {
		return gameText;
	}
	public static void setGameText(String gameText) {
		ShareInfo.gameText = gameText;
	}
	public static String getGameImage() {
		return gameImage;
	}
	public static void setGameImage(String gameImage) {
		ShareInfo.gameImage = gameImage;
	}
	
}
