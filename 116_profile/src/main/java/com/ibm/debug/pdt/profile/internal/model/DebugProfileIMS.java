package com.ibm.debug.pdt.profile.internal.model;

import com.ibm.debug.pdt.profile.IIMSIsoDebugProfile;
import com.ibm.debug.pdt.profile.IIMSRoutingInfo;
import com.ibm.debug.pdt.profile.IIMSTransaction;
import com.ibm.debug.pdt.profile.internal.ims.IIMSIsolationAPIProvider;
import com.ibm.debug.pdt.profile.internal.ims.IMSIsolationProfileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An IMS isolation debug profile, built on top of the D-TSP debug profile.
 * 
 *
 */
public class DebugProfileIMS extends DebugProfileDTSP implements IIMSIsoDebugProfile
{
    /**
     * Contains information about an IMS transaction
     *
     */
    public static class Transaction implements IIMSTransaction
    {
        protected String fName;
        protected String fPsbName;
        protected boolean fRegistered;
        /**
         * Stays null until setRoutingInfo receives a RoutingInfo instance.
         */
        protected RoutingInfo fRoutingInfo;
        
        /**
         * Create a transaction with the given information.
         * 
         * @param name Transaction name
         * @param psbName "Program specification block" name
         * @param registered Whether to enable debugging for this transaction
         */
        public Transaction(String name, String psbName, boolean registered)
        {
            fName = name;
            fPsbName = psbName;
            fRegistered = registered;
        }
        
        public boolean isRegistered()
        {
            return fRegistered;
        }
        
        /**
         * Sets routing information for this transaction
         * 
         * @param info The routing information
         */
        @Override
        public void setRoutingInfo(IIMSRoutingInfo info)
        {
            // Other IIMSRoutingInfo implementations are ignored without error, and any routing
            // info set earlier is kept.
            if (info instanceof RoutingInfo)
            {
                fRoutingInfo = (RoutingInfo)info;
            }
        }
        
        /**
         * Get's the transaction name
         * 
         * @return
         */
        public String getName()
        {
            return fName;
        }
        
        /**
         * Gets the "program specification block" name
         * 
         * @return
         */
        public String getPbsName()
        {
            return fPsbName;
        }
        
        /**
         * Gets the routing information object
         * 
         * @return Null if no routing information object is associated with this transaction
         */
        public RoutingInfo getRoutingInfo()
        {
            return fRoutingInfo;
        }
    }
    
    /**
     * Contains pattern matching routing information for IMS transactions
     *
     */
    public static class RoutingInfo implements IIMSRoutingInfo
    {
        protected boolean fPmCase;
        protected boolean fPmHex;
        protected String fPmMessage;
        /**
         * Boxed, so the range start and length may be null and readers must allow for that.
         */
        protected Integer fPmRangeStart;
        protected Integer fPmRangeLength;
        
        /**
         * Constructor for storing IMS routing information.
         * 
         * @param pmCase Whether to do case sensitive pattern matching
         * @param pmHex Whether to do hexadecimal pattern matching
         * @param pmMessage Pattern matching message which follows case and hex settings
         * @param pmRangeStart Byte to start pattern matching at
         * @param pmRangeLength How many bytes to search after the first byte
         */
        public RoutingInfo(boolean pmCase, boolean pmHex, String pmMessage, Integer pmRangeStart, Integer pmRangeLength)
        {
            fPmCase = pmCase;
            fPmHex = pmHex;
            fPmMessage = pmMessage;
            fPmRangeStart = pmRangeStart;
            fPmRangeLength = pmRangeLength;
        }
        
        /**
         * Gets whether case sensitivity is on
         * 
         * @return
         */
        public boolean isCaseSensitive()
        {
            return fPmCase;
        }
        
        public boolean isHex()
        {
            return fPmHex;
        }
        
        /**
         * Returns the pattern matching message which follows the case sensitivity and hex settings from {@link #isCaseSensitive()} and {@link #isHex()}
         * 
         * @return
         */
        public String getPatternMessage()
        {
            return fPmMessage;
        }
        
        /**
         * Byte to start pattern matching on
         * 
         * @return
         */
        public Integer getRangeStartMessage()
        {
            return fPmRangeStart;
        }
        
