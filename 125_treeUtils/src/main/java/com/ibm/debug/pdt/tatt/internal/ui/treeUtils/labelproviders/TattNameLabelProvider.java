/*
 * Supplies name text, icons and tooltips for the items of a coverage tree. A file's icon key comes
 * from its language id, or from its file extension when that id is 0; for ids 1 and 2 the platform
 * content type of the file name is tried first. Files and tests then get a severity overlay in the
 * bottom-right corner, worked out from their error messages. Overlaid images are created once and
 * kept in a cache that dispose frees. Function names in COBOL files can have dot-separated
 * qualifiers stripped, and totals mode replaces every name with a summary label.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders;

import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ImporterUtil;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattBasicItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattErrorItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.ui.utils.ITattImageKeyProvider;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

/**
 * Name label provider. Will print either the file, test, or function name.
 */
@SuppressWarnings("restriction")
public class TattNameLabelProvider extends AbstractTattLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {

	private static final String	EMPTY			= ""; //$NON-NLS-1$
	/**
	 * Severity levels are ordered so that the larger value wins when several messages are
	 * combined.
	 */
	private static final int	LEVEL_NONE		= 0;
	private static final int	LEVEL_INFO		= 1;
	private static final int	LEVEL_WARNING	= 2;
	private static final int	LEVEL_ERROR		= 3;

	/**
	 * When set, getText returns the summary label for every element.
	 */
	private boolean fisTotals = false;

	/**
	 * Lookups use a freshly built DecorationOverlayIcon as the key, so reusing an image relies on
	 * that class's equality. Every entry is disposed in dispose.
	 */
	private final Map<ImageDescriptor, Image>	fImageCache		= new HashMap<>();

	private boolean fShowTestsToolTip;

	private boolean fIndentCobol = false;

	public TattNameLabelProvider(boolean showTestsToolTip) {
		this(showTestsToolTip, false);
	}
	public TattNameLabelProvider(boolean showTestsToolTip, boolean indentCobol) {
		fShowTestsToolTip = showTestsToolTip;
		fIndentCobol = indentCobol;
	}
	public TattNameLabelProvider() {
		this(false);
	}

	/**
	 * Returns the image unchanged when there is no image, no messages, or only blank messages,
	 * which give level none. Otherwise it picks the overlay for the highest level and returns the
	 * cached composite.
	 */
	private Image addOverlay(Image image, ITattModelItem item) {
		String[] message = getErrorMessages(item);
		if (image != null && message.length != 0) {
			ImageDescriptor overlayDescriptor = null;
			int quadrant;
			// bottom right
			quadrant = 3;

			switch (getErrorLevel(item)) {
			case LEVEL_ERROR:
				overlayDescriptor = TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/ovr16/error_ovr.gif"); //$NON-NLS-1$
				break;
			case LEVEL_WARNING:
				overlayDescriptor = TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/ovr16/warning_ovr.gif"); //$NON-NLS-1$
				break;
			case LEVEL_INFO:
				overlayDescriptor = TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/ovr16/info_ovr.gif"); //$NON-NLS-1$
				break;
			default:
				return image;
			}

			DecorationOverlayIcon overlayImage = new DecorationOverlayIcon(image, overlayDescriptor, quadrant);
			Image decorated = fImageCache.get(overlayImage);
			if (decorated == null) {
				// If creation fails and returns null, nothing is cached and the plain image is
				// returned.
				decorated = overlayImage.createImage(false);
				if (decorated != null) {
					fImageCache.put(overlayImage, decorated);
				}
			}

			if (decorated != null) {
				return decorated;
			}
		}

		return image;
	}

	/*
	 * (non-Javadoc) Method declared on IBaseLabelProvider.
	 */
	@Override
	public void dispose() {
		// Disposes each cached composite that is not already disposed, then empties the cache so a
		// reused provider starts fresh.
		Iterator<Map.Entry<ImageDescriptor, Image>> iterator = fImageCache.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<ImageDescriptor, Image> entry = iterator.next();
			if (!entry.getValue().isDisposed()) {
				entry.getValue().dispose();
			}
		}

