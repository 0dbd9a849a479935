/*
 * Serves shared UI icons as cached Swing Icons, picking a g5 or g3 image directory from the
 * polyscope.generation system property. Each public accessor passes a fixed file name to
 * tryGetImage, which asks the nested ImageLoader for the g5 copy and falls back to g3 when that
 * load throws IllegalArgumentException. ImageLoader keeps one Icon per file name, so the static
 * block's preloads fill its cache during class initialization and later calls return the same
 * instances.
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

public final class ImageResource {

	/**
	 * Must be assigned before the preloads below read it; a missing property counts as g5, and so
	 * does "G5" since case is ignored, while "g3" gives false.
	 */
	private static boolean isG5 = true;
	static {
		isG5 = System.getProperty("polyscope.generation", "g5").equalsIgnoreCase("g5");
		tryGetImage("form-warning.png");
		tryGetImage("stock-zoom-fit.png");
		tryGetImage("gtk-remove.png");
		tryGetImage("stock-zoom-out.png");
		tryGetImage("stock-zoom-in.png");
		tryGetImage("gtk-cancel.png");
		tryGetImage("gtk-add.png");
		// Files preloaded in only one mode are still served in the other, loaded on the first
		// accessor call.
		if (!isG5) {
			tryGetImage("gtk-apply.png");
			tryGetImage("gtk-ok.png");
		}
		if (isG5) {
			tryGetImage("move-align.png");
			tryGetImage("play_icon.png");
			tryGetImage("move-home.png");
			tryGetImage("step_icon.png");
			tryGetImage("move-teach.png");
			tryGetImage("auto_move_3pe.png");
			tryGetImage("metal-info.png");
		}
	}

	private ImageResource() {
		// Static functional class
	}

	/**
	 * When the g5 file is absent, ImageIO.read gets null from getResource and throws
	 * IllegalArgumentException before anything is cached, so the g3 retry stores its icon under
	 * the bare file name; later calls hit that entry and never retry g5. If the g3 file is missing
	 * too, the exception reaches the caller.
	 */
	private static Icon tryGetImage(final String fileName) {
		try {
			if (isG5) {
				return ImageLoader.getIconImage("/images/icons/g5/", fileName);
			}
		} catch (IllegalArgumentException e) {
			// Missing g5 image, fall back to the g3 image set
		}
		return ImageLoader.getIconImage("/images/icons/g3/", fileName);
	}
	
	@Key("form-warning.png")
	public static Icon formWarning() {
		return tryGetImage("form-warning.png");
	}

	@Key("move-align.png")
	public static Icon moveAlign() {
		return tryGetImage("move-align.png");
	}

	@Key("play_icon.png")
	public static Icon playIcon() {
		return tryGetImage("play_icon.png");
	}

	@Key("move-home.png")
	public static Icon moveHome() {
		return tryGetImage("move-home.png");
	}

	@Key("step_icon.png")
	public static Icon stepIcon() {
		return tryGetImage("step_icon.png");
	}

	@Key("stock-zoom-out.png")
	public static Icon stockZoomOut() {
		return tryGetImage("stock-zoom-out.png");
	}

	@Key("gtk-cancel.png")
	public static Icon gtkCancel() {
		return tryGetImage("gtk-cancel.png");
	}

	@Key("move-teach.png")
	public static Icon moveTeach() {
		return tryGetImage("move-teach.png");
	}

	@Key("gtk-ok.png")
	public static Icon gtkOk() {
		return tryGetImage("gtk-ok.png");
	}

	@Key("stock-zoom-fit.png")
	public static Icon stockZoomFit() {
		return tryGetImage("stock-zoom-fit.png");
	}

	@Key("auto_move_3pe.png")
	public static Icon autoMove3pe() {
		return tryGetImage("auto_move_3pe.png");
	}

	@Key("gtk-apply.png")
	public static Icon gtkApply() {
		return tryGetImage("gtk-apply.png");
	}

	@Key("gtk-remove.png")
	public static Icon gtkRemove() {
		return tryGetImage("gtk-remove.png");
	}

	@Key("stock-zoom-in.png")
	public static Icon stockZoomIn() {
		return tryGetImage("stock-zoom-in.png");
	}

	@Key("metal-info.png")
	public static Icon metalInfo() {
		return tryGetImage("metal-info.png");
	}

	@Key("gtk-add.png")
	public static Icon gtkAdd() {
		return tryGetImage("gtk-add.png");
	}
	
	/**
	 * Expects an Icon from this class: other types fail the cast, and the description is the
	 * absolute classpath path, e.g. /images/icons/g3/gtk-add.png after a fallback.
	 */
	public static URL asResource(Icon iconFromImageResource) {
		return ImageResource.class.getResource(((ImageIcon)iconFromImageResource).getDescription());
	}

	/**
	 * Loads and caches icons from bundle resources, falling back to files
	 */
	private static final class ImageLoader {
		private static final HashMap<String, Icon> cachedIconResources = new HashMap<String, Icon>();

		static Icon getIconImage(final String path, final String resource) {
			if (cachedIconResources.containsKey(resource) == false) {
				String resourcePath = path + resource;
				cachedIconResources.put(resource, new ImageIconWrapper(resourcePath, tryToLoadImage(resourcePath)));
			}
			return cachedIconResources.get(resource);
		}

		/**
		 * An IOException from the bundle read causes a retry with the same string as a filesystem
		 * path; if that also fails the result is null and the icon is built without an image.
		 */
		private static BufferedImage tryToLoadImage(final String resource) {
			BufferedImage image;
			try {
				image = ImageIO.read(ImageLoader.class.getResource(resource));
			} catch (IOException e) {
				Log.warning("Failed to load image as bundle resource", e);
				try {
					image = ImageIO.read(new File(resource));
				} catch (IOException e2) {
					Log.warning("Failed to load image as file '" + resource + "'.", e2);
					image = null;
				}
			}
			return image;
		}

		private static class ImageIconWrapper extends ImageIcon {
			private final String name;
			private final String fullName;

			ImageIconWrapper(String fullPathToResource, BufferedImage image) {
				if (image != null) {
					setImage(image);
				}
				// For "/images/icons/g5/gtk-add.png" this yields gtk-add.png for toString; without
				// a slash, index -1 keeps the whole string.
				int ix = fullPathToResource.lastIndexOf('/');
				this.name = fullPathToResource.substring(ix + 1);
				this.fullName = fullPathToResource;
			}

			@Override
			public String getDescription() {
				return fullName;
			}

			@Override
			public String toString() {
				return "ImageIcon '" + name + "'";
			}
		}
	}
	

}
