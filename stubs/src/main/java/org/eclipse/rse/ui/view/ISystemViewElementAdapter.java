// Stand-in for the Remote System Explorer's ISystemViewElementAdapter (outside code, not on any registry): how the
// explorer labels an object of its tree.
package org.eclipse.rse.ui.view;

import org.eclipse.jface.resource.ImageDescriptor;

public interface ISystemViewElementAdapter {

	String getText(Object element);

	String getName(Object element);

	ImageDescriptor getImageDescriptor(Object element);
}
