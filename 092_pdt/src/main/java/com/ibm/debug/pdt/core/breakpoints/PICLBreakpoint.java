package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.AddressBreakpoint;
import com.ibm.debug.pdt.internal.core.model.AddressRangeBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EnhancedWatchpoint;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.MacroBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;
import com.ibm.debug.pdt.internal.core.model.OccurrenceBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Watchpoint;
import com.ibm.debug.pdt.internal.core.model.ZeroAddressBreakpoint;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.osgi.util.NLS;

/**
 * Base breakpoint class for PICL breakpoints that are backed by a model breakpoint.
 */
public abstract class PICLBreakpoint extends PICLBaseBreakpoint {
	protected Breakpoint fBreakpoint;


	// Constructors
	/**
	 * Construct an empty persistent PICLBreakpoint.
	 */
	public PICLBreakpoint() {
		super();
		// Imported breakpoints start with a null fBreakpoint. Methods that use fBreakpoint without
		// checking isImported need a model breakpoint set through setModelBreakpoint first.
		imported = true;
	}

	/**
	 * Construct a breakpoint of the correct type that will be managed by the
	 * breakpoint manager.
	 * @param modelBp the corresponding breakpoint model object
	 * @param dbgTgt the PDTDebugTarget		
	 * @throws CoreException
	 */
	public static void createPICLBreakpoint(Breakpoint modelBp, PDTDebugTarget dbgTgt)
		throws CoreException
	{
		// Order matters: AddressRangeBreakpoint is a subtype of AddressBreakpoint, so it is tested
		// first. EnhancedWatchpoint is likewise tested before Watchpoint. The new objects are not
		// kept, because each constructor registers itself with the breakpoint manager.
		if(modelBp instanceof LineBreakpoint) {
			new PICLLineBreakpoint(modelBp, dbgTgt);
		}
		else if(modelBp instanceof AddressRangeBreakpoint) {
			new PICLAddressRangeBreakpoint((AddressRangeBreakpoint)modelBp, dbgTgt);
		}
		else if(modelBp instanceof AddressBreakpoint) {
			new PICLAddressBreakpoint((AddressBreakpoint)modelBp, dbgTgt);
		}
		else if(modelBp instanceof MacroBreakpoint) {
			new PICLMacroBreakpoint((MacroBreakpoint)modelBp, dbgTgt);
		}
		else if(modelBp instanceof EntryBreakpoint) {
			new PICLEntryBreakpoint((EntryBreakpoint)modelBp, dbgTgt);
		}
		else if(modelBp instanceof ModuleLoadBreakpoint) {
			new PICLLoadBreakpoint((ModuleLoadBreakpoint)modelBp, dbgTgt);
		}
		else if(modelBp instanceof Watchpoint) {
			//Check if extended Watchpoint.
			if(modelBp instanceof EnhancedWatchpoint)
				new PICLEnhancedWatchBreakpoint((EnhancedWatchpoint)modelBp, dbgTgt);
			else
				new PICLWatchBreakpoint((Watchpoint)modelBp, dbgTgt);
		}
		else if(modelBp instanceof OccurrenceBreakpoint) {
			new PICLOccurrenceBreakpoint((OccurrenceBreakpoint)modelBp, dbgTgt);
		}
        else if(modelBp instanceof ZeroAddressBreakpoint) {
            new PICLZeroAddressBreakpoint((ZeroAddressBreakpoint)modelBp, dbgTgt);
        }
		else {
			// Unknown types create nothing and are logged only when model tracing is on.
			if(PDTCorePlugin.fModel)
				PDTCoreUtils.logString(modelBp, " - PICLBreakpoint.createPICLBreakpoint(): unknown breakpoint type", IStatus.WARNING); //$NON-NLS-1$
			return;
		}
	}



	/**
	 * Construct a PICLBreakpoint. This provides functionality common to all
	 * breakpoints.
	 * @param breakpoint the model Breakpoint
	 * @param dbgtgt the PDTDebugTarget
	 * @throws CoreException
	 */
	public PICLBreakpoint(Breakpoint breakpoint, PDTDebugTarget dbgtgt)
		throws CoreException
	{
		// Order matters: the marker must exist and be linked to the model before registration.
		// Enabled state is then read from the model, and skip follows the global manager setting
		// before attributes are synced.
		super(dbgtgt);
		IMarker marker = createMarker();
		fBreakpoint = breakpoint;
		fBreakpoint.setWorkspaceMarker(marker);
		setMarker(marker);
		this.registerBreakpoint();
		fEnabled = fBreakpoint.isEnabled();
		setSkip(!DebugPlugin.getDefault().getBreakpointManager().isEnabled());
		updateMarker(fBreakpoint, dbgtgt);
	}
	
	



