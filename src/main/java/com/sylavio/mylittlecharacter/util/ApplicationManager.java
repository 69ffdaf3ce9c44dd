/*
 * Checks whether given apps are installed by scanning the device's package list, and opens apps
 * through intents. The install methods send a market URI to whatever store app handles it. The
 * start methods send an ACTION_SEND intent limited to one package. Each method returns quietly on
 * a null argument. The start and install calls can throw ActivityNotFoundException when no
 * activity matches.
 */
package com.sylavio.mylittlecharacter.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.List;

/**
 * Application manager class.
 */
public class ApplicationManager {

	/**
	 * Uses a substring test on each package name, so any package whose name contains the constant
	 * also counts; for example "com.google.android.youtube.tv" would match. Returns false for a
	 * null context or an empty list.
	 */
	public static boolean isInstalledYoutube(Context context) {
		boolean result = false;
		
		if (context == null) {
			return result;
		}
		
		List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);
		if (pkgs != null && pkgs.size() >= 1) {
			for (PackageInfo pack : pkgs) {
				if (pack.packageName.contains(PACKAGE_NAME_YOUTUBE)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Same scan as the check above, against a different package-name constant.
	 */
	public static boolean isInstalledFacebook(Context context) {
		boolean result = false;
		
		if (context == null) {
			return result;
		}
		
		List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);
		if (pkgs != null && pkgs.size() >= 1) {
			for (PackageInfo pack : pkgs) {
				if (pack.packageName.contains(PACKAGE_NAME_FACEBOOK)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	public static boolean isInstalledInstagram(Context context) {
		boolean result = false;
		
		
		if (context == null) {
			return result;
		}
		
		List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);
		if (pkgs != null && pkgs.size() >= 1) {
			for (PackageInfo pack : pkgs) {
				if (pack.packageName.contains(PACKAGE_NAME_INSTAGRAM)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	public static boolean isInstalledTwitter(Context context) {
		boolean result = false;
		
		if (context == null) {
			return result;
		}
		
		List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);
		if (pkgs != null && pkgs.size() >= 1) {
			for (PackageInfo pack : pkgs) {
				if (pack.packageName.contains(PACKAGE_NAME_TWITTER)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Opens the store page through a market: URI. Without an app that handles that scheme,
	 * startActivity throws ActivityNotFoundException.
	 */
	public static void installFacebook(Activity activity) throws ActivityNotFoundException {
		
		if(activity == null) {
			return;
		}
		
		// startActivity for goto google play store
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(PLAYSTORE_URI_FACEBOOK));
		activity.startActivity(intent);
	}
	
	/**
	 * The send intent carries no type or extras; setPackage restricts resolution to that one
	 * package, so the call throws if that package is absent.
	 */
	public static void startFacebook(Activity activity) throws ActivityNotFoundException {
		
		if(activity == null) {
			return;
		}
		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);
		i.setPackage("com.facebook.katana");
		activity.startActivity(i);
	}
	
	public static void installInstagram(Activity activity) throws ActivityNotFoundException {
		
		if(activity == null) {
			return;
		}
		
		// startActivity for goto google play store
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(PLAYSTORE_URI_INSTAGRAM));
		activity.startActivity(intent);
	}
	
	/**
	 * Same pattern as startFacebook, aimed at a different package.
	 */
	public static void startInstgram(Activity activity) throws ActivityNotFoundException {
		
		if(activity == null) {
			return;
		}
		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);
		i.setPackage("com.instagram.android");
		activity.startActivity(i);
	}
	
	
	/**
	 * The isInstalled methods match against these names; the market URIs embed the same package
	 * ids.
	 */
	private static final String PACKAGE_NAME_YOUTUBE = "com.google.android.youtube";
	private static final String PACKAGE_NAME_TWITTER = "com.twitter.android";	
	private static final String PACKAGE_NAME_FACEBOOK = "com.facebook.katana";
	private static final String PLAYSTORE_URI_FACEBOOK = "market://details?id=com.facebook.katana";
	private static final String PACKAGE_NAME_INSTAGRAM = "com.instagram.android";
	private static final String PLAYSTORE_URI_INSTAGRAM = "market://details?id=com.instagram.android";

}
