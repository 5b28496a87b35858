package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.core.saverestore.ISaveRestore;
import com.ibm.debug.pdt.core.saverestore.ISaveRestoreConstants;
import com.ibm.debug.pdt.core.saverestore.SaveRestoreVersion;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Persistent profile of an engine's debugger settings, those that do not belong to one program:
 * the exceptions the engine stops on, the entry and date breakpoint settings and the default
 * memory representation.
 * @see ProgramProfile2
 * @see DebuggerPersistentProfile
 */
public class GlobalProfile2 extends DebuggerPersistentProfile implements ISaveRestore, ISaveRestoreConstants
{
	/**
	 * Used as the profile version for profiles built from a live engine or by the default
	 * constructor.
	 */
	public static final int CURRENT_VERSION = 20110620;

	private static final int MAJOR_VERSION = 1;
	private static final int MINOR_VERSION = 0;
	private static final int SERVICE_VERSION = 0;

	/** Flag of restore: the exceptions */
	static final int RESTORE_EXCEPTIONS = 0x1000000;

	/** Flag of restore: the entry and date breakpoint settings */
	static final int RESTORE_SPECIAL_OPTIONS = 0x800000;

	/** Flag of restore: the default memory representation */
	static final int RESTORE_MEMORY_REP = 0x400000;

	/**
	 * Not serialized. getFileName dereferences it, so only a profile built from a DebugEngine can
	 * name its file; the other constructors leave it null.
	 */
	private transient DebugEngine fDebugEngine = null;
	//Arrays of exception data
	protected DebuggeeException[] fExceptions;
	// entry and date breakpoint settings
	protected boolean fAllEntryBreakpointsEnabled;
	protected boolean fDateBreakpointsEnabled;
	protected boolean fEntryBreakpointsAutoSetInstalled;
	// default representation of the memory views
	protected int fDefaultMemoryRep;

	/**
	 * Default constructor.
	 */
	public GlobalProfile2()
	{
		super(CURRENT_VERSION);
	}

	/**
	 * Constructor taking the version of a read profile.
	 * @param version Version of the read profile.
	 */
	public GlobalProfile2(int version)
	{
		super(version);
	}

	/**
	 * Constructor that is used to generate an object from model data. The exceptions are the
	 * engine's own objects.
	 * @param from
	 */
	public GlobalProfile2(DebugEngine from)
	{
		super(CURRENT_VERSION);
		fDebugEngine = from;
		fExceptions = from.getExceptions();
		fAllEntryBreakpointsEnabled = from.isAllEntryBreakpointsEnabled();
		fDateBreakpointsEnabled = from.isDateBreakpointsEnabled();
		fDefaultMemoryRep = from.getDefaultMemoryRep();
	}

	/**
	 * Restores the parts of the profile selected by the flags.
	 * @param to The engine to work on.
	 * @param flags Selection of the parts to restore.
	 * @return true for successful restore.
	 */
	public boolean restore(DebugEngine to, int flags)
	{
		// A profile whose read did not finish restores nothing and reports failure.
		if (!isReadComplete())
			return false;

		boolean completeSuccess = true;

		if ((flags & RESTORE_EXCEPTIONS) != 0)
			completeSuccess = restoreExceptions(to) && completeSuccess;

		if ((flags & RESTORE_SPECIAL_OPTIONS) != 0)
			completeSuccess = restoreSpecialOptions(to) && completeSuccess;

		if ((flags & RESTORE_MEMORY_REP) != 0)
			to.setDefaultMemoryRep(fDefaultMemoryRep);

		return completeSuccess;
	}

	/**
	 * Restore exceptions.
	 * @param to The engine to work on.
	 * @return true for successful restore.
	 */
	protected boolean restoreExceptions(DebugEngine to)
	{
		if ((null == fExceptions) || (fExceptions.length == 0))
			return true;

		// only restore if same number of exceptions
		DebuggeeException[] current = to.getExceptions();
		if (current == null || fExceptions.length != current.length)
			return false;

		// New objects bound to the target engine, so the saved array is never modified.
		DebuggeeException[] newExceptions = new DebuggeeException[fExceptions.length];
		for (int i = 0; i < fExceptions.length; i++)
		{
			newExceptions[i] = new DebuggeeException(fExceptions[i], to);
		}
		to.setExceptions(newExceptions);
		try
		{
			to.changeExceptionStatus();
		}
		catch (EngineRequestException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Restore the entry and date breakpoint settings.
	 * @param to The engine to work on.
	 * @return true for successful restore.
	 */
	protected boolean restoreSpecialOptions(DebugEngine to)
	{
		try
		{
			to.setAllEntryBreakpointsEnabled(fAllEntryBreakpointsEnabled);
			to.setDateBreakpointsEnabled(fDateBreakpointsEnabled);
		}
		catch (EngineRequestException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * @return what identifies the engine of this profile to the other members of a team debug
	 * session: the engine's unique key and the mnemonic of its dominant language
	 */
	public String getTeamDebugString()
	{
		return fDebugEngine.getEngineSession().getUniqueEngineKey()
				+ Language.getLanguageMnemonic(fDebugEngine.getDominantLanguage());
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.DebuggerPersistentProfile#writeObjects(java.io.ObjectOutputStream)
	 */
	@Override
	protected void writeObjects(ObjectOutputStream out) throws IOException
	{
		// Nothing is written here.
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.DebuggerPersistentProfile#readObjects(java.io.ObjectInputStream)
	 */
	@Override
	protected void readObjects(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Nothing is read here.
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.core.saverestore.ISaveRestore#getFileName()
	 */
	@Override
	public String getFileName()
	{
		// "global@<engine key><language mnemonic>.<version>.xml"
		StringBuilder baseName = new StringBuilder("global@"); //$NON-NLS-1$
		baseName.append(getTeamDebugString()).append('.').append(getSaveRestoreVersion().toString()).append(".xml"); //$NON-NLS-1$
		return baseName.toString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.core.saverestore.ISaveRestore#getSaveRestoreVersion()
	 */
	@Override
	public SaveRestoreVersion getSaveRestoreVersion()
	{
		return new SaveRestoreVersion(MAJOR_VERSION, MINOR_VERSION, SERVICE_VERSION);
	}
}
