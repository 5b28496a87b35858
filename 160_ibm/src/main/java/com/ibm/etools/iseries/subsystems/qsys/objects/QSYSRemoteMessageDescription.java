/*
 * Wraps a host message description with the remote object context it came from. It is adaptable
 * through the platform adapter manager, and its equality and hash are tied to that context's
 * object subsystem.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.objects.QSYSHostMessageDescription;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

/**
 * This class represents a host message description.
 */
public class QSYSRemoteMessageDescription extends QSYSHostMessageDescription implements IAdaptable, IRemoteObjectContextProvider {
		
	static public String copyright = "© Copyright Example Vendor 2008."; 
	
	private IRemoteObjectContext context;
	
	public QSYSRemoteMessageDescription() {
		super();
	}
	
	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter(Class adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
	
	public IRemoteObjectContext getRemoteObjectContext() {
		return this.context;
	}

	public void setRemoteObjectContext(IRemoteObjectContext context) {
		this.context = context;
	}
	
	public boolean equals(Object obj) {
		// Equal only when the parent's equality holds and both sides reach the same object
		// subsystem instance.
		if (super.equals(obj)) {
			if ((obj instanceof IRemoteObjectContextProvider)
					&& (((IRemoteObjectContextProvider)obj).getRemoteObjectContext().getObjectSubsystem()
							== this.getRemoteObjectContext().getObjectSubsystem())) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// The hash text is the host alias, or "null" when it is null, followed by the absolute
		// name.
		return new StringBuilder(String.valueOf(this.getRemoteObjectContext().getObjectSubsystem().getHostAliasName())).append(this.getAbsoluteName()).toString().hashCode();
	}
}
