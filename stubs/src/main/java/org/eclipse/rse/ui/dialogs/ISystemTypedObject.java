// Stand-in for the Remote System Explorer's ISystemTypedObject (outside code, not on any registry): an object with a name, a type label and an image, as shown by rename dialogs.
package org.eclipse.rse.ui.dialogs;

import org.eclipse.jface.resource.ImageDescriptor;

public interface ISystemTypedObject {

	String getName();

	String getType();

	ImageDescriptor getImageDescriptor();
}
