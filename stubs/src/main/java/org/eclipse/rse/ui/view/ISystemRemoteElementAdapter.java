// Stand-in for the Remote System Explorer's ISystemRemoteElementAdapter (outside code, not on any registry): how the explorer names and types a remote object.
package org.eclipse.rse.ui.view;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemRemoteElementAdapter {

	String getName(Object element);

	String getAbsoluteName(Object element);

	String getAbsoluteParentName(Object element);

	String getRemoteType(Object element);

	String getRemoteSubType(Object element);

	String getRemoteTypeCategory(Object element);

	String getSubSystemConfigurationId(Object element);

	ISubSystem getSubSystem(Object element);

	Object getRemoteParent(Object element, org.eclipse.core.runtime.IProgressMonitor monitor) throws Exception;

	/**
	 * @return the form of the element that an editor opens; null for an element that opens in no editor
	 */
	default Object getEditableRemoteObject(Object element) {
		return null;
	}
}
