// Stand-in for the Remote System Explorer's ISystemFilterStringReference (outside code, not on any registry): a filter string as shown under a filter reference.
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemFilterStringReference {

	ISystemFilterString getReferencedFilterString();

	ISystemFilter getParentSystemFilter();

	ISystemFilterReference getParent();

	ISubSystem getSubSystem();

	ISystemFilterPoolReferenceManager getFilterPoolReferenceManager();
}
