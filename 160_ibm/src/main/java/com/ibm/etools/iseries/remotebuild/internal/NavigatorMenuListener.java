/*
 * Fills the remote build actions submenu of the navigator pop-up with compile actions built from
 * the current navigator selection. menuAboutToShow passes on any menu whose id is not the
 * navigator menu id. fillContextMenu finds the submenu and gets the navigator through
 * getNavigator. It turns the selection into RBResource objects that share one RBResourceContext,
 * and stops on remote items, save files or resources from more than one project. It then adds
 * work-with-compile-commands and retrieve-errors actions and, for a single member, submenus keyed
 * by its upper-cased source type. Remote actions are disabled when the project has no online
 * connection, has no associated library, or the member is not compilable.
 */
package com.ibm.etools.iseries.remotebuild.internal;

import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeMember;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.internal.util.SelectionUtil;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.remotebuild.RBMember;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.remotebuild.RBResourceContext;
import com.ibm.etools.iseries.remotebuild.RBSaveFile;
import com.ibm.etools.iseries.remotebuild.actions.CompileAction;
import com.ibm.etools.iseries.remotebuild.actions.CompileImmediateAction;
import com.ibm.etools.iseries.remotebuild.actions.CompileInBatchAction;
import com.ibm.etools.iseries.remotebuild.actions.RetrieveErrorsAction;
import com.ibm.etools.iseries.remotebuild.actions.SelectCompileCommandAction;
import com.ibm.etools.iseries.remotebuild.actions.WorkWithCompileCommandsAction;
import com.ibm.etools.iseries.remotebuild.preferences.RBPlugin;
import com.ibm.etools.iseries.remotebuild.util.CompileCommandUtil;
import com.ibm.etools.iseries.rse.ui.compile.QSYSCompileManagerHandler;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFactory;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteFactory;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteSourceMember;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileCommand;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileType;
import org.eclipse.rse.ui.SystemPreferencesManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.PluginActionContributionItem;

/**
 * This pop-up menu listener adds the remote build actions to the remote
 * actions submenu of the Navigator's pop-up menu. If that submenu is not
 * found, then nothing is contributed.
 */
public class NavigatorMenuListener implements IMenuListener {

	/**
	 * @see org.eclipse.jface.action.IMenuListener#menuAboutToShow(org.eclipse.jface.action.IMenuManager)
	 */
	@Override
	public void menuAboutToShow(IMenuManager menu) {
		// check that the menu ID is the navigatormenu ID
		String menuId = menu.getId();
		// Any other menu id gets no contribution.
		if (menuId.equals("com.ibm.etools.iseries.perspective.navigatormenu")) {

			fillContextMenu(menu);
		}
	}

