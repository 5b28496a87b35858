package com.ibm.debug.pdt.migrator;

import com.ibm.debug.internal.epdc.ERepGetExceptions;
import com.ibm.debug.internal.pdt.model.DebuggeeException;
import com.ibm.debug.pdt.internal.core.IDebuggerProfileMigrator;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebugModelObject;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ModelPackageAccessHelper;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Profile converter from the 20050502 global profile format
 * to the current format
 */
public class DebugEngineProfile20050502Converter extends DebugEngine.GlobalProfile implements IDebuggerProfileMigrator
{
  // the serial version
  static final int VERSION = 20050502;
  
  // the old exceptions
  private com.ibm.debug.internal.pdt.model.DebuggeeException[] fOldExceptionInfo;

  /**
   * Creates a new global profile but does not store any data
   */
  public DebugEngineProfile20050502Converter()
  {
    // set the profile version
		super(VERSION);
  }

	/**
	 * Reads the profile stored under the old plug-in name, then restores it. restoreTo must be a
	 * DebugEngine, or the cast throws ClassCastException.
	 */
	public boolean restoreFromOldProfile(DebugModelObject restoreTo, String fldrProgram, int skipFlags) throws Exception
	{
		read(MigratorUtils.toOldProfileName1(fldrProgram));
		return restore((DebugEngine)restoreTo,skipFlags);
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
	  // exceptions
		fOldExceptionInfo = (com.ibm.debug.internal.pdt.model.DebuggeeException[])stream.readObject();

		//fAllEntryBreakpointsEnabled
		fAllEntryBreakpointsEnabled = stream.readBoolean();

		//fDateBreakpointsEnabled
		fDateBreakpointsEnabled = stream.readBoolean();

		//fEntryBreakpointsAutoSet
		fEntryBreakpointsAutoSetInstalled = stream.readBoolean();

		//fDefaultMemoryRep
		fDefaultMemoryRep = stream.readInt();
						
	}
	
	/**
	 * Restore the exceptions
	 *
	 * @param engine The debug engine.
	 * @return true if the exceptions were restored successfully.
	 */
	protected boolean restoreExceptions(DebugEngine engine)
	{
	  // A null or empty array means the old profile held no exceptions. Nothing is sent to the
	  // engine, and this counts as success.
	  if (fOldExceptionInfo==null || fOldExceptionInfo.length==0) return true;
	  
	  // we have some exception to set
		boolean eok = true;
		com.ibm.debug.pdt.internal.core.model.DebuggeeException[] pdtExceptions = new com.ibm.debug.pdt.internal.core.model.DebuggeeException[fOldExceptionInfo.length];
		for (int i=0; i<fOldExceptionInfo.length; i++)
		{
			// Each old entry and its reply must be non-null, or a NullPointerException is thrown
			// here or below.
			DebuggeeException cur = fOldExceptionInfo[i];
			ERepGetExceptions rep = cur.getException();
			// States come from the old exception, and status and name from its reply. The new
			// objects are bound to the engine's process.
			pdtExceptions[i] = ModelPackageAccessHelper.createDebuggeeException(cur.getCurrentState(),cur.getDefaultState(),
																																				 cur.getPendingState(), rep.getExceptionStatus(),
																																				 rep.getExceptionName(),engine.getProcess());
		}
	  // The whole list is stored before changeExceptionStatus, so that one call applies every
	  // entry.
	  ModelPackageAccessHelper.setEngineDebuggeeExceptions(engine.getDebugEngine(),pdtExceptions);
		try
		{
			// now apply the exceptions
			engine.getDebugEngine().changeExceptionStatus();
		}
		catch(EngineRequestException e)
		{
			// Failure is reported only through the return value, and the new list stays set on the
			// engine.
			eok = false;
		}

		return eok;
	}
	
	public void deleteAllSavedDebuggerProfiles()
	{
	  // Removes the whole old plug-in metadata folder, not just this profile.
	  MigratorUtils.deleteOldProfiles1();
	}

}