		fImageCache.clear();
	}

	/**
	 * Maps the CDT source and header content type ids to icon keys. Any other type, or null, gives
	 * null, so the caller uses its fallback.
	 */
	private String getCIconFromContent(IContentType type) {
		String cType = null;

		if (type == null) {
			return null;
		}

		if (type.getId().equals("org.eclipse.cdt.core.cxxSource")) //$NON-NLS-1$
		{
			cType = "icons/obj16/cpp_file_obj.gif"; //$NON-NLS-1$
		} else if (type.getId().equals("org.eclipse.cdt.core.cSource")) //$NON-NLS-1$
		{
			cType = "icons/obj16/c_file_obj.gif"; //$NON-NLS-1$
		} else if (type.getId().equals("org.eclipse.cdt.core.cxxHeader")) //$NON-NLS-1$
		{
			cType = "icons/obj16/hpp_file_obj.gif"; //$NON-NLS-1$
		} else if (type.getId().equals("org.eclipse.cdt.core.cHeader")) //$NON-NLS-1$
		{
			cType = "icons/obj16/h_file_obj.gif"; //$NON-NLS-1$
		}

		return cType;
	}

	private int getErrorLevel(ITattModelItem item) {
		char levelChar;
		int newLevel;
		String[] message = getErrorMessages(item);
		int level = LEVEL_NONE;
		for (String msg : message) {
			if (level == LEVEL_ERROR) break;
			if (msg.trim().length() > 0) {
				levelChar = msg.charAt(0);
				newLevel = LEVEL_NONE;
				switch (levelChar) {
				case 'A':
					levelChar = CCMessageUtilities.getErrorLevel(msg);
					switch (levelChar) {
					case 'E':
						newLevel = LEVEL_ERROR;
						break;
					case 'I':
						newLevel = LEVEL_INFO;
						break;
					case 'W':
						newLevel = LEVEL_WARNING;
						break;
					default:
						newLevel = LEVEL_WARNING;
						break;
					}
					break;
				case 'E':
					newLevel = LEVEL_ERROR;
					break;
				case 'I':
					newLevel = LEVEL_INFO;
					break;
				case 'W':
					newLevel = LEVEL_WARNING;
					break;
				default:
					newLevel = LEVEL_WARNING;
					break;
				}

				if (newLevel > level) {
					level = newLevel;
				}
			}
		}

		return level;
	}

	/**
	 * Items that are not error items have no messages, which makes addOverlay return the plain
	 * image.
	 */
	protected String[] getErrorMessages(ITattModelItem item) {
		if (item instanceof ITattErrorItem) {
			return ((ITattErrorItem)item).getErrorMessage();
		} else {
			return new String[0];
		}
	}

	@Override
	public Image getImage(Object element) {
		String key = null;
		if (element instanceof ITattFile) {
			// get language
			int language = ((ITattFile)element).getLanguage();
			// A language of 0 is looked up from the extension of the file name instead.
			if (language == 0) {
				language = getLanguageUsingFileExtension(((ITattFile)element).getName());
			}

			// ask subclass for key
			key = getFileImageKey(language, (ITattFile)element);
			// An overriding getFileImageKey may return null, and then the superclass image is
			// used.
			if (key != null) {
				return addOverlay(TattUIUtilsPlugin.getDefault().getImageRegistry().get(key), (ITattFile)element);
			}
		} else if (element instanceof ITattFunction) {
			// Functions get a fixed icon with no overlay.
			return TattUIUtilsPlugin.getDefault().getImageRegistry().get("icons/obj16/function_obj.gif"); //$NON-NLS-1$
		} else if (element instanceof ITattTest) {
			return addOverlay(TattUIUtilsPlugin.getDefault().getImageRegistry().get("icons/palette/test_case.gif"), (ITattTest)element); //$NON-NLS-1$
		} else if (element instanceof ITattImageKeyProvider) {
			return TattUIUtilsPlugin.getDefault().getImageRegistry().get(((ITattImageKeyProvider)element).getImageKey());
		}

		// Just return empty image if we don't have an element using this provider.
		return super.getImage(element);
	}

	/**
	 * Helper method that will return the iconKey for image registry of the file image.
	 * @param language
	 * @param file
	 * @return
	 */
	protected String getFileImageKey(int language, ITattFile file) {
		// For ids 1 and 2 the content type is tried first; without a match, id 2 takes the C++
		// icon and id 1 the C icon. Ids without a case get a generic file icon.
		String key = null;
		switch (language) {
		case 1:
		case 2:
			// See if the CDT Plugin is installed
			IContentType type = (file == null ? null : Platform.getContentTypeManager().findContentTypeFor(file.getName()));
			key = (file == null ? null : getCIconFromContent(type));
			// If not use base image.
			if (key == null) {
				if (language == 2) {
					key = "icons/obj16/cpp_file_obj.gif"; //$NON-NLS-1$
				} else {
					key = "icons/obj16/c_file_obj.gif"; //$NON-NLS-1$
				}
			}
			break;
		case 3:
		case 17:
			key = "icons/obj16/plx_file_obj.gif"; //$NON-NLS-1$
			break;
		case 4:
			key = "icons/obj16/pli_file_obj.gif"; //$NON-NLS-1$
			break;
		case 6:
			key = "icons/obj16/cobol_file_obj.gif"; //$NON-NLS-1$
			break;
		default:
			key = "icons/obj16/file_obj.gif"; //$NON-NLS-1$
			break;
		}
		return key;
	}

	/**
	 * Used to check the language of the file by its extension.
	 * @param name
	 * @return
	 */
	protected int getLanguageUsingFileExtension(String name) {
		Path filePath = new Path(name);
		String extension = filePath.getFileExtension();

		// A name without an extension passes null to ImporterUtil.getLangID.
		return ImporterUtil.getLangID(extension);
	}

	@Override
	public String getText(Object element) {
		if (fisTotals) {
			return TattUIUtilsLabels.SUMMARY;
		}

		if (element instanceof ITattFunction) {

			// getParentFile climbs the parent chain until it reaches a file.
			ITattFile parent = getParentFile((ITattFunction)element);

			// 6 is the COBOL language id
			boolean isCobol = parent != null && parent.getLanguage() == ICCConstants.LANG_COBOL;

			if (isCobol) {
				return cleanCobolFlowpointName((ITattFunction)element);
			} else {
				return ((ITattBasicItem)element).getName();
			}
		} else if (element instanceof ITattBasicItem) {
			return ((ITattBasicItem)element).getName();
		} else if (element instanceof String) {
			return (String)element;
		}

		return super.getText(element);
	}

	/**
	 * The item must have a file among its ancestors, because the recursion has no other stop.
	 */
	private ITattFile getParentFile(ITattModelItem element) {
		if (element.getParent() instanceof ITattFile) {
			return (ITattFile)element.getParent();
		} else {
			return getParentFile(element.getParent());
		}
	}

	private String cleanCobolFlowpointName(ITattFunction element) {

		// Without indentation, the function's toString is shown instead of its name.
		if (!fIndentCobol) {
			return element.toString();
		}
		StringBuilder builder = new StringBuilder(element.getName());
		int i = 0;
		int index = 0;
		// Each pass removes the first dot together with the word before it, back to the previous
		// space. Example: "A.B C.D" becomes "B C.D", then "B D".
		while ((i = builder.indexOf(".")) > -1) //$NON-NLS-1$
		{
			index = Math.max(0, builder.lastIndexOf(" ", i) + 1); //$NON-NLS-1$
			builder.delete(index, i + 1);
		}
		return builder.toString();
	}

	public void setTotalsMode(boolean value) {
		fisTotals = value;
	}

	@Override
	public StyledString getStyledText(Object element) {
		return new StyledString(getText(element));
	}

	public String getToolTipText(Object element) {
		// Tooltips are given only for files and functions, and only when enabled; otherwise the
		// result is null.
		return (fShowTestsToolTip && ((element instanceof ITattFile) || element instanceof ITattFunction) ? getTestTooltip(element) : null);
	}

	private String getTestTooltip(Object element) {
		if (element instanceof ITattFile) {
			// Returns the empty string for items with at least one test and null for the rest.
			return ((ITattFile)element).getNumberOfTests() > 0 ? EMPTY : null;
		} else if (element instanceof ITattFunction) {
			return ((ITattFunction)element).getNumberOfTests() > 0 ? EMPTY : null;
		}
		return null;
	}
}
