/*
 * Looks up resource IDs by name and type within the context's own package using
 * Resources.getIdentifier, with one static helper per resource type. A name with no match returns
 * 0, so callers should check for 0 before using the ID.
 */
package com.norvinor.sdk.util;

import android.content.Context;

public class ResourceUtil {
	
	public static int getAnimId(Context context, String animName) {
		return context.getResources().getIdentifier(animName, "anim", context.getPackageName());
	}
	
	public static int getColorId(Context context, String colorName) {
		return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
	}
	
	public static int getDrawableId(Context context, String drawableName) {
		return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
	}
	
	/**
	 * The "id" type resolves ID constants declared in layouts or id resources, not View objects.
	 */
	public static int getViewId(Context context, String viewName) {
		return context.getResources().getIdentifier(viewName, "id", context.getPackageName());
	}
	
	public static int getLayoutId(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
	}
	
	public static int getStyleId(Context context, String styleName) {
		return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
	}
	
}
