/*
 * Decides whether the migration wizard gets a JSP breakpoint page. It scans every breakpoint for
 * JSP-stratum ones missing any of the three source patterns, the same test
 * MigrationEnablementTester applies. If any are found, it stores them as candidates in a new
 * nested data model added under WSA_MODEL_KEY to the wizard's model and returns one page built on
 * the outer model; otherwise it returns an empty page array. The migrator removes that nested
 * model when it finishes.
 */
package com.ibm.debug.wsa.migration.internal.ui;

import com.ibm.debug.wsa.migration.internal.Constants;
import com.ibm.debug.wsa.migration.internal.model.IBreakpointMigrationProperties;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.internal.datamodel.ui.DataModelWizardPage;
import org.eclipse.wst.common.frameworks.internal.operation.extensionui.DMWizardExtensionFactory;

/**
 * WizardPageFactory for JSP migration.
 * 
 *
 */
public class JSPBreakpointsMigrationPageFactory extends DMWizardExtensionFactory {

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.wst.common.frameworks.internal.operation.extensionui.DMWizardExtensionFactory#createPageGroup(org.eclipse.wst.common.frameworks.datamodel.IDataModel, java.lang.String)
	 */
	public DataModelWizardPage[] createPageGroup(IDataModel model, String pageGroupInfo) 
	{
		/*
		 * Find out if migration MAY be needed
		 */
		Set<IJavaStratumLineBreakpoint>outOfSynchBPs = new HashSet<IJavaStratumLineBreakpoint>();
		// Every registered breakpoint is checked, not only those in open projects or editors.
		IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints();
		for (int i = 0; i < breakpoints.length; i++)
		{
			if (breakpoints[i] instanceof IJavaStratumLineBreakpoint)
			{
				try 
				{
					IJavaStratumLineBreakpoint bp  = (IJavaStratumLineBreakpoint) breakpoints[i];
					if (Constants.JSP_STRATUM.equals(bp.getStratum()))
					{

						// A breakpoint qualifies when any of the three patterns is absent; one
						// whose pattern already holds all three is skipped.
						if (!bp.getPattern().contains("com.ibm._jsp.*") || !bp.getPattern().contains("_ibmjsp.*") || !bp.getPattern().contains("com.ibm.ws.jsp.tagfile.*")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						{
							outOfSynchBPs.add(bp);
						}
					}
				}
				catch (CoreException e) 
				{
					//ignore this
				}
			}
		}		

		// With nothing out of sync, no nested model is added and no page is shown.
		if (!outOfSynchBPs.isEmpty())
		{
			/*
			 * Add Nested Model
			 */
			
			
			final IDataModel jspModel = DataModelFactory.createDataModel(IBreakpointMigrationProperties.class);
			// If the model cannot be created, the method falls through and returns no pages.
			if (jspModel != null) {
				// Stored as a typed array; the wizard page reads it back as Object[] and passes it
				// to the checklist.
				jspModel.setProperty(IBreakpointMigrationProperties.CANDIDATE_BREAKPOINTS, outOfSynchBPs.toArray(new IJavaStratumLineBreakpoint[0]));
				// The same key the migrator uses to remove this nested model in its finally block.
				model.addNestedModel(Constants.WSA_MODEL_KEY, jspModel);

				/*
				 * return the wizard page for JSP breakpoint migration
				 */
				DataModelWizardPage wizardPage =
					new JSPBreakpointMigrationWizardPage(model, "JSP PAGE"); //$NON-NLS-1$

				wizardPage.setTitle(Messages.JSPBreakpointsMigrationPageFactory_1);
				return new DataModelWizardPage[] {wizardPage};
			}
		}

		return new DataModelWizardPage[0];
	}	

}
