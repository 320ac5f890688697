/*
 * Resolves style resource ids for themable views. resolveStyleId reads the v_styleId attribute
 * from a view's attributes and defaults. The instance methods turn an array resource into an int
 * array of style ids, loading each array from the application context and caching it in styleCache
 * under the array's resource id. Observer calls reach a registry only when one is set.
 */
package com;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.rey.material.R;
import com.velvovex.hindistatus.Ui.MyApp;

public class ThemeResolver {
	private Context context = MyApp.getAppContext();
	private int defaultStyle;

	private SparseArray<int[]> styleCache = new SparseArray<>();

	private ObserverRegistry observers;

	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile ThemeResolver instance;

	public static class ThemeStyles {
	}

	public interface ObserverRegistry {
		public void addObserver(ThemeObserver observer);

		public void removeObserver(ThemeObserver observer);
	}

	public interface ThemeObserver {
	}

	public static int resolveStyleId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray taStyles = context.obtainStyledAttributes(attrs, R.styleable.ThemableView, defStyleAttr, defStyleRes);
		// Gives 0 when no style id is set. The TypedArray must be recycled after the read.
		int styleId = taStyles.getResourceId(R.styleable.ThemableView_v_styleId, 0);
		taStyles.recycle();
		return styleId;
	}

	public static ThemeResolver getInstance() {
		if (instance == null) {
			synchronized (ThemeResolver.class) {
				if (instance == null)
					instance = new ThemeResolver();
			}
		}

		return instance;
	}

	private int[] getStyleIds(int styles) {
		if (styleCache == null) {
			return null;
		}
		int[] styleIds = styleCache.get(styles);
		if (styleIds == null) {
			// With no context the load gives null, and getStyleIdAt then returns 0.
			styleIds = loadStyleIds(context, styles);
			styleCache.put(styles, styleIds);
		}
		return styleIds;
	}

	private int[] loadStyleIds(Context context, int styles) {
		if (context == null) {
			return null;
		}
		TypedArray staStyleIds = context.getResources().obtainTypedArray(styles);
		int[] styleIds = new int[staStyleIds.length()];
		for (int i=0; i<styleIds.length; i++)
			styleIds[i] = staStyleIds.getResourceId(i, 0);
		staStyleIds.recycle();
		return styleIds;
	}

	public int getDefaultStyleId(int styles) {
		// The index used is the value of defaultStyle.
		return getStyleIdAt(styles, defaultStyle);
	}

	public int getStyleIdAt(int styles, int index) {
		int[] styleIds = getStyleIds(styles);
		if (styleIds == null)
			return 0;
		// An index outside the array throws ArrayIndexOutOfBoundsException.
		return styleIds[index];
	}

	public void addObserver(ThemeObserver observer) {
		if (observers != null)
			observers.addObserver(observer);
	}

	public void removeObserver(ThemeObserver observer) {
		if (observers != null)
			observers.removeObserver(observer);
	}
}
