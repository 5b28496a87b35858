package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.core.saverestore.ISaveRestore;
import com.ibm.debug.pdt.core.saverestore.ISaveRestoreConstants;
import com.ibm.debug.pdt.core.saverestore.SaveRestoreVersion;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPMonitorExprBase;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.ERepGetPlaybackOptions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Persistent profile of a program's debug settings.
 * @see DebuggerPersistentProfile
 */
public class ProgramProfile2 extends DebuggerPersistentProfile implements ISaveRestore, ISaveRestoreConstants
{
	/**
	 * Used as the profile version for profiles built from a live process or by the default
	 * constructor.
	 */
	public static final int CURRENT_VERSION = 20110620;
	
	private static final int MAJOR_VERSION = 1;
	private static final int MINOR_VERSION = 0;
	private static final int SERVICE_VERSION = 0;
	
	/**
	 * Not serialized. getFileName dereferences it, so only a profile built from a DebuggeeProcess
	 * can name its file; the other constructors leave it null.
	 */
	private transient DebuggeeProcess fDebuggeeProcess = null;
	//HashMap of INTEGER breakpoint ids and BREAKPOINT
	protected HashMap<Integer, Breakpoint> fBreakpoints;
	//HashMap of INTEGER expression ids and EXPRESSIONBASE
	protected HashMap<Integer, ExpressionBase> fMonitoredExpressions;
	//Arrays of exception data
	protected DebuggeeException[] fExceptions;
	//HashMap of the languages and their active types
    protected HashMap<Integer, Language> fLanguages;
    // special options
    protected boolean fHeapCheckEnabled;
    // replay check points
    protected List<ERepGetPlaybackOptions> fPlaybackOptions;
    
    /**
     * Default constructor.
     */
    public ProgramProfile2()
	{
		// This may be changed by other constructors but by default we set it to be
		// this version.
		super(CURRENT_VERSION);
	}

	/**
	 * Constructor taking the version of a read profile.
	 * @param version Version of the read profile.
	 */
	public ProgramProfile2(int version)
	{
		// The version here is of the object that is being read.
		super(version);
	}

    /**
	 * Constructor that is used to generate an object from model data.
	 * Note that this constructor shares data for these fields:
	 * fExceptions
	 * fLanguages
	 * @param from
	 */
	public ProgramProfile2(DebuggeeProcess from)
	{
		// Breakpoints and monitors are copied into new maps, but exceptions and languages are the
		// engine's own objects, so later engine changes show through here.
		super(CURRENT_VERSION);
		fDebuggeeProcess = from;
		// Key is Integer and value is Breakpoint.
		fBreakpoints = cleanBreakpoints(from.fBreakpoints);
		// Key is Integer and value is ExpressionBase.
		fMonitoredExpressions = new HashMap<Integer, ExpressionBase>(from.fMonitoredExpressions);
		// An array of individual exceptions.
		fExceptions = from.getDebugEngine().getExceptions();
		// Languages that are being used and needed to be restored.
        fLanguages = from.getDebugEngine()._languages;
        // enable/disable heapcheck for the process
        fHeapCheckEnabled = from.isHeapCheckEnabled();
        // replay check points
        
        fPlaybackOptions = ERepGetPlaybackOptions.getProgramOptions(from.getEngineSession().getPlaybackOptions());
    }

    /**
     * Returns a copy of the map without ZeroAddressBreakpoint entries. Removal goes to the copy
     * while iterating the original, so the loop never modifies the map it walks. An empty map
     * gives an empty copy.
     */
    private HashMap<Integer, Breakpoint> cleanBreakpoints(Map<Integer, Breakpoint> original)
	{
    	HashMap<Integer, Breakpoint> bkpts = new HashMap<Integer, Breakpoint>(original);
    	for (Map.Entry<Integer, Breakpoint> entry : original.entrySet())
    	{
    		if (entry.getValue() instanceof ZeroAddressBreakpoint)
    			bkpts.remove(entry.getKey());
    	}
    	return bkpts;
    }
    
