// Stand-in for the problem determination tools' common UIManagerUtils (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.util;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/** Editor inputs for the tools' settings, which live in the tools' own files, not the workspace. */
public class UIManagerUtils {

	/** An input named after the setting; two inputs with the same name and kind are the same. */
	public static IEditorInput getEditorInput(final String name, final String extension) {
		return new IEditorInput() {
			public boolean exists() {
				return false;
			}

			public ImageDescriptor getImageDescriptor() {
				return ImageDescriptor.getMissingImageDescriptor();
			}

			public String getName() {
				return name;
			}

			public IPersistableElement getPersistable() {
				return null;
			}

			public String getToolTipText() {
				return name + extension;
			}

			public <T> T getAdapter(Class<T> adapter) {
				return null;
			}

			@Override
			public boolean equals(Object obj) {
				return obj instanceof IEditorInput && getToolTipText().equals(((IEditorInput) obj).getToolTipText());
			}

			@Override
			public int hashCode() {
				return getToolTipText().hashCode();
			}
		};
	}
}
