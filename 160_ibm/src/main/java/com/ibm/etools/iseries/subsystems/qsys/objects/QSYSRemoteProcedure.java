/*
 * Wraps a procedure listed for a module so it fits the subsystem's object model. It records its
 * parent module and the remote object context, and hands adapter lookups to the platform adapter
 * manager. Two procedures are equal when their names match and their parent modules are equal.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.comm.interfaces.ISeriesHostProcedure;
import com.ibm.etools.iseries.services.qsys.api.IQSYSModule;
import com.ibm.etools.iseries.services.qsys.api.IQSYSProcedure;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

/**
 * Subsystem domain representation of a procedure on the iSeries.
 */
public class QSYSRemoteProcedure
       extends ISeriesHostProcedure 
       implements IQSYSProcedure, IAdaptable,
       			  IRemoteObjectContextProvider
{
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";

    /**
     * Set by the module that creates this wrapper; getParent returns it unchanged.
     */
    private IQSYSModule module;

	private IRemoteObjectContext context;
    /**
     * Return the parent of this object - its module, always
     */
    public IQSYSModule getParent()
    {
        return module;
    }

    /**
     * Change the parent of this object.
     */
    public void setParent(IQSYSModule pModule)
    {
        this.module = pModule;
    }
    	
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
	   public boolean equals(Object arg0) 
	   {
		      if ( this == arg0 ) return true;
		      if (!(arg0 instanceof QSYSRemoteProcedure)) return false;
		      QSYSRemoteProcedure procedureObject = (QSYSRemoteProcedure)arg0;
		      // A procedure with a null name equals only itself. When the names match, the parent
		      // modules decide, so this procedure's parent must have been set.
		      if ( this.getProcedureName() != null && procedureObject.getProcedureName() != null &&  this.getProcedureName().equals(procedureObject.getProcedureName()))
		      {
		    	  Object myParent = this.getParent();
		    	  Object objParent = procedureObject.getParent();
		    	  if (myParent.equals(objParent))
		    	  {
		    		  return true;
		    	  }
		    	  else
		    	  {
		    		  return false;
		    	  }
		      }
		      else
		      {
		    	  return false;
		      }
	   }	
}