    /**
     * Restores the parts of the profile selected by the flags.
     * @param to The object to work on.
     * @param flags Selection of the parts to restore.
     * @return true for successful restore.
     */
	public boolean restore( DebuggeeProcess to, int flags )
	{
    	// A profile whose read did not finish restores nothing and reports failure.
    	if (!isReadComplete())
    		return false;
    	
		// Each restore call sits before "&&" so it still runs after an earlier part failed;
		// swapping the operands would skip later parts.
		boolean completeSuccess = true;
		
		// Each flag bit selects one part; parts run in this order, breakpoints first.
		if ((flags & 0x20000000) != 0)
			completeSuccess = restoreBreakpoints(to) && completeSuccess;

		if ((flags & 0x2000000) != 0)
			completeSuccess = restoreLanguages(to) && completeSuccess;

		// We treat all monitors as enabled ones
		if ((flags & 0x10000000) != 0)
			completeSuccess = restoreMonitoredExpressions(to) && completeSuccess;

		if ((flags & 0x1000000) != 0)
			completeSuccess = restoreExceptions(to) && completeSuccess;

        if ((flags & 0x800000) != 0)
            completeSuccess = restoreSpecialOptions(to) && completeSuccess;

		// Unlike the other parts, playback options are only restored when every earlier selected
		// part succeeded.
		if ((flags & 0x200000) != 0)
            completeSuccess = completeSuccess ? restorePlaybackOptions(to) : false;

		return completeSuccess;
	}

    /**
     * Playback options
     * @param to The object to work on
     * @return true for successful restore.
     */
    protected boolean restorePlaybackOptions(DebuggeeProcess to)
	{
        // Nothing is sent when either side has no playback options; that still counts as success.
        if (fPlaybackOptions != null && to.getEngineSession().getPlaybackOptions() != null)
        {
            to.getEngineSession().updatePlaybackOptions(fPlaybackOptions);
        }
        return true;
	}

    /**
	 * Restore breakpoints.
	 * @param to The object to work on.
	 * @return true for successful restore.
	 */
	protected boolean restoreBreakpoints(DebuggeeProcess to)
	{
		if (null == fBreakpoints)
			return true;
		
		int size = fBreakpoints.size();
		if (size == 0)
			return true;
		
		boolean bpok = true;
        // When the session supports it, all breakpoint requests are sent as one batch; the batch
        // must be ended once started.
        boolean supportsMultiRequests = to.getDebugEngine().getEngineSession().supportsMultipleRequests();

        if (supportsMultiRequests)
        {
            to.getDebugEngine().startMultipleRequest();
        }

		// Null entries are skipped, and a failing breakpoint does not stop the others.
		for (Breakpoint bp : fBreakpoints.values().toArray(new Breakpoint[size]))
		{
			if (null != bp)
				bpok = bp.restore(to) && bpok;
		}

		if (supportsMultiRequests)
        {
			EPDC_Reply reply = to.getDebugEngine().endMultipleRequest(false);
			// In batch mode the result comes from the batch reply: a missing reply or a nonzero
			// return code means failure.
			bpok = (null != reply) && (reply.getReturnCode() == 0);
        }

		return bpok;
	}

	/**
	 * Restore languages.
	 * @param to The object to work on.
	 * @return true for successful restore.
	 */
	protected boolean restoreLanguages(DebuggeeProcess to)
	{
		if (null == fLanguages)
			return true;
		int size = fLanguages.size();
		if (size == 0)
			return true;

		boolean lok = true;
		// Iterates a snapshot array because fLanguages can be the engine's own map, which
		// restoring may change.
		for (Language lang : fLanguages.values().toArray(new Language[size]))
		{
			try {
				// A failed language is recorded but the remaining ones are still restored.
				lang.restore(to);
			} catch (EngineRequestException e) {
				lok = false;
			}
		}
		return lok;
	}

