package com.ibm.etools.iseries.remotebuild.styles;

import com.ibm.etools.iseries.remotebuild.RBMember;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.remotebuild.RBSourceFile;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Build action for a single IBM i project. It submits the program build command on the host, and
 * can first generate and push the project.
 */
public class SubmitBuildProgram
	extends SubmitBuildAction
{

// ----------------------------------------------------------
//   Properties...
// ----------------------------------------------------------

	public static final String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$
	
	/**
	 * Tracing is a compile-time constant. Messages are printed only when this is set to true.
	 */
	private static final boolean TRACE = false;

// ----------------------------------------------------------
//   Constructors...
// ----------------------------------------------------------

   /**
    * Constructor for SubmitBuildProgram.
    */
   public SubmitBuildProgram()
   {
      super();
   }

// ----------------------------------------------------------
//   super class abstract implementations...
// ----------------------------------------------------------

   /**
    * Run a series of checks to determine if the newEnabledState for
    * this action should be set based on the current selection.
    */
   @Override
   public void checkSelection()
   {
      // single selection project only...
      if (!selectionIsProject())
      {
			trace("SubmitBuildProgram#checkSelection: Selection is not a single project."); //$NON-NLS-1$
         setEnabled(false);
         return;
      }

      // project must be recognized as an ISeries project...
      RBProject project = getProject();
      // A null project means the selection is not recognized as an IBM i project.
      if (project == null)
      {
			trace("SubmitBuildProgram#checkSelection: Selection is not recognized as an IBM i project."); //$NON-NLS-1$
         setEnabled(false);
         return;
      }
      
      // the connection associated with the project must exist, and be not in off-line mode...
      IBMiConnection connection = project.getConnection();
      if ((connection == null) || connection.isOffline())
      {
			trace("SubmitBuildProgram#checkSelection: Associated connection does not exist or is offline."); //$NON-NLS-1$
         setEnabled(false);
         return;
      }

      // the associated library of the project must be defined...
      String associatedLibName = getProject().getModelProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
		// An empty library name is rejected the same as an unset one, because the library is
		// substituted into the build command.
		if ((associatedLibName == null) || (associatedLibName.length() < 1))
		{
			trace("SubmitBuildProgram#checkSelection: Associated library is not defined."); //$NON-NLS-1$
			setEnabled(false);
			return;
		}
		
		// make sure our project local model is synchronized with our remote project...
		project.synchronize();
      
      // if the project is set to auto generate the object name and source type, then just enable the command,
      // it's generation will handle all needed checks...
		String temp = project.getModelProperty("com.ibm.etools.iseries.remotebuild.styles.ProgramAutoGenerate"); //$NON-NLS-1$
		// Any casing of "true" turns auto generation on. An absent or other value leaves it off.
		boolean autoGenerate = ((temp != null) && temp.equalsIgnoreCase("true")); //$NON-NLS-1$
		if (autoGenerate)
		{
			trace("SubmitBuildProgram#checkSelection: Enabled."); //$NON-NLS-1$
			setEnabled(true);
			return;
		}
      
		// Check consistency of the project...
		
		// if home doesn't exist, just return disabled...
		RBResource home = project.getHome();
		if (home == null)
		{
			trace("SubmitBuildProgram#checkSelection: Project has no home resource."); //$NON-NLS-1$
			setEnabled(false);
			return;
		}

      // if the build source file property isn't defined then just return disabled...
		String fileName = project.getModelProperty("com.ibm.etools.iseries.remotebuild.styles.BuildSourceFile"); //$NON-NLS-1$
		// Only a missing property disables here. An empty name goes on to the lookup in the
		// project.
		if (fileName == null)
		{
			trace("SubmitBuildProgram#checkSelection: Build source file property is not defined."); //$NON-NLS-1$
			setEnabled(false);
			return;
		}
		
		// if the build source file isn't in the project, return disabled...
		String key = RBSourceFile.makeKey(fileName);
		// The lookup uses the key built by RBSourceFile.makeKey, not the raw property value.
		RBResource sourceFile = home.getChild(key);
		if (sourceFile == null)
		{
			trace("SubmitBuildProgram#checkSelection: Build source file does not exist in the project.");
			setEnabled(false);
			return;
		}
		
		// if the build source file doesn't contain the compile member, return disabled...
		key = RBMember.makeKey("compile"); //$NON-NLS-1$
		// Only the compile member gates enablement. The bind member is not checked.
		RBResource member =  sourceFile.getChild(key);
		if (member == null)
		{
			trace("SubmitBuildProgram#checkSelection: the compile member does not exist in the build source file.");
			setEnabled(false);
			return;
		}
      
		// all checks passed, enable the build action...
		trace("SubmitBuildProgram#checkSelection: Enabled."); //$NON-NLS-1$
      setEnabled(true);
   }

   /**
    * Override of the superclass method. The SubmitBuildProgram action supports additional
    * phases of processing: generate, and push.
    */
   @Override
   protected void performPreActions(IProgressMonitor monitor)
   {
      // if connection is no longer valid, then cancel and exit...
      if (!isConnectionValid())
      {
         // Marking the action canceled skips both the generate and push phases.
         setCanceled(true);
         return;
      }

      // resume processing...      
      RBProject project = getProject();

      // check if we need to automatically regenerate the project...
      String temp = project.getModelProperty("com.ibm.etools.iseries.remotebuild.styles.ProgramAutoGenerate"); //$NON-NLS-1$
      boolean autoGenerate = ((temp != null) && temp.equalsIgnoreCase("true")); //$NON-NLS-1$
      // Generation runs before push. If generation is canceled, the push is skipped.
      if (autoGenerate)
      {
         generate(monitor);
      }

      // check is user or prior step canceled...
      if (isCanceled()) return;

      // check if we need to automatically push the project...
      temp = project.getModelProperty("com.ibm.etools.iseries.remotebuild.styles.ProgramAutoPush"); //$NON-NLS-1$
      boolean autoPush = ((temp != null) && temp.equals("true")); //$NON-NLS-1$
      if (autoPush)
      {
         push(monitor);
      }
   }

   /**
    * Perform an action, given an already "selection changed" object
    */
   @Override
   protected RBStatus performAction(IProgressMonitor monitor)
   {
		// Get needed model attributes for substitutions...
      RBProject project = getProject();
		String taskName = RBStrings.Communication_submitBuildTitle;
		// Total work is unknown, so progress is indeterminate. done() below closes the task before
		// the status is returned.
		monitor.beginTask(taskName,IProgressMonitor.UNKNOWN);
		String associatedLibrary = project.getModelProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
		String buildSourceFile = project.getModelProperty("com.ibm.etools.iseries.remotebuild.styles.BuildSourceFile"); //$NON-NLS-1$
		// A missing build source file is passed as an empty value, not null. The associated
		// library is not defaulted this way.
		if (buildSourceFile == null) buildSourceFile = "";
		String projectName = project.getName();
		
		// fill the argument map for substitutions...
		Map<String, String> args = new HashMap<String, String>();
		args.put("ProjectName", projectName); //$NON-NLS-1$
		args.put("AssociatedLibrary", associatedLibrary); //$NON-NLS-1$
		args.put("BuildSourceFile", buildSourceFile); //$NON-NLS-1$
		// Member names are fixed upper-case values, not read from the project.
		args.put("CompileMember", "COMPILE"); //$NON-NLS-1$ //$NON-NLS-2$
		args.put("BindMember", "BIND"); //$NON-NLS-1$ //$NON-NLS-2$

		// now call out to the submitBuild method on the superclass...
		String template = "CALL QDEVTOOLS/QRBPGMBLD PARM({0})"; //$NON-NLS-1$
		RBStatus status = submitBuild(project, template, args);

		// if submit failed then display submit error message...
		if (!status.isOK())
		{
			// A failed submit is shown to the user and still returned, so callers get the same
			// status.
			showStatusMessage(status);
		}

		// clean up before leaving...
		monitor.done();
		return status;
   }

// ----------------------------------------------------------
//   implementation specific methods...
// ----------------------------------------------------------

	private RBStatus generate(IProgressMonitor monitor)
	{
		Generate action = new Generate();
		action.setActivePart(null, getActivePart());
		// The helper action gets this action's part and selection, so it generates for the same
		// project. No proxy action is passed.
		action.selectionChanged(null, getSelection());
		action.performAction(monitor);
		// The cancel is copied onto this action so performPreActions stops before pushing.
		if (action.isCanceled()) setCanceled(true);
		return action.getStatus();
	}
	
	private void trace(String message)
	{
		if (TRACE)
		{
			System.out.println(message);
		}
	}
}
