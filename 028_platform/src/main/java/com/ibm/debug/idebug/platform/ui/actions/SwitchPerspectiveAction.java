/*
 * Action that switches its workbench window to a registered perspective, taking its label, icon,
 * description, tooltip and id from the perspective registry. When a command definition id is given
 * and that command is defined, the action gets that id and is also activated as the command's
 * handler, so running the command runs this action. After switching, run reports the old and new
 * perspectives to the debugger's WorkbenchEventRegistry.
 */
package com.ibm.debug.idebug.platform.ui.actions;

import com.ibm.debug.idebug.platform.ui.IBMDebuggerWorkbenchAdvisor;
import com.ibm.debug.idebug.platform.ui.WorkbenchEventRegistry;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.commands.ActionHandler;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

public class SwitchPerspectiveAction extends Action
{
	IWorkbenchWindow _window = null;
	String _perspectiveId = null;
	/**
	 * Class objects for the two services, shared by all instances; each is loaded by name on first
	 * use and then reused.
	 */
	static Class commandServiceClass; 
	static Class handlerServiceClass; 
	
	public SwitchPerspectiveAction(IWorkbenchWindow window, String perspectiveId, String definitionId)
		throws PerspectiveNotFoundException
	{
		// A null window throws IllegalArgumentException; an id the registry cannot find throws
		// PerspectiveNotFoundException carrying that id.
		if(window == null)
			throw new IllegalArgumentException();
		_window = window;
		IPerspectiveDescriptor perspective = _window.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(perspectiveId);
		if(perspective == null){
			throw new PerspectiveNotFoundException(perspectiveId);
		}
		_perspectiveId = perspectiveId;
		setDescription(perspective.getDescription());
		setId(perspective.getId());
		setImageDescriptor(perspective.getImageDescriptor());
		setText(perspective.getLabel());
		setToolTipText(perspective.getDescription());
		
		// Register the command id w/ this action.
		if(definitionId != null){
			IWorkbench workbench = PlatformUI.getWorkbench();
			Class commandServiceType = commandServiceClass;
			if (commandServiceType == null) {
				try {
					commandServiceType= Class.forName("org.eclipse.ui.commands.ICommandService"); //$NON-NLS-1$
				} catch (ClassNotFoundException e) {
					// A missing service class is rethrown as NoClassDefFoundError rather than as a
					// checked exception.
					throw new NoClassDefFoundError(e.getMessage());
				}
				commandServiceClass= commandServiceType;
			}
			
			ICommandService comandService = (ICommandService)workbench.getAdapter(commandServiceType);
			if(comandService != null){
				// Only a command id that is defined gets bound; otherwise the action gets no
				// definition id and no handler.
				if(comandService.getDefinedCommandIds().contains(definitionId)){
					setActionDefinitionId(definitionId);
					
					workbench = PlatformUI.getWorkbench();
					Class handlerServiceType = handlerServiceClass;
					if (handlerServiceType == null) {
						try {
							handlerServiceType= Class.forName("org.eclipse.ui.handlers.IHandlerService"); //$NON-NLS-1$
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						handlerServiceClass= handlerServiceType;
					}
					IHandlerService handlerService = (IHandlerService)workbench.getAdapter(handlerServiceType);
					if(handlerService != null){
						// ActionHandler wraps this action, so executing the command calls run.
						handlerService.activateHandler(definitionId, new ActionHandler(this));
					}
				}
			}
		}
	}
	
	public void run()
	{
		try{
			IWorkbenchPage page = _window.getActivePage();
			// The old perspective is captured before switching; it is null when the window had no
			// active page.
			IPerspectiveDescriptor oldDesc = page != null ? page.getPerspective() : null;
			IWorkbenchPage shownPage = _window.getWorkbench().showPerspective(_perspectiveId, _window);
			// When there was no active page beforehand, the page returned by showPerspective is
			// used, and the event then carries a null old perspective.
			if(page == null)
				page = shownPage;
			IPerspectiveDescriptor newDesc = page.getPerspective();
			WorkbenchEventRegistry registry = IBMDebuggerWorkbenchAdvisor.getInstance().getWorkbenchEventRegistry();
			registry.firePerspectiveChangeEvent(page, oldDesc, newDesc);
	
		}
		catch(WorkbenchException e){
		}
	}
}
