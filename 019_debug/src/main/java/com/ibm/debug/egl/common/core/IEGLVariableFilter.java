package com.ibm.debug.egl.common.core;

/**
 * This interface defines the interface for a Stack frame filter.
 * Implementations of this interface must be loaded by an
 * an extension point defined by each individual EGL debugger,
 * rather than the common one.
 * 
 * The <code>getName</code> method should always return the same value
 * for a particular filter.  This value is used to identify the filter
 * for such things as preference storage.
 */
public interface IEGLVariableFilter
{

    /**
     * Returns the name of this filter
     * @return The name of this filter.
     */
    public String getName();

    /**
     * Returns the description of this filter
     * @return The description of this filter.
     */
    public String getDescription();

    /**
     * Returns true if this filter is enabled, returns false otherwise.
     * @return True if this filter is enabled, false otherwise.
     */
    public boolean isEnabled();

    /**
     * Returns whether the specified variable should be filtered out.
     * This method will only be called if <code>isEnabled</code>
     * returns true for this filter, so it needn't perform that
     * check.
     * @return True if the variable should be filtered out, false otherwise.
     */
    public boolean filter(IEGLVariable variable);

    /**
     * Sets whether this filter is enabled.
     * @param enabled True to enable this filter, false to disable it.
     */
    public void setEnabled(boolean enabled);

    /**
     * Saves any settings as necessary.
     */
    public void save();
}
