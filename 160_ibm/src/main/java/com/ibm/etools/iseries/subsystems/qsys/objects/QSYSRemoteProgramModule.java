/*
 * Represents a module inside a remote program. It stores the module's library, name,
 * debuggability, language id and owning program. It also turns a raw procedure list into
 * QSYSRemoteProcedure wrappers that point back to this module and share its context. Its absolute
 * name and equality are built from the owning program, so setProgram must be called before either
 * is used.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.comm.interfaces.ISeriesHostProcedure;
import com.ibm.etools.iseries.comm.interfaces.ISeriesHostProcedureBasic;
import com.ibm.etools.iseries.services.qsys.api.IQSYSModule;
import com.ibm.etools.iseries.services.qsys.api.IQSYSProgramBase;

import java.util.List;

/**
 * Subsystem domain representation of a module on the iSeries
 */
public class QSYSRemoteProgramModule extends QSYSRemoteObject 
	   			 implements IQSYSModule
{
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";

    private final static String PROCEDURE = "*PROCEDURE";
    /**
     * Null until setProcedureList runs, and again after deleteProcedureList. An empty array means
     * a list was supplied but held no procedures.
     */
    private Object[] _procList = null;
    private String moduleName;
    private String moduleLibrary;
    private boolean debuggable;
	private int langID;
	private IQSYSProgramBase program;

    public Object[] getProcedureList()
    {
        return this._procList;
    }

    public void deleteProcedureList()
    {
        _procList = null;
    }

    public String getModuleLibraryName()
    {
        return this.moduleLibrary;
    }

    public String getModuleName()
    {
        return this.moduleName;
    }

    /**
     * Each entry must be an ISeriesHostProcedureBasic, or the cast throws ClassCastException. The
     * module library and name are copied into each wrapper at this point, so setModuleLibraryName
     * and setModuleName must run first for the wrappers to carry them.
     */
    public void setProcedureList(List procedureList)
    {
        // No procedures given: keep an empty list.
        if ((procedureList == null) || (procedureList.size() == 0)) 
        {
            this._procList = new Object[0];
        }
        else 
        {        	
            int size = procedureList.size();
            this._procList = new Object[size];
            for (int i = 0; i < size; i++) 
            {
            	ISeriesHostProcedureBasic thisProcedure = (ISeriesHostProcedureBasic)procedureList.get(i);
            	QSYSRemoteProcedure procedure = new QSYSRemoteProcedure();
            	procedure.setProcedureName(thisProcedure.getProcedureName());
                // Each wrapped procedure keeps the type held by its source entry; an entry that
                // holds no type gives 0.
                procedure.setProcedureType(thisProcedure instanceof ISeriesHostProcedure ? ((ISeriesHostProcedure)thisProcedure).getProcedureType() : 0);
                procedure.setIfExportedFromServiceProgram(thisProcedure.getIfExportedFromServiceProgram());
            	procedure.setModuleLibraryName(moduleLibrary);  
            	procedure.setModuleName(moduleName);
            	// Links the wrapper back to this module; procedure equality compares this parent.
            	procedure.setParent(this);
            	// Wrappers get the context held now, so a context set on the module later does not
            	// reach them.
            	procedure.setRemoteObjectContext(this.getRemoteObjectContext()); 
            	
                this._procList[i] = procedure;
            }
        }
    }

    public void setModuleLibraryName(String libName) {
        this.moduleLibrary = libName;
    }

    public void setModuleName(String name) {
        this.moduleName = name;
    }

	public boolean isDebuggable() {
		return debuggable;
	}

	public void setDebuggable(boolean d) {
		this.debuggable = d;
	}

	public int getLanguageID() {
		return langID;
	}

	public void setLanguageID(int i) {
		this.langID = i;
	}

	public IQSYSProgramBase getProgram()
	{
		return program;
	}

	public void setProgram(IQSYSProgramBase pgm)
	{
		this.program = pgm;
	}

	@Override
    public boolean equals(Object arg0) 
    {
	      if ( this == arg0 ) return true;
	      if (!(arg0 instanceof QSYSRemoteProgramModule)) return false;
	      QSYSRemoteProgramModule moduleObject = (QSYSRemoteProgramModule)arg0;
	      // Modules match when their names are equal and their owning programs are equal. A module
	      // with a null name matches only itself.
	      if ( this.getName() != null && moduleObject.getName() != null &&  this.getName().equals(moduleObject.getName()))
	      {
		    	  Object myParent = this.getProgram();
		    	  Object objParent = moduleObject.getProgram();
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
	
  	@Override
    public String getAbsoluteName()
    {        
  		// For program library LIB, name PGM, type *PGM and module MOD this yields LIB/PGM
  		// OBJTYPE(*PGM) MODNAME(MOD). It leaves out the host prefix that the inherited version
  		// adds.
  		StringBuilder name = new StringBuilder(50);
  		name.append(program.getLibrary());
  		name.append('/');
  		name.append(program.getName());
  		name.append(" OBJTYPE(");
  		name.append(program.getType());
  		name.append(") MODNAME(");
        name.append(getName());
        name.append(")");
        return name.toString();
    }
}
