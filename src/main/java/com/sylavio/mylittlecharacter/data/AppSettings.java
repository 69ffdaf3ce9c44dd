/*
 * Two mutable static strings carry the current style id and name process-wide.
 */
package com.sylavio.mylittlecharacter.data;

public class AppSettings {

	public static String STYLE_ID = "";
	public static String STYLE_NAME = "";
}
