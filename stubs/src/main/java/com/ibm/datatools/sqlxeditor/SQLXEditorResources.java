// Stand-in for the data tools' SQL editor resources (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.sqlxeditor;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the SQL editor's actions and hovers.
 */
public class SQLXEditorResources {

	private static final ResourceBundle bundle = new ListResourceBundle() {
		@Override
		protected Object[][] getContents() {
			return new Object[][] {
					{ "EditorAddBreakpoint.label", "Toggle &Breakpoint" }, //$NON-NLS-1$ //$NON-NLS-2$
					{ "EditorAddBreakpoint.tooltip", "Toggle Breakpoint" }, //$NON-NLS-1$ //$NON-NLS-2$
					{ "EditorAddBreakpoint.description", "Adds or removes a breakpoint on the line" }, //$NON-NLS-1$ //$NON-NLS-2$
					{ "QueryEditor.multipleMarkers", "Multiple markers at this line" }, //$NON-NLS-1$ //$NON-NLS-2$
			};
		}
	};

	public static ResourceBundle getResourceBundle() {
		return bundle;
	}

	public static String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
