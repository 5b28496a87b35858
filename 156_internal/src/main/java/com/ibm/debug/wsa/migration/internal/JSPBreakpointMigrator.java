package com.ibm.debug.wsa.migration.internal;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.internal.core.WSAUtils;
import com.ibm.debug.wsa.migration.internal.model.IBreakpointMigrationProperties;
import com.ibm.debug.wsa.migration.internal.ui.BreakpointLabelProvider;
import com.ibm.debug.wsa.migration.internal.ui.Messages;
import com.ibm.debug.wsa.migration.internal.ui.MigrationErrorDialog;
import com.ibm.etools.common.migration.framework.AbstractWorkspaceMigration;
import com.ibm.etools.common.migration.framework.IMigrationStatus;
import com.ibm.etools.common.migration.framework.MigrationStatus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.ui.actions.ExportBreakpointsOperation;
import org.eclipse.debug.ui.actions.ImportBreakpointsOperation;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

/**
 * The AbstractWorkspaceMigration for JSP breakpoints.
 * 
 * Older breakpoints with JSP stratum will not install unless 
 * source patterns are added to the breakpoint pattern.  This migrator adds
 * those patterns to the breakpoints that need them. 
 *
 */
public class JSPBreakpointMigrator extends AbstractWorkspaceMigration 
{