	/**
	 * Intentionally does nothing; subclasses cannot override it.
	 */
	protected final void finalize()
	{
	}

	/**
	 * Getter for model object
	 * @return Breakpoint model object.
	 */
	public Breakpoint getModelBreakpoint()
	{
		return fBreakpoint;
	}

	
	/**
	 * Registers this breakpoint with the breakpoint manager
	 */
	protected void registerBreakpoint() {
			try {
				DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(this);
			} catch (CoreException e) {
				PDTCoreUtils.logError(e);
			}
	}


	/**
	 * Returns whether the breakpoint is installed in the debugger
	 * @return true if the breakpoint is in the debugger
	 */
	public synchronized boolean isInstalled()
	{
		// This always reports installed, with a count of exactly 1, regardless of how many targets
		// exist.
		return true;
	}
	
	/**
	 * Returns the number of debugger objects this
	 * breakpoint has been installed into.
	 * @return the number of debugger objects this
	 * breakpoint has been installed into.
	 */
	public synchronized int getInstallCount() {
		return  1;
	}	

	/**
	 * Returns whether this breakpoint is enabled.
	 * @return this breakpoints enabled state
	 * @see IBreakpoint#isEnabled()
	 */
	@Override
	public boolean isEnabled() throws CoreException {
		return fEnabled;
	}


	// Persistent attributes derived from the model (all except location address)
	/**
	 * Returns whether this breakpoint is deferred.
	 * @return true is the this breakpoint is deferred
	 */
	public boolean isDeferred()
	{
		// Imported breakpoints are always treated as deferred.
		return isImported()?true:fBreakpoint.isDeferred();
	}

	/**
	 * Returns whether this breakpoint is read-only.
	 * @return true if this breakpoint is ready-only
	 */
	public boolean isReadOnly()
	{
		return fBreakpoint.isReadOnly();
	}

	/**
	 * Returns whether this breakpoint has a conditional expression
	 * @return true if breakpoint specifies a conditional expression
	 */
	public boolean isConditional()
	{
		return hasConditionalExpression();
	}
	
	/**
	 * Returns whether this breakpoint has a conditional expression.
	 * @return true if breakpoint has a conditional expression
	 */
	public boolean hasConditionalExpression()
	{
		return !PDTCoreUtils.isEmpty(getConditionalExpression());
	}

	/**
	 * Returns whether this is a thread-specific breakpoint
	 * @return true if the breakpoint is thread specific
	 */
	public boolean isThreadSpecific()
	{
		// A thread ID of 0 means the breakpoint applies to any thread.
		if(fBreakpoint.getThreadID() != 0){
			return true;
		}
		return false;
		
	}
	
