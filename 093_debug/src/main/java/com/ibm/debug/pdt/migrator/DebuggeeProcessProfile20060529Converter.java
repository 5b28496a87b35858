package com.ibm.debug.pdt.migrator;

import com.ibm.debug.internal.epdc.ERepGetExceptions;
import com.ibm.debug.internal.pdt.model.Breakpoint;
import com.ibm.debug.internal.pdt.model.DebuggeeException;
import com.ibm.debug.internal.pdt.model.ExpressionBase;
import com.ibm.debug.internal.pdt.model.Language;
import com.ibm.debug.pdt.internal.core.IDebuggerProfileMigrator;
import com.ibm.debug.pdt.internal.core.model.DebugModelObject;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ModelPackageAccessHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Profile converter from the 20060529 program profile format
 * to the current format
 */
public class DebuggeeProcessProfile20060529Converter extends DebuggeeProcess.ProgramProfile implements IDebuggerProfileMigrator
{
  /**
   * Passed to the superclass as this profile's version.
   */
  static final int VERSION = 20060529;

  private TreeMap<Integer, Breakpoint> 			fOldBreakpoints;
  private TreeMap<Integer, ExpressionBase>	fOldMonitoredExpressions;
  private DebuggeeException[]								fOldExceptions;
  private HashMap<Integer, Language> 				fOldLanguages;

  /**
   * Creates a new profile with {@link #VERSION}
   */
  public DebuggeeProcessProfile20060529Converter()
  {
    // set the profile version
		super(VERSION);
  }
  
	/**
	 * Reads the profile under the old plug-in name. restoreTo must be a DebuggeeProcess, or the
	 * cast throws ClassCastException.
	 */
	public boolean restoreFromOldProfile(DebugModelObject restoreTo, String fldrProgram, int skipFlags) throws Exception
	{
		read(MigratorUtils.toOldProfileName1(fldrProgram));
		return restore((DebuggeeProcess)restoreTo, skipFlags);
	}

	/**
	 * Read the objects from the input stream
	 *
	 * @param stream	the stream
	 * @exception java.io.IOException if object read fails
	 */
	@Override
	protected void readObjects(ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		// Get breakpoints
		fOldBreakpoints = (TreeMap<Integer, Breakpoint>)stream.readObject();
		
		// monitor expressions
		fOldMonitoredExpressions = (TreeMap<Integer, ExpressionBase>)stream.readObject();

	  // exceptions
	  fOldExceptions = (DebuggeeException[])stream.readObject();
	  
		// Language
		fOldLanguages = (HashMap<Integer, Language>)stream.readObject();

		// Heap check
		fHeapCheckEnabled = stream.readBoolean();
	}
	
  /**
   * Restore the breakpoints
   *
   * @param process The debuggee process
   * @return true if the breakpoints were restored successfully.
   */
  protected boolean restoreBreakpoints(DebuggeeProcess process)
  {
    boolean bpok = true;
    Breakpoint[] bpts;
    int size;
    
    // check if profile has breakpoints
    if (fOldBreakpoints==null || ((size = fOldBreakpoints.size())==0)) return true;
    // add each breakpoint individually
    for(Breakpoint bpt:bpts = fOldBreakpoints.values().toArray(new Breakpoint[size]))
    {
    	// Null map values are skipped.
    	if (bpt!=null)
    	{
    	  // After the first failed restore, bpok stays false but the remaining breakpoints are still
    	  // restored.
    	  bpok = bpt.restore(process) && bpok;
    	}
    }
    return bpok;
  }
  	
  /**
   * Restore the languages
   *
   * @param process The debuggee process
   * @return true if the languages were restored successfully.
   */
  protected boolean restoreLanguages(DebuggeeProcess process)
  {
    boolean lok = true;
    int size;
    if (fOldLanguages==null ||  ((size = fOldLanguages.size())==0)) return true;
    // Unlike breakpoints, every language is tried even after a failure, so an exception only
    // clears lok. A null value would throw NullPointerException.
    for(Language lan:fOldLanguages.values().toArray(new Language[size]))
    {
        try
		{
			lan.restore(process);
		}
		catch(EngineRequestException e)
		{
			lok = false;
		}
    	
    }
    return lok;
  }
  
  /**
   * Restore the monitored expressions
   *
   * @param process The debuggee process
   * @return true if the monitored expressions were restored successfully.
   */
  protected boolean restoreMonitoredExpressions(DebuggeeProcess process)
  {
    int size;
    if (fOldMonitoredExpressions==null || ((size = fOldMonitoredExpressions.size())==0)) return true;
    boolean meok = true;
    // Every non-null expression is tried, and a failure only clears meok.
    for(ExpressionBase eb:fOldMonitoredExpressions.values().toArray(new ExpressionBase[size]))
    {
    	if (eb!=null)
    	{
    	  try
		  {
			eb.restore(process);
		  }
		  catch(EngineRequestException e)
		  {
			meok = false;
		  }
    	}
    }
    return meok;
  }
  
	/**
	 * Restore the exceptions
	 *
	 * @param process The debuggee process.
	 * @return true if the exceptions were restored successfully.
	 */
	protected boolean restoreExceptions(DebuggeeProcess process)
	{
	  // This works like the engine converter, except the new exceptions are bound to this process
	  // directly.
	  if (fOldExceptions==null || fOldExceptions.length==0) return true;
	  
	  // we have some exception to set
		boolean eok = true;
		com.ibm.debug.pdt.internal.core.model.DebuggeeException[] pdtExceptions = new  com.ibm.debug.pdt.internal.core.model.DebuggeeException[fOldExceptions.length];
		for (int i=0; i<fOldExceptions.length; i++)
		{
			// Each old entry and its reply must be non-null, or a NullPointerException is thrown.
			DebuggeeException cur = fOldExceptions[i];
			ERepGetExceptions rep = cur.getException();
			pdtExceptions[i] = ModelPackageAccessHelper.createDebuggeeException(cur.getCurrentState(),cur.getDefaultState(),
																																				 cur.getPendingState(), rep.getExceptionStatus(),
																																				 rep.getExceptionName(),process);
		}
	  // The whole list is stored on the engine before changeExceptionStatus applies it.
	  ModelPackageAccessHelper.setEngineDebuggeeExceptions(process.getDebugEngine(),pdtExceptions);
		try
		{
			// now apply the exceptions
			process.getDebugEngine().changeExceptionStatus();
		}
		catch(EngineRequestException e)
		{
			// Failure is reported only through the return value, and the list stays stored.
			eok = false;
		}

		return eok;
	}
	
	public void deleteAllSavedDebuggerProfiles()
	{
  	  // Deletes the same folder as the engine converter does.
  	  MigratorUtils.deleteOldProfiles1();
	}

}
