package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;

import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import java.util.ArrayList;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A Break Point tied into a Platform Debug marker.
 */
public class PICLBreakpoint
		extends PICLBaseBreakpoint
		implements IPropertySource {

	/**
	 * Each property ID is also the resource key for its display label.
	 */
	protected static final String PREFIX= "picl_BP."; //$NON-NLS-1$

	protected static final String THREAD= PREFIX + "thread"; //$NON-NLS-1$
	protected static final String FROM= PREFIX + "from"; //$NON-NLS-1$
	protected static final String TO= PREFIX + "to"; //$NON-NLS-1$
	protected static final String EVERY= PREFIX + "every"; //$NON-NLS-1$
	protected static final String STATE= PREFIX + "state"; //$NON-NLS-1$

	protected static final String ENABLED= PREFIX + "enabled"; //$NON-NLS-1$
	protected static final String DISABLED= PREFIX + "disabled"; //$NON-NLS-1$
	protected static final String INFINITY= PREFIX + "infinity"; //$NON-NLS-1$

	private ArrayList installedDebugTarget= new ArrayList(5);
	protected com.ibm.debug.pdt.internal.core.model.Breakpoint fBreakpoint;
	protected PICLDebugTarget fDbgTgt;
	private Image fIcon;
	private static final String IBMCopyRight="(C) Copyright IBM Corp. 2001, 2003. All rights reserved."; //$NON-NLS-1$
;
	/**
	 * Constructs a Break Point tied to a Platform Debug marker.
	 * 
	 * @param breakpoint The model breakpoint.
	 * @param target The debug target of the breakpoint.
	 * @param marker The Platform Debug marker.
	 * @param icon The icon of the breakpoint.
	 */
	public PICLBreakpoint(com.ibm.debug.pdt.internal.core.model.Breakpoint breakpoint, PICLDebugTarget target, IMarker marker, Image icon) {
		super();

		fBreakpoint     = breakpoint;
		fDbgTgt         = target;
		fIcon = icon;

		// If setMarker throws, registerBreakpoint is skipped and the breakpoint never reaches the
		// breakpoint manager; the failure is logged.
		try {
			setMarker(marker);
			registerBreakpoint();
		} catch(CoreException e) {
			DebugPlugin.log(e);
		}
	}

	/**
	 * @see org.eclipse.debug.core.model.IBreakpoint#getModelIdentifier()
	 */
	public String getModelIdentifier() {
		return PICLUtils.getModelIdentifier();
	}

	/**
	 * Returns the target associated with this breakpoint.
	 * 
	 * @return The visible DebugTarget associated with this breakpoint.
	 */
	public PICLDebugTarget getDebugTarget() {
		return fDbgTgt;
	}

	public com.ibm.debug.pdt.internal.core.model.Breakpoint getModelBreakpoint()
	{
		return fBreakpoint;
	}
	
	/**
	 * Registers this Break Point with the Platform Debug framework.
	 */
	protected void registerBreakpoint() {
		try {
			// A failure to add is not reported, and the object stays usable.
			DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(this);
		} catch(CoreException e) {
		}
	}

	/**
	 * These do nothing. isInstalled and getInstallCount report a fixed state whatever targets are
	 * added or removed.
	 */
	public synchronized void addDebugTarget(PICLDebugTarget target) {
	}	
	public synchronized void removeDebugTarget(PICLDebugTarget target) {
	}
	
	/**
	 * Returns whether this breakpoint is currently installed.
	 * 
	 * @return always <code>true</code>.
	 */
	public synchronized boolean isInstalled() {
		return true;
	}
	
	/**
	 * Returns the number of debug targets this breakpoint is
	 * currently installed in.
	 * 
	 * @return always 1
	 */
	public synchronized int getInstallCount() {
		return 1;
	}

		
 	// **********
	// IPropertySource methods
	// **********
	
	/**
	 * Returns the editable value of this Break Point.
	 * 
	 * @return The editable value of this Break Point.
	 * 
	 * @see IPropertySource#getEditableValue()
	 */
	public Object getEditableValue() {
		return null;
	}

	/**
	 * Returns the property descriptors associated with this Break Point.
	 * 
	 * @return The property descriptors associated with this Break Point.
	 * 
	 * @see IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
	  
		try
		{
			// The numeric prefixes make the categories sort as breakpoint, conditional, then
			// frequency.
			PropertyDescriptor[] descriptors = new PropertyDescriptor[5];
	
			descriptors[0] =  new PropertyDescriptor(THREAD, PICLUtils.getResourceString(THREAD));
			descriptors[0].setCategory("2 " + PICLUtils.getResourceString("picl_BP.conditional"));
	
			descriptors[1] =  new PropertyDescriptor(FROM, PICLUtils.getResourceString(FROM));
			descriptors[1].setCategory("3 " + PICLUtils.getResourceString("picl_BP.frequency"));
	
			descriptors[2] =  new PropertyDescriptor(TO, PICLUtils.getResourceString(TO));
			descriptors[2].setCategory("3 " + PICLUtils.getResourceString("picl_BP.frequency"));
	
			descriptors[3] =  new PropertyDescriptor(EVERY, PICLUtils.getResourceString(EVERY));
			descriptors[3].setCategory("3 " + PICLUtils.getResourceString("picl_BP.frequency"));
	
			descriptors[4] =  new PropertyDescriptor(STATE, PICLUtils.getResourceString(STATE));
			descriptors[4].setCategory("1 " + PICLUtils.getResourceString("debug_element.breakpoint"));
			
			return descriptors;
		}
		catch (NullPointerException e)
		{
			// A NullPointerException while building the descriptors yields an empty array.
			return new PropertyDescriptor[0];
		}
	}

	/**
	 * Returns the property value associated with the specified identifier argument.
	 * 
	 * @param id specifies the property identifier to get value of.
	 * @return The property value associated with the specified ID argument.
	 * 
	 * @see IPropertySource#getPropertyValue(Object)
	 */
	public Object getPropertyValue(Object id) {
		try
		{
			if (id.equals(THREAD)) {
				int theTid= fBreakpoint.getThreadID();
				// A thread ID of 0 stands for every thread and is shown with the EVERY label.
				if (theTid == 0) {
					return PICLUtils.getResourceString(EVERY);
				}
				// If the thread name cannot be read, the numeric ID is shown instead.
				try {
					if (fBreakpoint.getThread() != null)	
						return fBreakpoint.getThread().getName();
				}
				catch (Exception e)
				{
				}
				return new Integer(theTid);
			}
	
			if (id.equals(FROM)) {
				return new Integer(fBreakpoint.getFromVal());
			}
	
			if (id.equals(TO)) {
				// A To value of 0 means no upper bound and is shown as infinity.
				if (fBreakpoint.getToVal() == 0) {
					return PICLUtils.getResourceString(INFINITY);
				}
				return new Integer(fBreakpoint.getToVal());
			}
	
			if (id.equals(EVERY)) {
				return new Integer(fBreakpoint.getEveryVal());
			}
	
			if (id.equals(STATE)) {
				if (fBreakpoint.isEnabled()) {
					return PICLUtils.getResourceString(ENABLED);
				}
				return PICLUtils.getResourceString(DISABLED);
			}
		}
		catch (NullPointerException e)
		{
		
		}
		// Unknown IDs give null. Subclasses rely on this to decide whether to answer with their
		// own properties.
		return null;
	}

	/**
	 * Returns whether the value of the specified property has changed from
	 * its default value.
	 * 
	 * @param id Specifies the property to check if changed.
	 * @return always <code>false</code>.
	 * 
	 * @see IPropertySource#isPropertySet(Object)
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	/**
	 * Resets the value of the specified property to its default value.
	 * 
	 * @param id Specifies the property value to reset.
	 * 
	 * @see IPropertySource#resetPropertyValue(Object)
	 */
	public void resetPropertyValue(Object id) {
	}

	/**
	 * Properties of this Break Point are read-only; does nothing.
	 * 
	 * @param id Specifies the property to set the value of.
	 * @param value Specifies the value to set it to.
	 * 
	 * @see IPropertySource#setPropertyValue(Object, Object)
	 */
	public void setPropertyValue(Object id, Object value) {
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IBreakpoint#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) throws CoreException {
		// The engine is called only when the state must change, so repeated calls send nothing. An
		// engine failure is passed to the caller as a CoreException.
		try {
			if (enabled) {
				if (!fBreakpoint.isEnabled()) {
					fBreakpoint.enable();
				}
			} 
			else {
				if (fBreakpoint.isEnabled()) {
					fBreakpoint.disable();
				}
			}
		} catch(EngineRequestException e) {
			throw new CoreException(new Status(IStatus.ERROR, getModelIdentifier(), DebugException.REQUEST_FAILED, e.toString(), e));
		}
	}

	/**
	 * @see org.eclipse.debug.core.model.IBreakpoint#isDeferred()
	 */
	public boolean isDeferred() throws CoreException {
		// These read the model breakpoint, not marker attributes.
		return fBreakpoint.isDeferred();
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IBreakpoint#isEnabled()
	 */
	public boolean isEnabled() throws CoreException {
		return fBreakpoint.isEnabled();
	}

	/**
	 * @see org.eclipse.debug.core.model.IBreakpoint#isReadOnly()
	 */
	public boolean isReadOnly() throws CoreException {
		return fBreakpoint.isReadOnly();
	}
	
	public Image getIcon()
	{
	    // May be null; address breakpoints pass no icon.
	    return fIcon;
	}	
	
	public void setWorkingSetName(String name) {
		fBreakpoint.setWorkingSetName(name);
	}

	/**
	 * Stores the state of the model breakpoint for saving.
	 */
	public void prepareToSave() {
		fBreakpoint.prepareToSave(isEnabledQuietly());
	}

	private boolean isEnabledQuietly() {
		try {
			return isEnabled();
		} catch (CoreException e) {
			return false;
		}
	}

	/**
	 * Sets the engine breakpoint on or off.
	 */
	protected void setBreakpointInEngine(boolean on) throws EngineRequestException {
		fBreakpoint.setEnable(on);
	}
}
