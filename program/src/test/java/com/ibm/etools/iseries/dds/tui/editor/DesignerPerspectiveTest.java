package com.ibm.etools.iseries.dds.tui.editor;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.junit.Test;

public class DesignerPerspectiveTest {

	/**
	 * The designer perspective lays out its folders: each folder is placed relative to the editor
	 * area or to a view already placed, and the palette view is shown.
	 */
	@Test
	public void foldersArePlacedRelativeToPlacedParts() {
		final Set<String> placed = new HashSet<String>();
		placed.add(IPageLayout.ID_EDITOR_AREA);
		final IFolderLayout folder = (IFolderLayout) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IFolderLayout.class }, (proxy, method, args) -> {
				if (method.getName().equals("addView")) { //$NON-NLS-1$
					placed.add((String) args[0]);
				}
				return null;
			});
		IPageLayout layout = (IPageLayout) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IPageLayout.class }, (proxy, method, args) -> {
				if (method.getName().equals("createFolder")) { //$NON-NLS-1$
					assertTrue("folder " + args[0] + " is placed relative to " + args[3], placed.contains(args[3])); //$NON-NLS-1$ //$NON-NLS-2$
					return folder;
				}
				return null;
			});

		new DesignerPerspective().createInitialLayout(layout);

		assertTrue(placed.contains("org.eclipse.gef.ui.palette_view")); //$NON-NLS-1$
		assertTrue(placed.contains(IPageLayout.ID_PROP_SHEET));
	}
}