	/**
	 * Migrates the selected breakpoints one at a time and stops at the first failure. Breakpoints
	 * migrated before a failure keep their new patterns.
	 */
	public IMigrationStatus migrateWorkspaceMetadata(IPath buildLoc,
			IProgressMonitor monitor) {
		int counter = 0;
		Exception failureException = null;

		IDataModel model = getDataModel(); // get the model from the framework
		// The wizard page keeps this property in step with the checked rows. The provider's
		// default is an empty array, so no selection means no work.
		Object[] breakpointsToMigrate = (Object[]) model.getProperty(IBreakpointMigrationProperties.BREAKPOINTS_TO_MIGRATE);

		IBreakpointManager bpMgr = DebugPlugin.getDefault().getBreakpointManager();

		final BreakpointLabelProvider bplp = new BreakpointLabelProvider();

		try{
			// a map to hold breakpoints and their labels; the labels of breakpoints not yet migrated are reported on failure
			final HashMap<IJavaStratumLineBreakpoint, String> selectedBreakPointLabels = new HashMap<IJavaStratumLineBreakpoint, String>();
			// The labels are collected before any change, so an error can list every breakpoint
			// not yet finished, including the one that failed.
			for(Object o : breakpointsToMigrate)
			{
				selectedBreakPointLabels.put((IJavaStratumLineBreakpoint)o, bplp.getText(o));
			}

			// migrate all selected breakpoints.
			while (breakpointsToMigrate != null && counter < breakpointsToMigrate.length)
			{
				IJavaStratumLineBreakpoint currentBreakpoint = (IJavaStratumLineBreakpoint) breakpointsToMigrate[counter];
				StringBuffer bpXML;
				boolean breakpointExportSuccessful;
				try 
				{
					// The new entries are appended after the existing pattern so that patterns the
					// breakpoint already has are kept.
					String patternString = currentBreakpoint.getPattern();
					// one cannot simply assume no existing patterns


					final Map attributes = currentBreakpoint.getMarker().getAttributes();

					final StringBuffer newPatterns = new StringBuffer();
					newPatterns.append(patternString);
					newPatterns.append(Constants.COMMA);

					newPatterns.append("com.ibm._jsp.*"); //$NON-NLS-1$
					newPatterns.append(Constants.COMMA);

					newPatterns.append("_ibmjsp.*"); //$NON-NLS-1$
					newPatterns.append(Constants.COMMA);

					newPatterns.append("com.ibm.ws.jsp.tagfile.*"); //$NON-NLS-1$

					// For example, "a.*" becomes
					// "a.*,com.ibm._jsp.*,_ibmjsp.*,com.ibm.ws.jsp.tagfile.*".
					patternString = newPatterns.toString();
					attributes.put(Constants.PATTERN_KEY, patternString);
					final IMarker marker = currentBreakpoint.getMarker();

					/*
					 * Update the marker attributes under the marker scheduling rule
					 */
					final IWorkspace workspace = ResourcesPlugin.getWorkspace();
					IWorkspaceRunnable runnable = new IWorkspaceRunnable()
					{
						public void run(IProgressMonitor monitor) throws CoreException 
						{
							marker.setAttributes(attributes);						
						}
					};

					IResource resource = marker.getResource();
					// The marker rule requires a resource, so the attributes are only written
					// under that rule when one exists.
					if (resource != null)
					{
						IResourceRuleFactory factory = ResourcesPlugin.getWorkspace().getRuleFactory();
						ISchedulingRule rule = factory.markerRule(resource);
						// AVOID_UPDATE batches the resource change notifications for this
						// attribute write.
						workspace.run(runnable, rule, IWorkspace.AVOID_UPDATE, null);
					}
					// The export comes after the attribute write, so the exported XML carries the
					// extended pattern.
					ExportBreakpointsOperation ebo = new ExportBreakpointsOperation(new IBreakpoint[] {currentBreakpoint} );
					ebo.run(monitor);
					bpXML = ebo.getBuffer();

					breakpointExportSuccessful = true; 
				} 
				catch (Exception e)
				{
					// A failure while updating or exporting stops the loop. This breakpoint has
					// not been removed yet.
					return new MigrationStatus(handleError(selectedBreakPointLabels.values(), e));
				}

				// Despite its name, breakpointExportSuccessful is true here whenever a later step
				// failed. Only a successful removal clears it, and a failed import sets it again.
				try
				{
					// the breakpoint was exported, so remove it before importing it again
					bpMgr.removeBreakpoint(currentBreakpoint, true);
					// removal succeeded, so no failure so far
					breakpointExportSuccessful = false;
				}
				catch (CoreException e)
				{
					// exceptions thrown here do not mean migration's halted, 
					// breakpoint could still be in a broken state
					failureException = e;
				}
				// The breakpoint is recreated from the XML captured before it was removed.
				ImportBreakpointsOperation ibo = new ImportBreakpointsOperation(bpXML, true, true);
				try
				{
					ibo.run(monitor);
				}
				catch (Exception e)
				{
					breakpointExportSuccessful = true;
					failureException = e;
				}

				if (breakpointExportSuccessful)
				{
					// removing or re-importing the breakpoint failed
					return new MigrationStatus(handleError(selectedBreakPointLabels.values(), failureException));
				}
				// Only a fully migrated breakpoint leaves the list of labels reported on error.
				selectedBreakPointLabels.remove(currentBreakpoint);
				counter++;
			}
		}
		finally
		{
			// This runs on the early error returns as well, so the selection is always cleared and
			// the nested model detached.
			IDataModel nested = model.removeNestedModel(Constants.WSA_MODEL_KEY);
			nested.setProperty(IBreakpointMigrationProperties.BREAKPOINTS_TO_MIGRATE, null);
		}
		return new MigrationStatus(Status.OK_STATUS);
	}

	/**
	 * Shows an error dialog listing the affected breakpoints and logs the error.
	 * 
	 * @param breakpoints
	 * @param throwable
	 */
	protected Status handleError(Collection<String> breakpoints, Exception throwable) {
		// The first status feeds the dialog. The logged status adds the labels of the breakpoints
		// that were not migrated.
		Status status = new Status(IStatus.ERROR, Constants.PLUGIN_ID,
				com.ibm.debug.wsa.migration.internal.ui.Messages.JSPBreakpointMigrator_0, throwable);
		MigrationErrorDialog fErrorDialog = new MigrationErrorDialog(WSAUtils.getActiveWorkbenchShell(),
				Messages.JSPBreakpointMigrator_1, 
				null, status,
				IStatus.ERROR | IStatus.WARNING | IStatus.INFO, breakpoints);
		fErrorDialog.open(); // open the error dialog
		status = new Status(IStatus.ERROR, Constants.PLUGIN_ID, Messages.JSPBreakpointMigrator_2+breakpoints.toString(),
				throwable);
		WSADebugPlugin.getInstance().getLog().log(status);
		return status;
	}

}