	/**
	 * Restore monitored expressions.
	 * @param to The object to work on.
	 * @return true for successful restore.
	 */
	protected boolean restoreMonitoredExpressions(DebuggeeProcess to)
	{
		if (null == fMonitoredExpressions)
			return true;
		
		int size = fMonitoredExpressions.size();
		if (size == 0)
			return true;
		
		boolean meok = true;
		for (ExpressionBase expr : fMonitoredExpressions.values().toArray(new ExpressionBase[size]))
		{
			if (null != expr)
			{
				try {
					// A failed expression is recorded but the rest are still restored; null
					// entries are skipped.
					expr.restore(to);
				} catch (EngineRequestException e) {
					meok = false;
				}
			}
		}
		return meok;
	}

	/**
	 * Attempts to retrieve a matching monitored expression. Returns
	 * null if a match is not found.
	 * @param activating The process to look in.
	 * @param testExpr The expression to look for.
	 * @return The found item or null.
	 */
	protected static ExpressionBase getMonitoredExpression(DebuggeeProcess activating, ECPMonitorExprBase testExpr)
	{
		// Returns the first non-null monitor whose EPDC expression matches; null when the process
		// has none.
		ExpressionBase[] mons = activating.getMonitoredExpressions();
		if (null == mons)
			return null;
		
		for (int i = 0; i < mons.length; i++)
		{
			if ((null != mons[i]) &&
				testExpr.isSame(mons[i].getEPDCMonitoredExpression()))
				return mons[i];
		}
		return null;
	}

	/**
	 * Restore exceptions.
	 * @param to The object to work on.
	 * @return true for successful restore.
	 */
	protected boolean restoreExceptions(DebuggeeProcess to)
	{
		if ((null == fExceptions) || (fExceptions.length == 0))
			return true;

		// only restore if same number of exceptions
		if (fExceptions.length != to.getDebugEngine().getExceptions().length)
			return false;

		boolean eok = true;

		// We need to recreate these exceptions to protect ourselves from changing anything.
		DebuggeeException[] newExceptions = new DebuggeeException[fExceptions.length];
		for (int i = 0; i < fExceptions.length; i++)
		{
			// New objects bound to the target engine, so the saved array, which may be another
			// engine's live data, is never modified.
			newExceptions[i] = new DebuggeeException(fExceptions[i], to.getDebugEngine());
		}
		// Set the new exceptions into the other process.
		to.getDebugEngine().setExceptions(newExceptions);		
		try
        {
			// The new settings are only sent to the engine here; a request failure leaves them set
			// locally but reports false.
			to.getDebugEngine().changeExceptionStatus();
        }
        catch (EngineRequestException e1)
        {
        	eok = false;
        }

		return eok;
	}

	/**
	 * Restore special options.
	 * @param to The object to work on.
	 * @return true for successful restore.
	 */
	protected boolean restoreSpecialOptions(DebuggeeProcess to)
	{
		// A request is only sent when the heap check setting differs from the target's.
		if (fHeapCheckEnabled != to.isHeapCheckEnabled())
		{
		    try
            {
			    to.setHeapCheckEnabled(fHeapCheckEnabled);
            }
            catch (EngineRequestException e1)
            {
                return false;
            }
		}
		return true;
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
    	StringBuilder baseName = new StringBuilder();
    	String validFileName = PDTCoreUtils.getValidFileName(fDebuggeeProcess.getBasePgmProfileName());
    	String uniqueEngineKey = fDebuggeeProcess.getEngineSession().getUniqueEngineKey();
    	char languageMnemonic = Language.getLanguageMnemonic(fDebuggeeProcess.getDebugEngine().getDominantLanguage());
    	String version = getSaveRestoreVersion().toString();
    	
    	// Builds "<valid name>@<engine key><language mnemonic>.<version>.xml"; the version part
    	// changes when the save format version changes.
    	baseName.append(validFileName).
    		append('@').append(uniqueEngineKey).append(languageMnemonic).
    		append('.').append(version).
    		append('.').append("xml");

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