	/**
	 * Returns whether this breakpoint is periodic
	 * @return true if breakpoint is periodic
	 */
	public boolean isPeriodic()
	{
		if(hasHitCount() || hasRange()){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns whether this breakpoint has a hit count
	 * @return true is breakpoint has hit count
	 */
	private boolean hasHitCount()
	{
		// An every-value of 1 stops on each hit, so only values above 1 count as a hit count.
		if(fBreakpoint.getEveryVal() > 1){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns whether this breakpoint has a range
	 * @return true if breakpoint is in a range
	 */
	private boolean hasRange()
	{
		// Example: from 1 to 1 is no range, from 3 to 3 is a range, and from 1 to 5 is a range.
		if(fBreakpoint.getFromVal() > 1 || fBreakpoint.getToVal() > fBreakpoint.getFromVal()){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns whether this breakpoint has an action
	 * @return true if breakpoint has an action
	 */
	public boolean hasStopAction()
	{
		return !PDTCoreUtils.isEmpty(fBreakpoint.getBreakpointAction());
	}
	
	public boolean isStopSynchronous() {
		return fBreakpoint.isStopSynchronous();
	}
	
	/**
	 * Returns the conditional expression if applicable and
	 * if one has been specified
	 */

	public String getConditionalExpression()
	{
		if (isImported()) {
			// The "!NULL!" default tells an absent attribute apart and maps it to null.
			String conditionalExpr = getMarker().getAttribute("condtionalExpression", "!NULL!"); //$NON-NLS-1$ //$NON-NLS-2$
			if (conditionalExpr.equals("!NULL!")) //$NON-NLS-1$
				return null;
			else
				return conditionalExpr;
		} else {
			return fBreakpoint.getConditionalExpression();
		}
	}

	public void setWorkingSetName(String name) {
		fBreakpoint.setWorkingSetName(name);
	}
	
	public String getWorkingSetName() {
		return fBreakpoint.getWorkingSetName();
	}

	@Override
	public void prepareToSave() {
		fBreakpoint.prepareToSave(fEnabled);
	}

	/**
	 * The model is updated before the marker, so a throwing model call leaves the marker
	 * unchanged.
	 */
	@Override
	public void setBreakpoint2(boolean enable)  throws Exception
	{
		fBreakpoint.setEnable(enable);
		super.setBreakpoint2(enable);
	}


	/**
	 * Return type of marker used to store this breakpoint
	 */
	protected abstract String getMarkerType();
	


	/**
	 * The one-element array carries the marker out of the anonymous runnable. Markers are created
	 * on the workspace root, and AVOID_UPDATE defers resource change events.
	 */
	protected IMarker createMarker() throws CoreException 
	{
		final IMarker[] marker = new IMarker[1];
		ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				IResource resource= ResourcesPlugin.getWorkspace().getRoot();
				marker[0]= resource.createMarker(getMarkerType());
			}
		}, null, IWorkspace.AVOID_UPDATE, null);
		return marker[0];
	}	

	
	protected String bindLabel(String bpType, String bpValue)
	{
		String arguments[] = { bpType,bpValue};
		// The result is the standard "type and value" format followed by any optional condition or
		// frequency details.
		return NLS.bind(BreakpointLabels.pdt_standard_breakpoint_label_format, arguments) + OptionalBreakpointData.getDetailsForLabel(this);
	}

	public void setModelBreakpoint(Breakpoint modelBreakpoint) {
		this.fBreakpoint = modelBreakpoint;
	}
	

	/**
	 * Merges subclass attributes with the optional breakpoint data. The marker is written only if
	 * the result differs from its current attributes, in a background system job that ignores
	 * write failures.
	 */
	public void updateMarker(Breakpoint bkpt, PDTDebugTarget dbgtgt) throws CoreException 
	{
		final IMarker marker = bkpt.getMarker();
		
		// get a final reference to breakpoint's attributes
		final Map<String,Object> attributes = getAttributes(bkpt, dbgtgt);
		
		OptionalBreakpointData bkptData = new OptionalBreakpointData(bkpt);
		bkptData.putAttributes(attributes);
	
		
		if (!attributes.equals(marker.getAttributes())) {
			Job j = new Job("update breakpoint marker") {
				protected IStatus run(IProgressMonitor monitor) {
					try {
						IWorkspaceRunnable wr= new IWorkspaceRunnable() {
							public void run(IProgressMonitor pm) throws CoreException {
								marker.setAttributes(attributes);
							}
						};
						ResourcesPlugin.getWorkspace().run(wr, getMarkerRule(), IWorkspace.AVOID_UPDATE, null);
					} catch (CoreException e) {
					}
					return Status.OK_STATUS;
				}
			};
			j.setSystem(true);
			j.schedule();
		}
	}

	/**
	 * Returns the marker attributes for the given model breakpoint.
	 */
	abstract Map<String, Object> getAttributes(Breakpoint bkpt, PDTDebugTarget dbgtgt);


	public abstract void createModelBreakpoint(IMarker marker, DebuggeeProcess process);
	
	/**
	 * Returns null when the attribute is absent, otherwise its toString form, so numeric and
	 * boolean attributes are accepted too.
	 */
	public String getAttributeAsString(IMarker marker, String attr) throws CoreException {
		String attrAsString = null;
		Object attrValue = marker.getAttribute(attr);
		if (attrValue != null)
			attrAsString = attrValue.toString();
		return attrAsString;
	}
	
	public static EPDC_Request.EProperty getMarkerAsProperty(IMarker marker) {
		return new EPDC_Request.EProperty(1, marker);
	}

}
