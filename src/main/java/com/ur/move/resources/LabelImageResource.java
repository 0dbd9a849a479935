/*
 * Loads label images as cached Swing Icons from /images/labels/g5/ or /images/labels/g3/, chosen
 * by the polyscope.generation system property. Each public accessor hands its fixed file name to
 * tryGetImage, which tries the g5 directory first when isG5 is set and falls back to g3 when that
 * load throws IllegalArgumentException. The nested ImageLoader holds one Icon per file name in a
 * static map of its own, separate from ImageResource's, so the static block's preloads fill it
 * during class initialization and later accessor calls return the stored instances. asResource
 * turns such an Icon back into a classpath URL via its stored path.
 */
package com.ur.move.resources;

import com.ur.lang.resources.Key;
import com.ur.util.logging.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class LabelImageResource {
	
	/**
	 * Assigned from the system property at the top of the static block, before any preload reads
	 * it; an absent property means g5, and the comparison ignores case, so "G5" is g5 while "g3"
	 * or any other value selects g3 only.
	 */
	private static boolean isG5 = true;

	private LabelImageResource() {
		// Static functional class
	}

	static {
		isG5 = System.getProperty("polyscope.generation", "g5").equalsIgnoreCase("g5");
		// Each preload runs the same path an accessor would, so the icon is cached now and the
		// matching accessor later returns that instance; a file missing from the last directory
		// tried throws IllegalArgumentException out of this initializer, and the class then fails
		// to initialize.
		tryGetImage("y_plus_selected_label.png");
		tryGetImage("left_arrow3_selected.png");
		tryGetImage("rz_plus_selected.png");
		tryGetImage("y_plus_blue.png");
		tryGetImage("y_plus_green_label.png");
		tryGetImage("x_minus_yellow.png");
		tryGetImage("rx_minus_red_label.png");
		tryGetImage("ry_minus_selected_label.png");
		tryGetImage("ry_plus_selected_label.png");
		tryGetImage("ry_minus_green_label.png");
		tryGetImage("rotate_arrows_mask.png");
		tryGetImage("rx_plus_blue.png");
		tryGetImage("ry_minus_selected.png");
		tryGetImage("z_minus_blue.png");
		tryGetImage("x_plus_red_label.png");
		tryGetImage("rx_minus_yellow.png");
		tryGetImage("ry_plus_selected.png");
		tryGetImage("translate_arrows.png");
		tryGetImage("x_minus_selected.png");
		tryGetImage("ry_plus_yellow.png");
		tryGetImage("z_minus_selected.png");
		tryGetImage("rotate_arrows_rgb_bluish.png");
		tryGetImage("translate_arrows_mask.png");
		tryGetImage("z_minus_selected_label.png");
		tryGetImage("rotate_arrows.png");
		tryGetImage("y_minus_green_label.png");
		tryGetImage("right_arrow3.png");
		tryGetImage("ry_plus_green_label.png");
		tryGetImage("translate_arrows_yellow.png");
		tryGetImage("y_minus_yellow.png");
		tryGetImage("z_plus_selected_label.png");
		tryGetImage("right_arrow3_yellow.png");
		tryGetImage("rz_minus_yellow.png");
		tryGetImage("z_plus_blue.png");
		tryGetImage("z_plus_yellow.png");
		tryGetImage("left_arrow3.png");
		tryGetImage("rx_plus_red_label.png");
		tryGetImage("rz_plus_blue.png");
		tryGetImage("y_plus_yellow.png");
		tryGetImage("rz_minus_selected_label.png");
		tryGetImage("z_minus_blue_label.png");
		tryGetImage("z_plus_selected.png");
		tryGetImage("rx_plus_yellow.png");
		tryGetImage("translate_arrows_rgb_bluish.png");
		tryGetImage("rz_minus_selected.png");
		tryGetImage("x_minus_red_label.png");
		tryGetImage("x_plus_selected_label.png");
		tryGetImage("rx_minus_selected.png");
		tryGetImage("right_arrow3_selected.png");
		tryGetImage("y_minus_selected.png");
		tryGetImage("rz_plus_selected_label.png");
		tryGetImage("left_arrow3_yellow.png");
		tryGetImage("y_minus_selected_label.png");
		tryGetImage("rx_minus_blue.png");
		// File names are used verbatim as both the lookup path suffix and the cache key, so each
		// must match its resource name exactly.
		tryGetImage("z_plus_blue_lable.png");
		tryGetImage("rz_minus_blue_label.png");
		tryGetImage("ry_minus_yellow.png");
		tryGetImage("y_minus_blue.png");
		tryGetImage("rz_plus_blue_label.png");
		tryGetImage("z_minus_yellow.png");
		tryGetImage("ry_plus_blue.png");
		tryGetImage("x_plus_blue.png");
		tryGetImage("x_minus_selected_label.png");
		tryGetImage("x_plus_selected.png");
		tryGetImage("x_plus_yellow.png");
		tryGetImage("rz_plus_yellow.png");
		tryGetImage("ry_minus_blue.png");
		tryGetImage("rx_minus_selected_label.png");
		tryGetImage("rx_plus_selected.png");
		tryGetImage("rx_plus_selected_label.png");
		tryGetImage("rz_minus_blue.png");
		tryGetImage("x_minus_blue.png");
		tryGetImage("y_plus_selected.png");
		// Only this file is preloaded just for g5; in g3 mode rotateArrowsYellow loads it from the
		// g3 directory on its first call instead.
		if(isG5){
			tryGetImage("rotate_arrows_yellow.png");
		}
	}

	/**
	 * With isG5 set, a missing g5 file makes ImageIO.read receive null from getResource and throw
	 * IllegalArgumentException before the cache is touched; the catch then lets control reach the
	 * g3 load, which caches under the same bare file name. From then on the g5 directory is never
	 * retried for that name. With isG5 clear the g5 branch is skipped entirely.
	 */
	private static Icon tryGetImage(final String fileName) {
		try {
			if (isG5) {
				return ImageLoader.getIconImage("/images/labels/g5/", fileName);
			}
		} catch (IllegalArgumentException e) {
			// Missing g5 image, fall back to the g3 image set
		}
		return ImageLoader.getIconImage("/images/labels/g3/", fileName);
	}
	
	/**
	 * Like every accessor below, returns the cached Icon for its file, so repeated calls give the
	 * identical object and callers sharing it share any state set on it.
	 */
	@Key("y_plus_selected_label.png")
	public static Icon yPlusSelectedLabel() {
		return tryGetImage("y_plus_selected_label.png");
	}


	@Key("left_arrow3_selected.png")
	public static Icon leftArrow3Selected() {
		return tryGetImage("left_arrow3_selected.png");
	}


	@Key("rz_plus_selected.png")
	public static Icon rzPlusSelected() {
		return tryGetImage("rz_plus_selected.png");
	}


	@Key("y_plus_blue.png")
	public static Icon yPlusBlue() {
		return tryGetImage("y_plus_blue.png");
	}


	@Key("y_plus_green_label.png")
	public static Icon yPlusGreenLabel() {
		return tryGetImage("y_plus_green_label.png");
	}


	@Key("x_minus_yellow.png")
	public static Icon xMinusYellow() {
		return tryGetImage("x_minus_yellow.png");
	}


	@Key("rx_minus_red_label.png")
	public static Icon rxMinusRedLabel() {
		return tryGetImage("rx_minus_red_label.png");
	}


	@Key("ry_minus_selected_label.png")
	public static Icon ryMinusSelectedLabel() {
		return tryGetImage("ry_minus_selected_label.png");
	}


	@Key("ry_plus_selected_label.png")
	public static Icon ryPlusSelectedLabel() {
		return tryGetImage("ry_plus_selected_label.png");
	}


	@Key("ry_minus_green_label.png")
	public static Icon ryMinusGreenLabel() {
		return tryGetImage("ry_minus_green_label.png");
	}


	@Key("rotate_arrows_mask.png")
	public static Icon rotateArrowsMask() {
		return tryGetImage("rotate_arrows_mask.png");
	}


	@Key("rx_plus_blue.png")
	public static Icon rxPlusBlue() {
		return tryGetImage("rx_plus_blue.png");
	}


	@Key("ry_minus_selected.png")
	public static Icon ryMinusSelected() {
		return tryGetImage("ry_minus_selected.png");
	}


	@Key("z_minus_blue.png")
	public static Icon zMinusBlue() {
		return tryGetImage("z_minus_blue.png");
	}


	@Key("x_plus_red_label.png")
	public static Icon xPlusRedLabel() {
		return tryGetImage("x_plus_red_label.png");
	}


	@Key("rx_minus_yellow.png")
	public static Icon rxMinusYellow() {
		return tryGetImage("rx_minus_yellow.png");
	}


	@Key("ry_plus_selected.png")
	public static Icon ryPlusSelected() {
		return tryGetImage("ry_plus_selected.png");
	}


	@Key("translate_arrows.png")
	public static Icon translateArrows() {
		return tryGetImage("translate_arrows.png");
	}


	@Key("x_minus_selected.png")
	public static Icon xMinusSelected() {
		return tryGetImage("x_minus_selected.png");
	}


	@Key("ry_plus_yellow.png")
	public static Icon ryPlusYellow() {
		return tryGetImage("ry_plus_yellow.png");
	}


	@Key("z_minus_selected.png")
	public static Icon zMinusSelected() {
		return tryGetImage("z_minus_selected.png");
	}


	@Key("rotate_arrows_rgb_bluish.png")
	public static Icon rotateArrowsRgbBluish() {
		return tryGetImage("rotate_arrows_rgb_bluish.png");
	}


	@Key("translate_arrows_mask.png")
	public static Icon translateArrowsMask() {
		return tryGetImage("translate_arrows_mask.png");
	}


	@Key("z_minus_selected_label.png")
	public static Icon zMinusSelectedLabel() {
		return tryGetImage("z_minus_selected_label.png");
	}


	@Key("rotate_arrows.png")
	public static Icon rotateArrows() {
		return tryGetImage("rotate_arrows.png");
	}


	@Key("y_minus_green_label.png")
	public static Icon yMinusGreenLabel() {
		return tryGetImage("y_minus_green_label.png");
	}


	@Key("right_arrow3.png")
	public static Icon rightArrow3() {
		return tryGetImage("right_arrow3.png");
	}


	@Key("ry_plus_green_label.png")
	public static Icon ryPlusGreenLabel() {
		return tryGetImage("ry_plus_green_label.png");
	}


	@Key("translate_arrows_yellow.png")
	public static Icon translateArrowsYellow() {
		return tryGetImage("translate_arrows_yellow.png");
	}


	@Key("y_minus_yellow.png")
	public static Icon yMinusYellow() {
		return tryGetImage("y_minus_yellow.png");
	}


	@Key("z_plus_selected_label.png")
	public static Icon zPlusSelectedLabel() {
		return tryGetImage("z_plus_selected_label.png");
	}


	@Key("right_arrow3_yellow.png")
	public static Icon rightArrow3Yellow() {
		return tryGetImage("right_arrow3_yellow.png");
	}


	@Key("rz_minus_yellow.png")
	public static Icon rzMinusYellow() {
		return tryGetImage("rz_minus_yellow.png");
	}


	@Key("z_plus_blue.png")
	public static Icon zPlusBlue() {
		return tryGetImage("z_plus_blue.png");
	}


	@Key("z_plus_yellow.png")
	public static Icon zPlusYellow() {
		return tryGetImage("z_plus_yellow.png");
	}


	/**
	 * Preloaded only in g5 mode; otherwise the first call here does the load.
	 */
	@Key("rotate_arrows_yellow.png")
	public static Icon rotateArrowsYellow() {
		return tryGetImage("rotate_arrows_yellow.png");
	}


	@Key("left_arrow3.png")
	public static Icon leftArrow3() {
		return tryGetImage("left_arrow3.png");
	}


	@Key("rx_plus_red_label.png")
	public static Icon rxPlusRedLabel() {
		return tryGetImage("rx_plus_red_label.png");
	}


	@Key("rz_plus_blue.png")
	public static Icon rzPlusBlue() {
		return tryGetImage("rz_plus_blue.png");
	}


	@Key("y_plus_yellow.png")
	public static Icon yPlusYellow() {
		return tryGetImage("y_plus_yellow.png");
	}


	@Key("rz_minus_selected_label.png")
	public static Icon rzMinusSelectedLabel() {
		return tryGetImage("rz_minus_selected_label.png");
	}


	@Key("z_minus_blue_label.png")
	public static Icon zMinusBlueLabel() {
		return tryGetImage("z_minus_blue_label.png");
	}


	@Key("z_plus_selected.png")
	public static Icon zPlusSelected() {
		return tryGetImage("z_plus_selected.png");
	}


	@Key("rx_plus_yellow.png")
	public static Icon rxPlusYellow() {
		return tryGetImage("rx_plus_yellow.png");
	}


	@Key("translate_arrows_rgb_bluish.png")
	public static Icon translateArrowsRgbBluish() {
		return tryGetImage("translate_arrows_rgb_bluish.png");
	}


	@Key("rz_minus_selected.png")
	public static Icon rzMinusSelected() {
		return tryGetImage("rz_minus_selected.png");
	}


	@Key("x_minus_red_label.png")
	public static Icon xMinusRedLabel() {
		return tryGetImage("x_minus_red_label.png");
	}


	@Key("x_plus_selected_label.png")
	public static Icon xPlusSelectedLabel() {
		return tryGetImage("x_plus_selected_label.png");
	}


	@Key("rx_minus_selected.png")
	public static Icon rxMinusSelected() {
		return tryGetImage("rx_minus_selected.png");
	}


	@Key("right_arrow3_selected.png")
	public static Icon rightArrow3Selected() {
		return tryGetImage("right_arrow3_selected.png");
	}


	@Key("y_minus_selected.png")
	public static Icon yMinusSelected() {
		return tryGetImage("y_minus_selected.png");
	}


	@Key("rz_plus_selected_label.png")
	public static Icon rzPlusSelectedLabel() {
		return tryGetImage("rz_plus_selected_label.png");
	}


	@Key("left_arrow3_yellow.png")
	public static Icon leftArrow3Yellow() {
		return tryGetImage("left_arrow3_yellow.png");
	}


	@Key("y_minus_selected_label.png")
	public static Icon yMinusSelectedLabel() {
		return tryGetImage("y_minus_selected_label.png");
	}


	@Key("rx_minus_blue.png")
	public static Icon rxMinusBlue() {
		return tryGetImage("rx_minus_blue.png");
	}


	@Key("z_plus_blue_lable.png")
	public static Icon zPlusBlueLable() {
		return tryGetImage("z_plus_blue_lable.png");
	}


	@Key("rz_minus_blue_label.png")
	public static Icon rzMinusBlueLabel() {
		return tryGetImage("rz_minus_blue_label.png");
	}


	@Key("ry_minus_yellow.png")
	public static Icon ryMinusYellow() {
		return tryGetImage("ry_minus_yellow.png");
	}


	@Key("y_minus_blue.png")
	public static Icon yMinusBlue() {
		return tryGetImage("y_minus_blue.png");
	}


	@Key("rz_plus_blue_label.png")
	public static Icon rzPlusBlueLabel() {
		return tryGetImage("rz_plus_blue_label.png");
	}


	@Key("z_minus_yellow.png")
	public static Icon zMinusYellow() {
		return tryGetImage("z_minus_yellow.png");
	}


	@Key("ry_plus_blue.png")
	public static Icon ryPlusBlue() {
		return tryGetImage("ry_plus_blue.png");
	}


	@Key("x_plus_blue.png")
	public static Icon xPlusBlue() {
		return tryGetImage("x_plus_blue.png");
	}


	@Key("x_minus_selected_label.png")
	public static Icon xMinusSelectedLabel() {
		return tryGetImage("x_minus_selected_label.png");
	}


	@Key("x_plus_selected.png")
	public static Icon xPlusSelected() {
		return tryGetImage("x_plus_selected.png");
	}


	@Key("x_plus_yellow.png")
	public static Icon xPlusYellow() {
		return tryGetImage("x_plus_yellow.png");
	}


	@Key("rz_plus_yellow.png")
	public static Icon rzPlusYellow() {
		return tryGetImage("rz_plus_yellow.png");
	}


	@Key("ry_minus_blue.png")
	public static Icon ryMinusBlue() {
		return tryGetImage("ry_minus_blue.png");
	}


	@Key("rx_minus_selected_label.png")
	public static Icon rxMinusSelectedLabel() {
		return tryGetImage("rx_minus_selected_label.png");
	}


	@Key("rx_plus_selected.png")
	public static Icon rxPlusSelected() {
		return tryGetImage("rx_plus_selected.png");
	}


	@Key("rx_plus_selected_label.png")
	public static Icon rxPlusSelectedLabel() {
		return tryGetImage("rx_plus_selected_label.png");
	}


	@Key("rz_minus_blue.png")
	public static Icon rzMinusBlue() {
		return tryGetImage("rz_minus_blue.png");
	}


	@Key("x_minus_blue.png")
	public static Icon xMinusBlue() {
		return tryGetImage("x_minus_blue.png");
	}


	@Key("y_plus_selected.png")
	public static Icon yPlusSelected() {
		return tryGetImage("y_plus_selected.png");
	}

	/**
	 * Works only for Icons produced by this class: the cast rejects non-ImageIcon input, and the
	 * description must be an absolute classpath path, e.g. /images/labels/g3/x_plus_blue.png after
	 * a fallback, for getResource to resolve it.
	 */
	public static URL asResource(Icon iconFromImageResource) {
		return LabelImageResource.class.getResource(((ImageIcon)iconFromImageResource).getDescription());
	}

	/**
	 * Loads and caches icons from bundle resources, falling back to files
	 */
	private static final class ImageLoader {
		/**
		 * Keyed by bare file name rather than full path, so the first directory whose load does
		 * not throw decides the entry for both generations.
		 */
		private static final HashMap<String, Icon> cachedIconResources = new HashMap<String, Icon>();

		/**
		 * Example: getIconImage("/images/labels/g5/", "z_plus_blue.png") builds
		 * "/images/labels/g5/z_plus_blue.png", loads it and stores the wrapper under
		 * "z_plus_blue.png"; a later call with the g3 path returns that same g5 icon. An icon
		 * whose read failed with IOException is stored too and is not reloaded.
		 */
		static Icon getIconImage(final String path, final String resource) {
			if (cachedIconResources.containsKey(resource) == false) {
				String resourcePath = path + resource;
				cachedIconResources.put(resource, new ImageIconWrapper(resourcePath, tryToLoadImage(resourcePath)));
			}
			return cachedIconResources.get(resource);
		}

		private static BufferedImage tryToLoadImage(final String resource) {
			BufferedImage image;
			try {
				// getResource returns null for a missing resource, and ImageIO.read(URL) then
				// throws IllegalArgumentException, which is not caught here and travels up to
				// tryGetImage as the signal that the g5 file is missing.
				image = ImageIO.read(ImageLoader.class.getResource(resource));
			} catch (IOException e) {
				Log.warning("Failed to load image as bundle resource", e);
				try {
					// Retries with the same string as a filesystem path, so
					// "/images/labels/g5/..." is looked up from the filesystem root.
					image = ImageIO.read(new File(resource));
				} catch (IOException e2) {
					Log.warning("Failed to load image as file '" + resource + "'.", e2);
					// Null here means the wrapper is created without an image instead of the load
					// failing.
					image = null;
				}
			}
			return image;
		}

		/**
		 * Exposes the full resource path as the description, which asResource depends on, and a
		 * short file-name form through toString.
		 */
		private static class ImageIconWrapper extends ImageIcon {
			private final String name;
			private final String fullName;

			ImageIconWrapper(String fullPathToResource, BufferedImage image) {
				// ImageIO.read may also return null when no reader handles the data, so both
				// failed and unreadable files produce an icon without an image.
				if (image != null) {
					setImage(image);
				}
				// For "/images/labels/g3/left_arrow3.png" ix is the last slash, so name becomes
				// left_arrow3.png; with no slash ix is -1 and substring(0) keeps the whole string.
				int ix = fullPathToResource.lastIndexOf('/');
				this.name = fullPathToResource.substring(ix + 1);
				this.fullName = fullPathToResource;
			}

			/**
			 * asResource passes this straight to getResource, so it must stay the absolute path,
			 * not the short name.
			 */
			@Override
			public String getDescription() {
				return fullName;
			}

			/**
			 * Shows only the file name, e.g. ImageIcon 'left_arrow3.png'; the directory is
			 * available through getDescription.
			 */
			@Override
			public String toString() {
				return "ImageIcon '" + name + "'";
			}
		}
	}
}
