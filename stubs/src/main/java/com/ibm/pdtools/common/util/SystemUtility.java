// Stand-in for the problem determination tools' common SystemUtility (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.util;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/** Workspace paths, a message box and a tree search. */
public class SystemUtility {

	/** The workspace folder; the working folder when no workbench is running. */
	public static String getWorkspacePath() {
		try {
			Location loc = Platform.getInstanceLocation();
			if (loc != null && loc.getURL() != null) {
				return new File(loc.getURL().getFile()).getAbsolutePath();
			}
		} catch (Throwable e) {
			// no running platform
		}
		return new File(System.getProperty("user.dir")).getAbsolutePath(); //$NON-NLS-1$
	}

	public static String getWorkspaceMedataPath() {
		return getWorkspacePath() + File.separator + ".metadata"; //$NON-NLS-1$
	}

	/** Shows an information box with the title and message on the UI thread. */
	public static void messagebox(final String title, final String message) {
		final Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		display.syncExec(new Runnable() {
			public void run() {
				MessageDialog.openInformation(display.getActiveShell(), title, message);
			}
		});
	}

	/**
	 * Looks for text in the item and, depth first, its children; the first match is selected and
	 * shown in the tree.
	 */
	public static boolean findTreeItem(Tree tree, TreeItem item, String text) {
		if (item.getText().toLowerCase().contains(text.toLowerCase())) {
			tree.setSelection(item);
			tree.showItem(item);
			return true;
		}
		for (TreeItem child : item.getItems()) {
			if (findTreeItem(tree, child, text)) {
				return true;
			}
		}
		return false;
	}
}