	/*
	 * Fill the context menu
	 */
	private void fillContextMenu(IMenuManager navigatorMenu) {

		// Every action is appended to groups of this submenu, so when the pop-up has no such
		// submenu nothing is added at all.
		IMenuManager menu = navigatorMenu.findMenuUsingPath("com.ibm.etools.iseries.remotebuild.actions");
		if (menu == null) {
			return;
		}

		// getNavigator returns null when the active part is not the navigator, and then there is
		// no selection or shell to work with.
		ISeriesNavigator navigator = getNavigator();
		if (navigator == null) {
			return;
		}

		IStructuredSelection selection = navigator.getISeriesSelection();
		// A selection holding an old-style project gets no remote build actions. The
		// build-from-project contribution is also removed from the outer menu, if it is present.
		if (SelectionUtil.selectionContainsOldProject(selection)) {
			
			IContributionItem appDiagramMenu = navigatorMenu
					.findUsingPath("com.ibm.etools.iseries.app.ui.buildFromiSeriesProjectProject");
			if (appDiagramMenu != null) {
				navigatorMenu.remove(appDiagramMenu);
			}

			return;
		}

		Shell shell = navigator.getShell();
		// One progress dialog is created on each menu show and handed to every compile action
		// built below as its runnable context.
		IRunnableContext runnableContext = new ProgressMonitorDialog(shell);
		// A null or empty selection adds nothing to the submenu.
		if (selection != null && !selection.isEmpty()) {
			// Construct a list of resources for all selected objects; give up
			// on remote resources and save files

			List<RBResource> resources = new Vector<RBResource>(selection.size());
			// A single context is shared by every conversion in this loop.
			RBResourceContext context = new RBResourceContext();
			for (Iterator i = selection.iterator(); i.hasNext();) {
				AbstractISeriesResource modelResource = (AbstractISeriesResource) i.next();
				// One remote item stops the whole contribution, even after earlier items were
				// converted. Nothing has been added to the menu yet, so the submenu stays as it
				// was.
				if (!modelResource.getIsLocal()) {
					return;
				}
				RBResource resource = RBResource.makeFrom(modelResource, context);
				// A save file anywhere in the selection likewise leaves the submenu unchanged.
				if (resource instanceof RBSaveFile) {
					return;
				}
				resources.add(resource);
			}

			// Must be in one project to get the context menu

			RBProject project = null;
			// Projects are compared by identity. For example, two members of project A and one of
			// project B return here, before any action is added.
			for (Iterator i = resources.iterator(); i.hasNext();) {
				RBResource resource = (RBResource) i.next();
				RBProject temp = resource.getProject();
				if (project == null) {
					project = temp;
				} else if (project != temp) {
					return;
				}
			}

			// Work with compile commands

			IAction wwcc = new WorkWithCompileCommandsAction(navigator.getShell(), resources);
			// Work with compile commands is added for any single-project local selection and is
			// never disabled by the connection checks below.
			menu.appendToGroup("group0", wwcc);

			// Set the help on work with compile commands

			PlatformUI.getWorkbench().getHelpSystem().setHelp(wwcc, "com.ibm.etools.iseries.remotebuild.WorkWithCompileCommands");
			wwcc.setEnabled(true);

			// Remote actions are disabled when there is no connection, the
			// connection is offline, or no library is associated with the
			// iSeries project

			boolean disableRemoteActions = false;

			// Any one of the three conditions (no connection, offline, or no associated library
			// name) disables the remote actions.
			IBMiConnection connection = project.getConnection();
			if (connection == null || connection.isOffline()) {
				disableRemoteActions = true;
			} else {
				String associatedLibName = project.getModelProperty("com.ibm.etools.iseries.perspective.associated-library-name");
				// An empty library name counts the same as a missing one.
				if (associatedLibName == null || associatedLibName.length() < 1) {
					disableRemoteActions = true;
				}
			}

			// Add the retrieve errors action

			IAction retrieveErrorsAction = new RetrieveErrorsAction();
			// Retrieve errors is added whether or not remote actions are disabled.
			menu.appendToGroup("group3", retrieveErrorsAction);			
							
			// set the action definition of the submit build action
			IContributionItem item = menu.find("SubmitBuild");
			// The SubmitBuild item is contributed elsewhere. Only when it is a plugin action item
			// does its action get the project build command's definition id.
			if (item instanceof PluginActionContributionItem) {
				PluginActionContributionItem buildProjectItem = (PluginActionContributionItem) item;
				IAction submitBuildAction = buildProjectItem.getAction();
				if (submitBuildAction != null) {
					submitBuildAction.setActionDefinitionId("com.ibm.etools.iseries.projects.iproject.build");
				}
			}

			// If one member is selected, its source type decides the submenus
			// for select command, compile with prompt, compile without prompt

			String sourceType = null;
			// sourceType stays null for several resources or for one non-member resource. That
			// null later selects the single compile action instead of the per-command submenus.
			if (resources.size() == 1) {

				// Determine the source type of the selected member

				RBResource resource = resources.get(0);
				// The code treats a gender value of 6 as a member and casts the resource to
				// RBMember on that basis.
				if (resource.getGender() == 6) {
					
					sourceType = ((RBMember) resource).getSourceType();
					// A missing source type becomes "*NONE". The value is then upper-cased, so
					// "rpgle" becomes "RPGLE", and it keys the compile type lookup and the submenu
					// labels.
					if (sourceType == null) {
						sourceType = "*NONE";
					}
					sourceType = sourceType.toUpperCase();
					
					// The compilability check runs only while remote actions are still enabled, so
					// an offline project skips it.
					if (!disableRemoteActions) {
						// get the iseriesmember and call to check if it is
						// compilable
						RBMember rm = (RBMember) resource;
						Object baseISeriesMember = ((ISeriesNativeMember) rm.getModelResource()).getBaseISeriesMember();
						// When the model member has no base remote member, a source member object
						// is built from the library, file and member names and the source type, so
						// the compile manager has something to judge.
						if (baseISeriesMember == null) {
							IQSYSFactory factory = new QSYSRemoteFactory();
							QSYSRemoteSourceMember srcmbr = (QSYSRemoteSourceMember) factory.createSourceMember();
							srcmbr.setLibrary(rm.getLibraryName());
							srcmbr.setFile(rm.getObjectName());
							srcmbr.setName(rm.getMemberName());
							srcmbr.setType(sourceType);
							baseISeriesMember =  srcmbr;
						}
						// A member that is not compilable disables every compile action added
						// below, just as a missing connection does.
						disableRemoteActions = !QSYSCompileManagerHandler.getInstance().getQSYSCompileManager().isCompilable(baseISeriesMember);
					}					
				}
			}

			// When the source type is known, create the select compile
			// command submenu for it
			if (sourceType != null) {

				// The submenu label is bound with the source type as its only argument.
				IMenuManager mgr = new MenuManager(NLS.bind(RBStrings.SelectCommand, new Object[] { sourceType }));
				menu.appendToGroup("group0", mgr);

				// based on user prefs use cascading submenu structure ?
				boolean cascadeByProfile = SystemPreferencesManager.getCascadeUserActions();
				// create the menu content
				List types = CompileCommandUtil.getCompileTypes(sourceType);
				// The last-used command for this source type is shown checked. It is found by
				// identity comparison inside the loop.
				SystemCompileCommand defaultCommand = CompileCommandUtil.getLastUsedCompileCommand(sourceType);
				for (Iterator iterator = types.iterator(); iterator.hasNext();) {
					SystemCompileType type = (SystemCompileType) iterator.next();
					String profileName = type.getParentProfile().getProfileName();
					IMenuManager manager = null;
					// With cascading on, each compile type gets its own submenu named after its
					// parent profile, so two types from the same profile give two submenus with
					// the same label. With cascading off, all commands sit flat in one submenu.
					if (cascadeByProfile) {
						manager = new MenuManager(profileName);
						mgr.add(manager);
					} else {
						manager = mgr;
					}

					SystemCompileCommand[] commands = type.getCompileCommandsArray();
					for (int i = 0; i < commands.length; i++) {
						SystemCompileCommand command = commands[i];
						boolean isChecked = command == defaultCommand;

						// Select command actions are never disabled by the connection or
						// compilability checks.
						SelectCompileCommandAction compile = new SelectCompileCommandAction(command, type, isChecked);
						manager.add(compile);
						PlatformUI.getWorkbench().getHelpSystem()
								.setHelp(compile, "com.ibm.etools.iseries.remotebuild.SelectCompileCommand");
					}
				}
			}

			// Compile in batch or in the foreground, based on the preference
			boolean isBatch = RBPlugin.getDefault().getPreferenceStore().getBoolean("compileInBatch");

			// add a single compile action without a command (no submenus)
			if (sourceType == null) {

				// This one action carries no command and no type and compiles the whole selection
				// without prompting. The batch preference picks the batch or immediate class.
				CompileAction compile = null;
				if (isBatch) {
					compile = new CompileInBatchAction();
				} else { // compile in foreground, non-batch
					compile = new CompileImmediateAction();
				}
				compile.setSelection(selection);
				compile.setCommand(null);
				compile.setType(null);

				compile.setText(RBStrings.CompileWithoutPromptNoSub);
				compile.setToolTipText(""); //$NON-NLS-1$
				compile.setShell(shell);
				compile.setRunnableContext(runnableContext);
				compile.setPrompting(false);
				menu.appendToGroup("group0", compile);
				compile.setEnabled(true);
				PlatformUI.getWorkbench().getHelpSystem()
						.setHelp(compile, "com.ibm.etools.iseries.remotebuild.CompileMultiple");

				// The action is first enabled and then turned off when remote actions are
				// disabled, so its final state follows that flag.
				if (disableRemoteActions) {
					compile.setEnabled(false);
				}
			}
			// add compile submenu only when source type is known
			if (sourceType != null) {

				// This submenu mirrors the select command structure, but its entries run a compile
				// directly without a prompt.
				MenuManager compileWithoutPromptMgr = new MenuManager(NLS.bind(RBStrings.CompileWithoutPrompt,
						new Object[] { sourceType }));
				menu.appendToGroup("group0", compileWithoutPromptMgr);

				boolean cascadeByProfile = SystemPreferencesManager.getCascadeUserActions();
				List types = CompileCommandUtil.getCompileTypes(sourceType);
				SystemCompileCommand defaultCommand = CompileCommandUtil.getLastUsedCompileCommand(sourceType);
				for (Iterator iterator = types.iterator(); iterator.hasNext();) {
					SystemCompileType type = (SystemCompileType) iterator.next();
					String profileName = type.getParentProfile().getProfileName();
					MenuManager manager = null;
					if (cascadeByProfile) {
						manager = new MenuManager(profileName);
						compileWithoutPromptMgr.add(manager);
					} else {
						manager = compileWithoutPromptMgr;
					}

					SystemCompileCommand[] commands = type.getCompileCommandsArray();
					for (int i = 0; i < commands.length; i++) {
						SystemCompileCommand command = commands[i];
						boolean isChecked = command == defaultCommand;

						// only for non-required prompt and non-promptable (
						// mixed to share the same manager)
						if (command.isNonPromptable()) {

							CompileAction compile = null;
							if (isBatch) {
								compile = new CompileInBatchAction();
							} else { // compile in foreground, non-batch
								compile = new CompileImmediateAction();
							}
							compile.setSelection(selection);
							compile.setText(command.getLabel());
							compile.setToolTipText(command.getCurrentString());
							compile.setCommand(command);
							compile.setType(type);
							compile.setChecked(isChecked);
							compile.setShell(shell);
							compile.setRunnableContext(runnableContext);
							compile.setPrompting(false);
							manager.add(compile);

							// Disabled entries still appear, so the user sees the commands but
							// cannot run them while offline or for a member that is not
							// compilable.
							if (disableRemoteActions) {
								compile.setEnabled(false);
							}

							// Set the help on compile without prompt
							PlatformUI.getWorkbench().getHelpSystem()
									.setHelp(compile, "com.ibm.etools.iseries.remotebuild.CompileWithoutPrompt");
						}
					}
				}
			}

			// If one resource then add the prompting compile menu
			if (sourceType != null && selection.size() == 1) {

				// Prompting compiles are offered only for a one-item selection with a known source
				// type.
				MenuManager compileWithPromptMgr = new MenuManager(NLS.bind(RBStrings.CompileWithPrompt, new Object[] { sourceType }));
				menu.appendToGroup("group0", compileWithPromptMgr);

				boolean cascadeByProfile = SystemPreferencesManager.getCascadeUserActions();
				List types = CompileCommandUtil.getCompileTypes(sourceType);
				SystemCompileCommand defaultCommand = CompileCommandUtil.getLastUsedCompileCommand(sourceType);
				for (Iterator iterator = types.iterator(); iterator.hasNext();) {
					SystemCompileType type = (SystemCompileType) iterator.next();
					String profileName = type.getParentProfile().getProfileName();
					MenuManager manager = null;
					if (cascadeByProfile) {
						manager = new MenuManager(profileName);
						compileWithPromptMgr.add(manager);
					} else {
						manager = compileWithPromptMgr;
					}

					SystemCompileCommand[] commands = type.getCompileCommandsArray();
					for (int i = 0; i < commands.length; i++) {
						SystemCompileCommand command = commands[i];
						boolean isChecked = command == defaultCommand;

						// only for promptable
						if (command.isPromptable()) {

							CompileAction compile = null;
							if (isBatch) {
								compile = new CompileInBatchAction();
							} else { // compile in foreground, non-batch
								compile = new CompileImmediateAction();
							}
							compile.setText(command.getLabel());
							compile.setToolTipText(command.getCurrentString());
							compile.setSelection(selection);
							compile.setCommand(command);
							compile.setType(type);
							compile.setChecked(isChecked);
							// Unlike the entries above, these actions prompt before compiling.
							compile.setPrompting(true);
							compile.setShell(shell);
							compile.setRunnableContext(runnableContext);
							manager.add(compile);

							// The same disable flag applies here as for the non-prompting entries.
							if (disableRemoteActions) {
								compile.setEnabled(false);
							}

							// Set the help on compile with prompt
							PlatformUI.getWorkbench().getHelpSystem()
									.setHelp(compile, "com.ibm.etools.iseries.remotebuild.CompileWithPrompt");
						}
					}
				}
			}
		}
	}

	/*
	 * Helper method to fetch the ISeries Navigator view.
	 */
	private ISeriesNavigator getNavigator() {
		// The result is taken from the active part of the active page of the active workbench
		// window, so it depends on the navigator having focus when the menu opens.
		IWorkbench workbench = ProjectsPlugin.getDefault().getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		IWorkbenchPart part = page.getActivePart();
		ISeriesNavigator navigator = null;
		// Any other active part yields null, and the caller then adds nothing.
		if (part instanceof ISeriesNavigator) {
			navigator = (ISeriesNavigator) part;
		}
		return navigator;
	}
}
