/*
 * Represents an object in a QSYS library of a remote system and ties it, through a context, to the
 * object subsystem that produced it. Most property getters first run a lazy step. That step
 * resolves a filter string with DETAILS(*ALL) through the subsystem and copies the returned
 * object's fields into this one. A flag then stops further remote calls until
 * clearCachedProperties resets it. The context must be set before absolute names, hash codes,
 * connections or details are requested, since each of these reads its subsystem. Equality adds the
 * subsystem instance to the inherited comparison, and the parent library is looked up on first
 * request and cached.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostObject;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.Date;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class QSYSRemoteObject extends QSYSHostObject implements IAdaptable, IRemoteObjectContextProvider
{
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";

	 /**
	  * Set by setRemoteObjectContext and read by every member that reaches the subsystem or
	  * connection, so while it is null those calls throw NullPointerException.
	  */
	 private IRemoteObjectContext context;
	    // remotely resolvable flag
	    private boolean hasAdditionalDetails = false;
	    /**
	     * Raised only inside the synchronized block while details are fetched, and cleared in its
	     * finally clause. Readers outside the lock check it to skip the fetch instead of waiting.
	     */
	    private boolean isResolvingAditionalDetails = false;
	    /**
	     * Library cached by getParent. It stays null until first resolved and is set back to null
	     * when the lookup returns this object itself.
	     */
	    private IQSYSResource parent;

	    /**
	     * Prefixes the inherited absolute name with the subsystem's host name and a colon, so the
	     * same object on two hosts gets two different names. For host SYS1 and an inherited name X
	     * the result is SYS1:X.
	     */
	    public String getAbsoluteName()
	    {        
	        StringBuilder name = new StringBuilder();
	        name.append(((IRemoteObjectContextProvider)this).getRemoteObjectContext().getObjectSubsystem().getHostName());
	        name.append(":");
	        name.append(super.getAbsoluteName());
	        return name.toString();
	    }
	    /**
	     * Defers to the platform adapter manager, so adapters come from factories registered for
	     * this type. The result is null when none applies.
	     */
	    public Object getAdapter(Class adapter_class) 
	    {        
	    	return Platform.getAdapterManager().getAdapter(this, adapter_class);
	    }  
	    public IRemoteObjectContext getRemoteObjectContext() 
	    {
	        return context;
	    }

	    public void setRemoteObjectContext(IRemoteObjectContext ctx) 
	    {
	        this.context = ctx;
	    }

	    /**
	     * Asks the connection for an object with this library, name and type, passing a null
	     * monitor. Returns true exactly when a non-null object comes back, and exceptions from the
	     * lookup propagate.
	     */
	    public boolean exists() throws SystemMessageException , InterruptedException
	    {
	    	if (getConnection().getObject(getLibrary(), getName(), getType(), null) != null){
	          return true;
	      } else {
	    	  return false;
	      }
	    }
	    
		/**
		 * Looks up the connection for the subsystem's host on every call rather than caching it.
		 * Package-private; used by exists and getParent.
		 */
		IBMiConnection getConnection()
		{
			return IBMiConnection.getConnection(getRemoteObjectContext().getObjectSubsystem().getHost());
		}	    
	    /**
		 * A unified point where additional details for a Object can be lazily resolved.  
		 * 
		 * Only one thread resolves the details at a time; other threads calling while
		 * the details are being resolved return immediately.
		 */	    
		 public void  getExhaustiveProperties()
		 {
			 getExhaustiveProperties(false);
		 }
		 /**
		  * Returns at once if details are already resolved or another thread is fetching them;
		  * otherwise it fetches under the object's lock. checkCacheFirst is passed through to the
		  * subsystem's filter resolution. If the result is not exactly one QSYSRemoteObject, or
		  * the call throws, the flag stays false and the next getter tries again.
		  */
		 public void  getExhaustiveProperties(boolean checkCacheFirst)
		 {
			 // Already resolved?  just return.
			 if (hasAdditionalDetails){
				 return;
			 }
			 
			 // This allows other threads to drop out and return immediately instead of queueing on synchronized.
			 if (isResolvingAditionalDetails){
				 return;
			 }			
			 	// The lock serializes fetches for this object. The resolving flag is raised first
			 	// so that callers arriving later drop out at the check above.
			 	synchronized(this){
			 		isResolvingAditionalDetails = true;
			 		// Names this library, object and type, so a match is expected to be a single
			 		// entry, which the length check below requires.
			 		ISeriesObjectFilterString filter = new ISeriesObjectFilterString();               	
		            filter.setLibrary(getLibrary());
		            filter.setObject(getName());
		            filter.setObjectType(getType());
	            try 
	            {
	                // Appends DETAILS(*ALL) to the filter text so the subsystem returns the full
	                // property set. The NullProgressMonitor means the fetch runs without progress
	                // reporting.
	                Object[] fileRecords = context.getObjectSubsystem().internalResolveFilterString(filter.toString() + " " + "DETAILS(*ALL)" , false , new NullProgressMonitor() , checkCacheFirst);
	                // A null array, no match or several matches leave this object unchanged and
	                // hasAdditionalDetails false.
	                if (fileRecords == null || fileRecords.length != 1)
	                {
	                }
	                else
	                {

	                    // Only a QSYSRemoteObject carries the fields copied below; any other entry
	                    // type is treated like a miss.
	                    if (fileRecords[0] instanceof QSYSRemoteObject)
	                    {
	                    	QSYSRemoteObject additionalDetailObject = (QSYSRemoteObject)fileRecords[0];
	                        
	                        // Copies each detail field from the fetched instance so the inherited
	                        // getters return the fetched values. A detail field added to the base
	                        // class must also be copied here, or it keeps whatever value it held
	                        // before.
	                        createDate = additionalDetailObject.createDate; 
	                        changeDate = additionalDetailObject.changeDate;
	                        size = additionalDetailObject.size;  
	                        owner = additionalDetailObject.owner;
	                        domain = additionalDetailObject.domain; 
	                        srcFile = additionalDetailObject.srcFile; 
	                        srcLib = additionalDetailObject.srcLib; 
	                        srcMbr = additionalDetailObject.srcMbr;
	                        profile = additionalDetailObject.profile; 
	                        systemCreated = additionalDetailObject.systemCreated; 
	                        storage = additionalDetailObject.storage; 
	                        saveCmd = additionalDetailObject.saveCmd; 
	                        saveVolumeId = additionalDetailObject.saveVolumeId;
	                        saveDevice = additionalDetailObject.saveDevice;
	                        saveFile = additionalDetailObject.saveFile;
	                        saveLib = additionalDetailObject.saveLib; 
	                        saveLabel = additionalDetailObject.saveLabel; 
	                        systemLevel = additionalDetailObject.systemLevel;
	                        compiler = additionalDetailObject.compiler; 
	                        level = additionalDetailObject.level; 
	                        licPgm = additionalDetailObject.licPgm; 
	                        ptf = additionalDetailObject.ptf; 
	                        apar = additionalDetailObject.apar; 
	                        userDefinedAttribute = additionalDetailObject.userDefinedAttribute; 
	                        auditingValue = additionalDetailObject.auditingValue; 
	                        primaryGroup = additionalDetailObject.primaryGroup;
	                        		                        
	                        // Dates
	                        srcDate = additionalDetailObject.srcDate;         
	                        saveDate = additionalDetailObject.saveDate;
	                        restoredDate = additionalDetailObject.restoredDate; 
	                        
	                        resetDate = additionalDetailObject.resetDate; 
	                        lastUsedDate = additionalDetailObject.lastUsedDate; 
	                        activeDate = additionalDetailObject.activeDate; 
	                        
	                        auxPool = additionalDetailObject.auxPool;
	                        saveSeqNbr = additionalDetailObject.saveSeqNbr;
	                        daysUsed = additionalDetailObject.daysUsed;
	                        saveSize = additionalDetailObject.saveSize;
	                        
	                     // char
	                        compressionStatus = additionalDetailObject.compressionStatus; 
	                        
	                        // Boolean	                        
	                        userChanged = additionalDetailObject.userChanged;
	                        usageInfoUpdated = additionalDetailObject.usageInfoUpdated;
	                        allowChgByPgm = additionalDetailObject.allowChgByPgm;
	                        changedByPgm = additionalDetailObject.changedByPgm;
	                        overflowedASP = additionalDetailObject.overflowedASP;	                    
	                        
	                        // Finally set the flag
	                        hasAdditionalDetails = true;	
	                        
	                    }
	                }
	            } catch (Exception e){
	            	// The exception is logged with the filter text and swallowed, so getters go on
	            	// returning the current inherited values instead of failing.
	            	QSYSSubSystemPlugin.logError("Error retrieving details for: " + filter.toString(), e);	            	
	            } finally {
	            	// Runs after success, a miss or an exception alike, so a failed fetch cannot
	            	// leave later callers skipping the fetch for good.
	            	isResolvingAditionalDetails = false;
	            }
		 	} //synchronized
		 }   // end method	    
	    	    
	    /**
	     * Getter helper that fetches without asking the subsystem to consult its cache first.
	     */
	    private void retrieveExhaustiveProperties()
	    {
	    	getExhaustiveProperties();	    		   
	    }	       
	    
		 /**
		  * Every getter below follows one pattern: resolve the details if not yet resolved, then
		  * return the inherited field. The first call may therefore block on a remote query, and
		  * later calls read the copied value. A getter that runs while another thread is fetching
		  * returns the field's current value without waiting.
		  */
		 public Date getDateCreated()
		 {
			 retrieveExhaustiveProperties();
			 return super.getDateCreated();
		 }
		 
		 public Date getDateModified()
		 {
			 retrieveExhaustiveProperties();
			 return super.getDateModified();
		 }
	    
	    public long getSize()
		   {
			   retrieveExhaustiveProperties();
			   return super.getSize();
		   }		 
		   public int getAuxiliaryStoragePool()
		   {
			   retrieveExhaustiveProperties();
			   return super.getAuxiliaryStoragePool();
		   }	
		   
		   /**
		    * Lets the caller choose whether the subsystem consults its cache first. The choice
		    * matters only on the call that actually performs the fetch.
		    */
		   public int getAuxiliaryStoragePool(boolean checkCacheFirst)
		   {
			   getExhaustiveProperties(checkCacheFirst);
			   return super.getAuxiliaryStoragePool();
		   }	   		   
		   public String getOwner()
		   {
			   retrieveExhaustiveProperties();
			   return super.getOwner();
		   }		   
		   
		   public String getDomain()
		   {
			   retrieveExhaustiveProperties();
			   return super.getDomain();
		   }		  
		   
		   public String getSourceFile()
		   {
			   retrieveExhaustiveProperties();
			   return super.getSourceFile();
		   }		       
		   public String getSourceLibrary()
		   {
			   retrieveExhaustiveProperties();
			   return super.getSourceLibrary();
		   }		

		   public String getSourceMember()
		   {
			   retrieveExhaustiveProperties();
			   return super.getSourceMember();
		   }	
		   
		   public Date getSourceChangedDate()
		   {
			   retrieveExhaustiveProperties();
			   return super.getSourceChangedDate();
		   }
		   
		   public Date getSavedDate()
		   {
			   retrieveExhaustiveProperties();
			   return super.getSavedDate();
		   }		   		   		   
		   
		   public Date getRestoredDate()
		   {
			   retrieveExhaustiveProperties();
			   return super.getRestoredDate();
		   }		        
		   
		   public String getCreatorUserProfile()
		   {
			   retrieveExhaustiveProperties();
			   return super.getCreatorUserProfile();
		   }
		   
		   public String getSystemWhereCreated()
		   {
			   retrieveExhaustiveProperties();
			   return super.getSystemWhereCreated();
		   }
		   
			public Date getResetDate()
			{
				 retrieveExhaustiveProperties();
				 return super.getResetDate();
			}
			
			  public long getSaveSize()
			    {
				   retrieveExhaustiveProperties();
				   return super.getSaveSize();			  
			    }			
			public int getSaveSequenceNumber()
			{
				 retrieveExhaustiveProperties();
				 return super.getSaveSequenceNumber();			  
			}
			public String getStorage()
			{
				 retrieveExhaustiveProperties();
				 return super.getStorage();
			}

			public String getSaveCommand()
			{
				 retrieveExhaustiveProperties();
				 return super.getSaveCommand();
			}		

			public String getSaveVolumeId()
			{
				 retrieveExhaustiveProperties();
				 return super.getSaveVolumeId();
			}	
			
			public String getSaveDevice()
			{
				 retrieveExhaustiveProperties();
				 return super.getSaveDevice();
			}	
			public String getSaveFileName()
			{
				 retrieveExhaustiveProperties();
				 return super.getSaveFileName();
			}			    
			public String getSaveLibrary()
			{
				 retrieveExhaustiveProperties();
				 return super.getSaveLibrary();
			}		
			public String getSaveLabel()
			{
				 retrieveExhaustiveProperties();
				 return super.getSaveLabel();
			}		

			public String getSystemLevel()
			{
				 retrieveExhaustiveProperties();
				 return super.getSystemLevel();
			}	
			public String getCompiler()
			{
				 retrieveExhaustiveProperties();
				 return super.getCompiler();
			}		
			public String getObjectLevel()
			{
				 retrieveExhaustiveProperties();
				 return super.getObjectLevel();
			}		
			public boolean getUserChanged()
			{
				 retrieveExhaustiveProperties();
				 return super.getUserChanged();
			}

			public String getLicensedProgram()
			{
				 retrieveExhaustiveProperties();
				 return super.getLicensedProgram();
			}		
			public String getPTF()
			{
				 retrieveExhaustiveProperties();
				 return super.getPTF();
			}		
			public String getAPAR()
			{
				 retrieveExhaustiveProperties();
				 return super.getAPAR();
			}
			
			public Date getLastUsedDate()
			{
				 retrieveExhaustiveProperties();
				 return super.getLastUsedDate();
			}			
			public boolean getUsageInformationUpdated()
			{
				 retrieveExhaustiveProperties();
				 return super.getUsageInformationUpdated();
			}
			public int getDaysUsedCount()
			{
				 retrieveExhaustiveProperties();
				 return super.getDaysUsedCount();
			}
			public char getCompressionStatus()
			{
				 retrieveExhaustiveProperties();
				 return super.getCompressionStatus();
			}
			public boolean getAllowChangeByProgram()
			{
				 retrieveExhaustiveProperties();
				 return super.getAllowChangeByProgram();
			}			
			public boolean getChangedByProgram()
			{
				 retrieveExhaustiveProperties();
				 return super.getChangedByProgram();
			}		
			public String getUserDefinedAttribute()
			{
				 retrieveExhaustiveProperties();
				 return super.getUserDefinedAttribute();
			}
			public boolean getObjectOverflowedASP()
			{
				 retrieveExhaustiveProperties();
				 return super.getObjectOverflowedASP();
			}
			
			public Date getSaveActiveDate()
			{
				 retrieveExhaustiveProperties();
				 return super.getSaveActiveDate();
			}
			
			public String getObjectAuditingValue()
			{
				 retrieveExhaustiveProperties();
				 return super.getObjectAuditingValue();
			}
			public String getPrimaryGroup()
			{
				 retrieveExhaustiveProperties();
				 return super.getPrimaryGroup();
			}
		 /**
		  * Setting the creation date also marks details as resolved. Later getters then skip the
		  * remote fetch and return whatever fields are already set.
		  */
		 public void setDateCreated(Date timestamp)
		 {
			 hasAdditionalDetails = true;
			 super.setDateCreated(timestamp);
		 }	
		 /**
		  * True after a successful fetch or after setDateCreated, until clearCachedProperties
		  * runs.
		  */
		 public boolean hasAdditionalDetails()
		 {
			 return hasAdditionalDetails;
		 }
		 
		 /**
		  * Only resets the flag. The copied fields keep their values until the next getter
		  * triggers a new fetch that overwrites them.
		  */
		 public void clearCachedProperties ()
		 {
			 hasAdditionalDetails = false;
		 }
		 /**
		 * Get the parent object of this object.  Object's parents are Libraries.
		 * @return the parent library of this object
		 * @throws InterruptedException 
		 * @throws SystemMessageException 
		 */
		public IQSYSResource getParent() throws SystemMessageException, InterruptedException
		{
			// Parent is null, lets go get it
			if (parent == null)
			{
				// Looks up the library named by this object's library name, with a null monitor.
				// Exceptions propagate and leave parent null.
				parent = getConnection().getLibrary(getLibrary(), null);
				// An object can't be its own parent
				if (equals(parent))
				{
					// A library that compares equal to this object is discarded rather than
					// cached, so each later call repeats the lookup.
					parent = null;
					return null;
				}
			}
			return parent;
		}
		 
		public boolean equals(Object arg0) 
		    {
		        // Equal only when the inherited comparison holds and the other object comes from
		        // the very same subsystem instance, compared by identity. Otherwise-identical
		        // objects from different subsystems never match.
		        if (super.equals(arg0))
		        {
		            if (arg0 instanceof IRemoteObjectContextProvider)
		            {
		                // Reads the other object's context as well, so that context must also be
		                // set.
		                return ((IRemoteObjectContextProvider)arg0).getRemoteObjectContext().getObjectSubsystem() == this.getRemoteObjectContext().getObjectSubsystem();
		            }
		            return false;
		        }
		        else
		        {
		            return false;
		        }
		    }
		/**
		     * Returns a hash code value for the object.
		     * @see java.lang.Object#hashCode()
		     * @return hashcode of the object
		     */
		    public int hashCode()
		    {
		        // Hashes the host alias name followed by the absolute name, which itself begins
		        // with the host name. Both come from the context, so it must be set before the
		        // object enters a hash-based collection.
		        StringBuilder key = new StringBuilder();
		        key.append(this.getRemoteObjectContext().getObjectSubsystem().getHostAliasName());
		        key.append(this.getAbsoluteName());
		        return key.toString().hashCode();
		    }
}
