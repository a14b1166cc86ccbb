/*
 * Describes a 1920x720 display surface: recognising a virtual surface by name and exact size, and
 * building its ScreenConfig. createScreenConfig asks VideoConfigFactory for a fixed 1920x720,
 * refresh-100 configuration and, when a safe area is given and allowed, returns a copy whose safe
 * area comes from AirPlayMessages.computeSafeArea. mapRegion builds the map target's configuration
 * without a safe area and turns its safe-area region into a SafeAreaRect.
 */
package com.evvelin.xcertplay;

import java.util.Set;

import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.DisplayRegion;
import com.evvelin.xcertplay.airplay.RenderTarget;
import com.evvelin.xcertplay.airplay.SafeAreaRect;
import com.evvelin.xcertplay.airplay.ScreenConfig;
import com.evvelin.xcertplay.airplay.VideoConfigFactory;

import unnamed.Collections2;

public final class SurfaceRegions {

	public static final Set VIRTUAL_SURFACE_NAMES = Collections2.toSet(
			new String[]{
					"fission_bg_xdjaVirtualSurface",
					"fission_magicsentry",
					"sission_magicsentry"}
	);
	/**
	 * virtualSurfaceNames and regions are the same Set instance as VIRTUAL_SURFACE_NAMES.
	 */
	public static final Set virtualSurfaceNames = VIRTUAL_SURFACE_NAMES;
	public static final Set regions = VIRTUAL_SURFACE_NAMES;

	public static boolean isVirtualSurface(
			int surfaceWidth,
			int surfaceHeight,
			String surfaceName
	) {

		// Name and exact size must both match; a listed name at any size other than 1920x720 is
		// not treated as virtual.
		return VIRTUAL_SURFACE_NAMES.contains(surfaceName) && surfaceWidth == 1920
				&& surfaceHeight == 720;
	}

	public static SafeAreaRect mapRegion(Integer widthPixels, Integer heightPixels) {

		// fpsHint 8 sets the flag that drops any safe area, so the region read here is whatever
		// the factory config carries.
		DisplayRegion displayRegion = createScreenConfig(
				RenderTarget.MAP,
				null,
				widthPixels,
				heightPixels,
				8
		).safeArea;

		// The last two values are measured back from the 1920x720 edges; example: a right of 1800
		// and bottom of 700 give 120 and 20.
		return new SafeAreaRect(
				displayRegion.left,
				displayRegion.top,
				1920 - displayRegion.right,
				720 - displayRegion.bottom
		);
	}

	public static ScreenConfig createScreenConfig(
			RenderTarget renderTarget,
			SafeAreaRect safeArea,
			Integer widthPixels,
			Integer heightPixels,
			int fpsHint
	) {

		int mask;
		SafeAreaRect safeArea2;
		mask = 256;

		// When bit 8 of fpsHint is set the passed safe area is ignored and the factory config is
		// returned unchanged; no other bit of fpsHint is read.
		if ((fpsHint & 8) != 0) {
			safeArea2 = null;
		} else {
			safeArea2 = safeArea;
		}

		int _priority = mask;
		int _width = 1920;
		int _height = 720;
		int refreshRate = 100;
		int launchTimeout = 0;
		int dpiOverride = 0;
		RenderTarget _renderTarget = renderTarget;
		// widthPixels and heightPixels are passed through unchanged, possibly null, as the seventh
		// and eighth factory arguments.
		Integer maxPacketSizeOverride = widthPixels;
		Integer launchDelayOverride = heightPixels;

		ScreenConfig screenConfig = VideoConfigFactory.create(
				_width,
				_height,
				refreshRate,
				launchTimeout,
				dpiOverride,
				_renderTarget,
				maxPacketSizeOverride,
				launchDelayOverride,
				_priority
		);

		if (safeArea2 == null) {
			return screenConfig;
		}

		// The safe area is computed for a 1920x720 source mapped onto 1920x720, so only the given
		// rectangle shapes the result.
		return ScreenConfig.copyWith(
				screenConfig,
				0,
				0,
				null,
				null,
				null,
				AirPlayMessages.computeSafeArea(
						safeArea2,
						1920,
						720,
						1920,
						720
				),
				null,
				null,
				0,
				null,
				false,
				false,
				65407
		);
	}
}
