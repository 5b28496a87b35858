package com.ibm.debug.breakpoints.stackpattern;

import com.ibm.debug.xmlui.api.XUIParseException;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IThread;

/**
 * This adapter implements some default behavior of
 * IStackPatternLanguageAdapter.
 * 
 */
@SuppressWarnings("all")
public abstract class AbstractStackPatternLanguageAdapter implements IStackPatternLanguageAdapter
{
 	/**
	 * Results returned by breakpointHit.
	 * @see com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter#breakpointHit(org.eclipse.debug.core.model.IThread, org.eclipse.debug.core.model.IBreakpoint)
	 */
	static public final int SUSPEND = 1;
	static public final int DONT_SUSPEND = 2;
	static public final int DONT_CARE = 4; 
	
	private String fModel;
	private StackPatternMatcher fPatternMatcher = null;

	/**
	 * Sets which model that this adapter is used with.
	 *
	 * @param model the model that applies to this adapter
	 * @see com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter#setModel(java.lang.String)
	 */
	public void setModel(String model)
	{
		// Stays null until this is called; getModel returns whatever was last set.
		fModel = model;
	}

	/**
	 * Returns the model that this adapter applies to. Returns null if nothing has been set via setModel()
	 *
	 * @return the model that this adapter applies to
	 * @see com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter#getModel()
	 */
	public String getModel()
	{
		return fModel;
	}
	
	/**
	 * Returns the stack pattern matcher for use by this class. The matcher
	 * is lazily instantiated
	 * 
	 * @return the stack pattern matcher
	 */
	private synchronized StackPatternMatcher getStackPatternMatcher()
	{
		// Synchronized lazy creation, so concurrent breakpoint hits share one matcher and
		// getConditionEvaluator is asked only once.
		if (fPatternMatcher == null)
		{
			fPatternMatcher = new StackPatternMatcher(getConditionEvaluator());
		}
		
		return fPatternMatcher;		
	}
	
	/**
	 * Returns the parsed stack pattern for the specified breakpoint. By default,
	 * this will call "StackPatternUtils.parseStackPattern(breakpoint)". This
	 * method may be overridden in subclasses.
	 * 
	 * @param breakpoint the breakpoint
	 * @return the root of the parsed pattern
	 * @throws XUIParseException if an error occurs parsing the pattern
	 */
	public StackPatternRoot parseStackPattern(IBreakpoint breakpoint) throws XUIParseException
	{	
		return StackPatternUtils.parseStackPattern(breakpoint);
	}
	
	/**
	 * Generates the XML string for the specified pattern. By default,
	 * this just invokes "StackPatternUtils.getStackPatternXMLString(StackPatternRoot)".
	 * 
	 * @param patternRoot the object that contains the breakpoint pattern
	 * @return the XML string
	 */
	public String generateStackPatternString(StackPatternRoot patternRoot)
	{
		return StackPatternUtils.getStackPatternXMLString(patternRoot);
	}		
	
	/**
	 * Sets whether the pattern is enabled. This is equivelant to invoking
	 * StackPatternUtils.setStackPatternEnabled(breakpoint, enabled).
	 */
	public void setStackPatternEnabled(IBreakpoint breakpoint, boolean enabled)
	{
		StackPatternUtils.setStackPatternEnabled(breakpoint, enabled);
	}
	
	/**
	 * Returns the serialized pattern of the breakpoint. This is equivelant to invoking
	 * StackPatternUtils.getStackPatternAttribute(breakpoint).
	 */
	public String getStackPatternAttribute(IBreakpoint breakpoint)
	{
		return StackPatternUtils.getStackPatternAttribute(breakpoint);
	}
	
	/**
	 * Stores the serialized pattern on the breakpoint. This is equivelant to invoking
	 * StackPatternUtils.setStackPatternAttribute(breakpoint, attrValue).
	 */
	public void setStackPatternAttribute(IBreakpoint breakpoint, String attrValue)
	{
		StackPatternUtils.setStackPatternAttribute(breakpoint, attrValue);
	}
	
	
	/**
	 * @see com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter#breakpointHit(org.eclipse.debug.core.model.IThread, org.eclipse.debug.core.model.IBreakpoint)
	 */
	public int breakpointHit(IThread thread, IBreakpoint breakpoint)
	{		
		// A breakpoint whose pattern is disabled never influences suspension.
		if (isStackPatternEnabled(breakpoint)) 
		{	
			StackPatternRoot pattern = null;
			try
			{
			    // The pattern is parsed again on every hit; nothing is cached at this level.
			    pattern = parseStackPattern(breakpoint);
			    if (pattern != null)
			    {
			        // The pattern must know this adapter before matching, because the matcher
			        // evaluates it against this language.
			        pattern.setLanguageAdapter(this);
			    }				
			} catch(XUIParseException ex)
			{ 
				ex.printStackTrace(); 
				// A pattern that cannot be parsed leaves the decision to others instead of forcing
				// a suspend or resume.
				return DONT_CARE; 
			}			
			// A null pattern falls through to DONT_CARE.
			if (pattern != null)
			{
				try
				{
					if (getStackPatternMatcher().match(thread, pattern))
					{
						return SUSPEND;
					}							
					return DONT_SUSPEND;
				} catch(StackPatternEvaluationException e)
				{
					// An evaluation failure also yields DONT_CARE rather than a guess either way.
					return DONT_CARE;
				}
			}
		}
		
		return DONT_CARE;
	}   
   
}
