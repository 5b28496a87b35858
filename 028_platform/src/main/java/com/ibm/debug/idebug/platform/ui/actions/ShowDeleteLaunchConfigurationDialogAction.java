/*
 * Window action delegate that deletes launch configurations the user picks. run takes the
 * configurations held by this window's LaunchMenuController, shows them in a resizable
 * multi-select list dialog, and deletes each checked one when the user presses OK.
 * LaunchLabelProvider shows each configuration by name with a plugin-supplied icon. The controller
 * is found through the IBMDebuggerWorkbenchAdvisor singleton using the window stored by init, so
 * init must be called first, and init rejects a null window.
 */
package com.ibm.debug.idebug.platform.ui.actions;

import com.ibm.debug.idebug.platform.PlatformPlugin;
import com.ibm.debug.idebug.platform.PlatformPluginMessages;
import com.ibm.debug.idebug.platform.ui.IBMDebuggerWorkbenchAdvisor;
import com.ibm.debug.idebug.platform.ui.LaunchMenuController;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListSelectionDialog;

public class ShowDeleteLaunchConfigurationDialogAction implements IWorkbenchWindowActionDelegate
{
	IWorkbenchWindow _window = null;
	
	class LaunchLabelProvider extends LabelProvider
	{
		public Image getImage(Object element)
		{
			if(element instanceof ILaunchConfiguration){
				ILaunchConfiguration launch = (ILaunchConfiguration)element;
				// Falls back to the default image when the plugin has no icon for this
				// configuration; non-configuration elements always get the defaults.
				Image image = PlatformPlugin.getImage(launch);
				if(image != null)
					return image;
				return super.getImage(element);
			}
			return super.getImage(element);
		}
		
		public String getText(Object element)
		{
			if(element instanceof ILaunchConfiguration){
				ILaunchConfiguration launch = (ILaunchConfiguration)element;
				return launch.getName();
			}
			return super.getText(element);
		}
	}

	public void dispose()
	{
	}

	public void init(IWorkbenchWindow window)
	{
		if(window == null)
			throw new IllegalArgumentException();
		_window = window;
	}

	/**
	 * Returns quietly, without opening a dialog, when there is no advisor, no controller, or no
	 * configuration list.
	 */
	@SuppressWarnings("unchecked")
	public void run(IAction action)
	{
		LaunchMenuController controller = getLaunchMenuController();
		if(controller == null)
			return;
		ILaunchConfiguration list[] = controller.getLaunchConfigurations();
		if(list == null)
			return;
		ArrayList input = new ArrayList(Arrays.asList(list));
		
		class DeleteLaunchConfigurationDialog extends ListSelectionDialog
		{
			DeleteLaunchConfigurationDialog(ArrayList elements)
			{
				// The dialog's parent is the shell of the active workbench window, which is not
				// necessarily the window passed to init.
				super(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					elements, new ArrayContentProvider(), new LaunchLabelProvider(), PlatformPluginMessages.ShowDeleteLaunchConfigurationDialogAction_message);	
			}
			
			/*
			 * (building the dialog)
			 * 
			 * @see org.eclipse.jface.window.Window#configureShell(Shell)
			 */
			protected void configureShell(Shell shell) 
			{
				super.configureShell(shell);
				// Attaches a help context id to the dialog shell so that context help can find
				// this dialog's topic.
				PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, "com.ibm.debug.idebug.launchconfig.delete_launches"); //$NON-NLS-1$
			}
			
			/**
			 * Returns the style bits that should be used for the shell.  We add
			 * the bit that allows resize
			 * @return the bit that should be used when creating the shell
			 * @see org.eclipse.jface.window.Window#getShellStyle()
			 */
			protected int getShellStyle()
			{
				// Adds SWT.RESIZE to the default dialog style so the user can resize the list.
				return SWT.RESIZE | super.getShellStyle();
			}
		}
		DeleteLaunchConfigurationDialog dlg = new DeleteLaunchConfigurationDialog(input);
		dlg.setTitle(PlatformPluginMessages.ShowDeleteLaunchConfigurationDialogAction_title);
		dlg.open();
		// Anything other than OK, including cancel, deletes nothing; an OK with nothing checked
		// also deletes nothing.
		if(dlg.getReturnCode() == Window.OK){
			Object[] selection = dlg.getResult();
			for(int i=0; i<selection.length; i++){
				ILaunchConfiguration launch = (ILaunchConfiguration)selection[i];
				// A configuration that fails to delete is skipped, and the loop goes on with the
				// remaining selections.
				try{
					if(launch != null)
						launch.delete();
				}
				catch(CoreException e){}
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
	}
	
	/**
	 * Returns null when the advisor singleton is absent; otherwise it returns whatever the advisor
	 * holds for this window.
	 */
	protected LaunchMenuController getLaunchMenuController()
	{
		IBMDebuggerWorkbenchAdvisor workbenchController = IBMDebuggerWorkbenchAdvisor.getInstance();
		if(workbenchController == null)
			return null;
		return workbenchController.getLaunchMenuController(_window);
	}

}
