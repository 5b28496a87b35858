/*
 * Wraps a host member with the remote object context it was read through, so it can find its
 * connection, check authority, locate its parent file and fill its properties lazily. Each
 * property getter checks one of two flags, and when that flag is unset it calls
 * retrieveAllProperties. That method fetches every detail from the object subsystem in one call
 * and sets both flags. Setting the created date or the record count sets that group's flag
 * instead. clearCachedProperties resets both flags, so the next getter fetches again. The context
 * must be set before any method that reaches the subsystem.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostMember;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.Date;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This class represents a host member.
 */
public class QSYSRemoteMember extends QSYSHostMember implements IAdaptable, IRemoteObjectContextProvider {
		
	static public String copyright = "© Copyright Example Vendor 2008."; 
	
	/**
	 * Authorities sit in fixed 10-character slots, so these six entries make a 60-character string
	 * that checkAuthority receives whole.
	 */
	private final static String WRITE_AUTHORITIES = "*READ     *ADD      *DLT      *OBJMGT   *OBJOPR   *EXECUTE  "; 
	private final static String READ_AUTHORITIES = "*READ     ";

	private IRemoteObjectContext context;

	/**
	 * Set once retrieval succeeds or a setter supplies a value from that group, and cleared by
	 * clearCachedProperties.
	 */
	private boolean basicProperties = false;
	private boolean advancedProperties = false;
		
	private IQSYSResource parent;
	
	public QSYSRemoteMember() {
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
	
	/**
	 * Beyond the parent's equality, both sides must reach the same object subsystem instance,
	 * compared by identity.
	 */
	public boolean equals(Object obj) {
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
		// Hashes the host alias, or the text "null" when it is null, joined with the absolute
		// name.
		return new StringBuilder(String.valueOf(this.getRemoteObjectContext().getObjectSubsystem().getHostAliasName())).append(this.getAbsoluteName()).toString().hashCode();
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSMember#exists()
	 */
	public boolean exists() throws SystemMessageException, InterruptedException{
		// Passes no progress monitor, and any non-null member returned by the lookup counts as
		// existing.
		if (this.getConnection().getMember(this.getLibrary(), this.getFile(), this.getName(), null) != null) return true;
		
		return false;
	}

	public boolean canRead() throws SystemMessageException {
		// The authority check is made on the containing file as a *FILE object, not on the member,
		// and the final false is passed through unchanged.
		return this.getRemoteObjectContext().getObjectSubsystem().checkAuthority(this.getLibrary(), this.getFile(), "*FILE", READ_AUTHORITIES, false);
	}

	public boolean canWrite() throws SystemMessageException {
		return this.getRemoteObjectContext().getObjectSubsystem().checkAuthority(this.getLibrary(), this.getFile(), "*FILE", WRITE_AUTHORITIES, false);
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSMember#getParent()
	 */
	public IQSYSResource getParent() throws SystemMessageException, InterruptedException {
		return this.getParent(false);
	}
	
	public IQSYSResource getParent(boolean checkCache) throws SystemMessageException, InterruptedException {
		// The parent is looked up once and then kept. A null result is not kept, so later calls
		// look it up again, and checkCache only affects calls that do the lookup.
		if (this.parent == null) {
			this.parent = this.getConnection().getObject(
					this.getLibrary(), this.getFile(), "*FILE", new NullProgressMonitor(), checkCache);
		}
		
		return this.parent;
	}
	
	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSMember#getConnection()
	 */
	public IBMiConnection getConnection() {
		return IBMiConnection.getConnection(this.getRemoteObjectContext().getObjectSubsystem().getHost());
	}
	
	/**
	 * Retrieve all properties, including basic, on a member.
	 */
	private void retrieveAllProperties() {
		// Checked outside the lock, so once details are loaded later calls return without
		// synchronizing.
		if (advancedProperties) {
			return;
		}
		synchronized (this) {
			try {
				// Both flags are set only after this returns. On an exception the error is logged,
				// the flags stay as they were, and the next getter tries again.
				this.context.getObjectSubsystem().getMemberDetails(this, new NullProgressMonitor());
				basicProperties = true;
				advancedProperties = true;
			}
			catch (Exception exc) {
				QSYSSubSystemPlugin.logError("Error retrieving details for member: " + this.toString(), exc); // $NON-NLS-1$
			}
		}
	}

	public boolean hasBasicProperties() {
		return basicProperties;
	}

	public boolean hasAdvancedProperties() {
		return advancedProperties;
	}
	
	// ==========
	// Basic Properties
	// ==========
	
	public Date getDateCreated() {
		if (!this.hasBasicProperties()) {
			this.retrieveAllProperties();
		}

		return super.getDateCreated();
	}
	
	public Date getDateModified() {
		if (!this.hasBasicProperties()) {
			this.retrieveAllProperties();
		}

		return super.getDateModified();
	}

	public long getSize() {
		if (!this.hasBasicProperties()) {
			this.retrieveAllProperties();
		}

		return super.getSize();
	}
	
	public void setDateCreated(Date dateCreated) {
		// Marks the basic group as present, so later basic getters return stored values without
		// fetching.
		this.basicProperties = true;
		super.setDateCreated(dateCreated);
	}

	// ==========
	// Advanced Properties
	// ==========
	
	public Date getDateRestored() {
		if (!this.hasAdvancedProperties()) {
			this.retrieveAllProperties();
		}

		return super.getDateRestored();
	}
	
	public Date getDateSaved() {
		if (!this.hasAdvancedProperties()) {
			this.retrieveAllProperties();
		}

		return super.getDateSaved();
	}

	public int getNumberOfDeletedRecords() {
		if (!this.hasAdvancedProperties()) {
			this.retrieveAllProperties();
		}

		return super.getNumberOfDeletedRecords();
	}
	
	public int getNumberOfRecords() {
		if (!this.hasAdvancedProperties()) {
			this.retrieveAllProperties();
		}

		return super.getNumberOfRecords();
	}
	
	public void setNumberOfRecords(int numberOfRecords) {
		// Marks the advanced group as present, so the date and record-count getters stop fetching.
		this.advancedProperties = true;
		super.setNumberOfRecords(numberOfRecords);
	}
	
	/**
	 * Clear all cached properties.
	 */
	public void clearCachedProperties() {
		this.basicProperties = false;
		this.advancedProperties = false;
	}
	
}
