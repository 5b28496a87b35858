/*
 * Creates offset renderings by id and tracks which display mode new renderings start in. The mode
 * is kept in a preference that defaults to 1, and construction copies it into two static fields
 * shared by all instances. A DISPLAY_MODE_CHANGE property event updates only the initial mode
 * handed to later renderings.
 */
package com.ibm.debug.memoryoffset;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingTypeDelegate;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * An offset rendering delegate creates a rendering and responds to
 * synchronization events for that rendering.
 *
 */
public class OffsetRenderingDelegate implements IMemoryRenderingTypeDelegate, IPropertyChangeListener {
	public final static String PREF_RENDERING_MODE = "RENDERING_MODE"; //$NON-NLS-1$

	private static int fInitialMode;
	private static int fDefaultRenderingMode;

	/**
	 * Creates a new offset rendering delegate.
	 */
	public OffsetRenderingDelegate() {
		// The default is written only when the key is absent, which keeps a mode already stored in
		// the preferences.
		if (!MemoryOffsetPlugin.getDefault().getPreferenceStore().contains(PREF_RENDERING_MODE)) {
			// set default rendering mode
			MemoryOffsetPlugin.getDefault().getPreferenceStore().setValue(PREF_RENDERING_MODE, 1);
		}
		// Both fields start equal, and because they are static each construction overwrites them
		// for every instance.
		fDefaultRenderingMode = MemoryOffsetPlugin.getDefault().getPreferenceStore().getInt(PREF_RENDERING_MODE);
		fInitialMode = MemoryOffsetPlugin.getDefault().getPreferenceStore().getInt(PREF_RENDERING_MODE);
	}

	/*
	 * @see IMemoryRenderingTypeDelegate.createRendering
	 */
	public IMemoryRendering createRendering(String id) throws CoreException {
		IMemoryRendering rendering = null;
		// Ids are matched ignoring case, and an id matching none of the five branches yields null.
		if (id.equalsIgnoreCase("com.ibm.debug.offsetmemory.rendering.newhex")) { //$NON-NLS-1$
			rendering = new OffsetHexRendering(id, fInitialMode, this);
		} else if (id.equalsIgnoreCase("com.ibm.debug.offsetmemory.rendering.newsignedint")) { //$NON-NLS-1$
			rendering = new OffsetSignedIntegerRendering(id, fInitialMode, this);
		} else if (id.equalsIgnoreCase("com.ibm.debug.offsetmemory.rendering.newunsignedint")) { //$NON-NLS-1$
			rendering = new OffsetUnsignedIntegerRendering(id, fInitialMode, this);
		} else if (id.equalsIgnoreCase("com.ibm.debug.offsetmemory.rendering.newascii")) { //$NON-NLS-1$
			// Both text ids build the same class and differ only in the code page preference key
			// passed.
			rendering = new OffsetTextRendering(id, IDebugUIConstants.PREF_DEFAULT_ASCII_CODE_PAGE, fInitialMode, this);
		} else if (id.equalsIgnoreCase("com.ibm.debug.offsetmemory.rendering.newebcdic")) { //$NON-NLS-1$
			rendering = new OffsetTextRendering(id, IDebugUIConstants.PREF_DEFAULT_EBCDIC_CODE_PAGE, fInitialMode, this);
		}
		return rendering;
	}

	/*
	 * @see org.eclipse.jface.util.IPropertyChangeListener.propertyChange
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getProperty().equals("DISPLAY_MODE_CHANGE")) { //$NON-NLS-1$
			// The new value must be an Integer; renderings created after this start in that mode,
			// while fDefaultRenderingMode keeps the value read at construction.
			fInitialMode = ((Integer) event.getNewValue()).intValue();
		}
	}

	public static int getDefaultRenderingMode() {
		return fDefaultRenderingMode;
	}
}