        /**
         * How many bytes, after the start byte, to search
         * 
         * @return
         */
        public Integer getRangeLengthMessage()
        {
            return fPmRangeLength;
        }
    }
    
    /**
     * Must hold at least one transaction for isValid() and doValidateProfile() to pass.
     */
    protected ArrayList<Transaction> fTransactions;
    /**
     * Stays null until setSTEPLIB is given a non-empty array.
     */
    protected ArrayList<String> fSTEPLIB;
    protected String fIMSID;
    protected String fIMSJobName;
    protected String fIMSJobClass;
    
    public DebugProfileIMS(String name)
    {
        super(name);
        
        // Must match the "IMS" key that DebugProfileUtils.jsonToDebugProfile uses to pick this
        // class when reading saved profiles.
        fType = "IMS"; //$NON-NLS-1$

        // Gson reads this class without calling this constructor, so on a loaded profile this list
        // is only set if the JSON contains it.
        fTransactions = new ArrayList<Transaction>();
    }

    public Transaction[] getTransactions()
    {
        // Returns a new array, so changes to it do not affect the profile.
        return fTransactions.toArray(new Transaction[fTransactions.size()]);
    }
    
    @Override
    public void addTransaction(IIMSTransaction t)
    {
        // Only Transaction instances are stored. Other implementations are dropped without error.
        if (t instanceof Transaction)
        {
            fTransactions.add((Transaction)t);
        }
    }
    
    public void clearTransactions()
    {
        fTransactions.clear();
    }
    
    @Override
    public void setIMSID(String id)
    {
        fIMSID = id;
    }
    
    public String getIMSID()
    {
        return fIMSID;
    }
    
    @Override
    public void setIMSJobName(String jobName)
    {
        fIMSJobName = jobName;
    }
    
    public String getIMSJobName()
    {
        return fIMSJobName;
    }

    @Override
    public void setJobClass(String jobclass)
    {
        fIMSJobClass = jobclass;
    }

    public String getJobClass()
    {
        return fIMSJobClass;
    }
    
    @Override
    public void setSTEPLIB(String[] stepLibs)
    {
        // An empty array leaves any earlier list in place rather than clearing it. A null array
        // throws a NullPointerException.
        if (stepLibs.length > 0)
        {
            // Copied into a new list, so later writes to the caller's array do not change the
            // profile.
            fSTEPLIB = new ArrayList<String>(Arrays.asList(stepLibs));
        }
    }
    
    public String[] getSTEPLIB()
    {
        // Null when no STEPLIB has been set. Otherwise a new array each call.
        return fSTEPLIB == null ? null : fSTEPLIB.toArray(new String[fSTEPLIB.size()]);
    }
    
    @Override
    /**
     * Returns true for IMS isolation profiles.
     */
    protected boolean checkForGenericProfile()
    {
        return true;
    }
    
    @Override
    public void activate(int mode) throws Exception
    {
        // Holds the D-TSP failure so the IMS activation below still gets its turn and both
        // messages can be reported.
        Exception dtspException = null;
        
        // The region is stopped before the D-TSP part is activated.
        IIMSIsolationAPIProvider provider = IMSIsolationProfileUtils.getIMSIsolationAPIProvider();
        if (provider != null)
        {
            // Stop the region if it's running
            provider.stopRegion(this);
        }
        
        try
        {
            super.activate(mode);
        }
        catch (Exception e)
        {
            dtspException = e;
        }
        finally
        {
            // Runs even when the D-TSP activation threw, but only for a valid profile with an
            // installed provider.
            if (isValid() && provider != null)
            {
                try
                {
                    provider.activate(this, mode);
                }
                catch (Exception e)
                {
                    // An IMS failure undoes the D-TSP activation and resets the state. The D-TSP
                    // message, if any, comes first, e.g. "dtsp error\nims error".
                    try
                    {
                        super.deactivate();
                    }
                    catch (Exception deactivateException)
                    {
                        // The activation errors below are what gets reported.
                    }
                    resetStateUnknown();

                    String message = e.getMessage();
                    if (dtspException != null && dtspException.getMessage() != null && !dtspException.getMessage().isEmpty())
                    {
                        message = dtspException.getMessage() + "\n" + message; //$NON-NLS-1$;
                    }

                    // Thrown from finally, so it replaces dtspException. The combined message
                    // keeps both.
                    throw new DebugProfileException(message);
                }
            }

            // Reached when the IMS step succeeded or was skipped. The D-TSP failure is still
            // reported.
            if (dtspException != null)
            {
                throw dtspException;
            }
        }

        // The override below does nothing, so the event is only sent here, through the parent's
        // version, after both parts succeeded.
        super.sendActivationEvent();
    }

    @Override
    public void deactivate() throws Exception
    {
        if (isValid())
        {
            // The IMS side is deactivated only in state 1, the same value delete() treats as
            // active.
            if (fState == IDebugProfileConstants.STATE_ACTIVE)
            {
                IIMSIsolationAPIProvider provider = IMSIsolationProfileUtils.getIMSIsolationAPIProvider();
                if (provider != null)
                {
                    try
                    {
                        provider.deactivate(this);
                    }
                    catch (Exception e)
                    {
                        // On IMS failure the state is reset and the D-TSP part is still
                        // deactivated. A D-TSP error only adds its message in front of the IMS
                        // one, and the IMS error is what gets thrown.
                        resetStateUnknown();

                        String message = e.getMessage();
                        try
                        {
                            super.deactivate();
                        }
                        catch (Exception dtspException)
                        {
                            if (dtspException.getMessage() != null && !dtspException.getMessage().isEmpty())
                            {
                                message = dtspException.getMessage() + "\n" + message; //$NON-NLS-1$;
                            }
                        }

                        throw new DebugProfileException(message);
                    }
                }
            }
        }

        // Reached only when IMS deactivation succeeded or was not needed.
        super.deactivate();
    }
    
    @Override
    public boolean isValid()
    {
        // Valid requires the parent's checks, a non-empty IMS ID and at least one transaction.
        // doValidateProfile() applies the same IMS rules.
        if (super.isValid() && fIMSID != null && !fIMSID.isEmpty() && fTransactions.size() > 0)
        {
            return true;
        }
        return false;
    }
    
    @Override
    protected List<String> getProfileIssues()
    {
        List<String> issues = super.getProfileIssues();

        // IMS-specific issues are listed only when validation fails and a provider is installed.
        // Their texts come from the provider.
        if (!doValidateProfile() && IMSIsolationProfileUtils.getIMSIsolationAPIProvider() != null)
        {
            if (fIMSID == null || fIMSID.isEmpty())
            {
                issues.add(IMSIsolationProfileUtils.getIMSIsolationAPIProvider().getIMSIDMissingMessage());
            }

            if (fTransactions.isEmpty())
            {
                issues.add(IMSIsolationProfileUtils.getIMSIsolationAPIProvider().getMissingTransactionMessage());
            }
        }

        return issues;
    }

    @Override
    protected boolean doValidateProfile()
    {
        if (super.doValidateProfile() && fIMSID != null && !fIMSID.isEmpty() && fTransactions.size() > 0)
        {
            return true;
        }

        return false;
    }

    @Override
    public void delete() throws Exception
    {
        // The state is read before the parent delete, so the IMS decision below reflects the state
        // on entry.
        boolean isActive = getState() == IDebugProfileConstants.STATE_ACTIVE;

        try
        {
            super.delete();
        }
        finally
        {
            // Runs even when the parent delete threw. An IMS failure then replaces the parent's
            // exception.
            if (isActive)
            {
                IIMSIsolationAPIProvider provider = IMSIsolationProfileUtils.getIMSIsolationAPIProvider();
                if (provider != null)
                {
                    try
                    {
                        provider.deactivate(this);
                    }
                    catch (Exception e)
                    {
                        throw new DebugProfileException(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Empty, so any call made through this class sends nothing. activate() sends the event itself
     * via the parent's version.
     */
    @Override
    protected void sendActivationEvent()
    {
    }
    
	/**
	 * Activates the D-TSP part of this profile for debugging, then resets its mode and state.
	 */
    public void activateDTSPDebug() throws Exception
    {
        // Calls the parent directly, which skips the region stop and the IMS activation in
        // activate().
        super.activate(1);
        
        // reset the mode and state changed by the activation above
        fMode = IDebugProfileConstants.MODE_NONE;
        fState = IDebugProfileConstants.STATE_UNKNOWN;
    }
}
