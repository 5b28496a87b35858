package com.ibm.debug.daemon.internal.ui;

import com.ibm.debug.daemon.CoreDaemon;

import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This class is typically loaded when Eclipse is starting up and
 * it will enable the Debug Daemon.
 *
 */
public class DebugDaemonStartup implements IStartup{

	/**
	 * Created on the first Debug view reached and then shared by every Debug view toolbar it is
	 * added to.
	 */
	private DebugDaemonAction fAction = null;
	private IPartListener2 fPartListener = null;
	private static DebugDaemonStartup instance = null;

	/**
	 * Creates an instance of this class.
	 */
	public DebugDaemonStartup(){
		// Each construction replaces the shared instance, so getInstance returns the last object
		// built, or null before any, which the static update methods check for.
		instance = this;
	}

	/**
	 * Returns an instance of this class.
	 */
	public static DebugDaemonStartup getInstance(){
		return instance;
	}

	/**
	 * Returns an instance of the DebugDaemonAction class.
	 */
	public DebugDaemonAction getAction(){
		return fAction;
	}

	/**
	 * Implements the IStartup interface. Called when plugin first initializes.
	 */
	public void earlyStartup() {
		// Listen for changes to the daemon state
		CoreDaemon.addDaemonStatusChangeListener();
		
		// Listen on the non-secure port if requested
		if (DebugDaemonPlugin.getInstance().getStartupState()) {
			CoreDaemon.startListening(true);
		}
		
		
		// Listen on the secure port if requested
		if (DebugDaemonPlugin.getInstance().getStartupStateSecure()) {
			CoreDaemon.startListeningSecure(true);
		}
		
		final IWorkbench workbench = PlatformUI.getWorkbench();
		// Calling asyncExec so the action can be added (eventually) without waiting
		workbench.getDisplay().asyncExec( new Runnable(){
			public void run(){
				// There may be no active window yet; windows opened later are covered by the
				// window listener below.
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				if (window != null) {
					if (window.getActivePage() != null){
						addAction(window.getActivePage());
					}
					window.addPageListener(new IPageListener(){
						public void pageActivated(IWorkbenchPage page) {
							if (page != null){
								addAction(page);
							}
						}
						public void pageClosed(IWorkbenchPage page) {
						}
						public void pageOpened(IWorkbenchPage page) {
						}
					});
				}
			}
		});
		
		workbench.addWindowListener(new IWindowListener() {
			public void windowActivated(IWorkbenchWindow window) {
			}
			public void windowDeactivated(IWorkbenchWindow window) {
			}
			public void windowClosed(IWorkbenchWindow window) {
			}
			public void windowOpened(IWorkbenchWindow window) {
				// Only a window that has an active page when it opens gets the page listener.
				if (window.getActivePage() != null){
					addAction(window.getActivePage());
					window.addPageListener(new IPageListener(){
						public void pageActivated(IWorkbenchPage page) {
							if (page != null){
								addAction(page);
							}
						}
						public void pageClosed(IWorkbenchPage page) {
						}
						public void pageOpened(IWorkbenchPage page) {
						}
					});
				}
			}

		});
	}

	/**
	 * Discovers and adds a part listener to the specified page
	 * @param page the page on which a part listener should be added.
	 */
	private boolean addAction(IWorkbenchPage page){

		// One shared part listener is used; it is removed before being added so a page already
		// seen holds it only once. The toolbar find check keeps the button from being added twice.
		if (fPartListener == null){
		fPartListener = new IPartListener2(){

			public void partActivated(IWorkbenchPartReference partRef) {
				//do nothing
			}

			public void partOpened(IWorkbenchPartReference partRef) {
				if (partRef.getId().equals(IDebugUIConstants.ID_DEBUG_VIEW) &&
						partRef instanceof IViewReference) {
					// Passing true restores the view so its site and toolbar exist before the
					// action is added.
					addAction(((IViewReference)partRef).getView(true));
				}
			}

			public void partBroughtToTop(IWorkbenchPartReference partRef) {
				//do nothing
			}

			public void partClosed(IWorkbenchPartReference partRef) {
				//do nothing
			}

			public void partDeactivated(IWorkbenchPartReference partRef) {
				//do nothing
			}

			public void partHidden(IWorkbenchPartReference partRef) {
				//do nothing
			}

			public void partVisible(IWorkbenchPartReference partRef) {
				// do nothing
			}

			public void partInputChanged(IWorkbenchPartReference partRef) {
				// do nothing
			}

		};
		}
		page.removePartListener(fPartListener);
		page.addPartListener(fPartListener);

		// Now find the Debug view, if possible
		IViewPart debugViewPart = page.findView(IDebugUIConstants.ID_DEBUG_VIEW);
		// A Debug view that is already open raises no partOpened event, so it is looked up
		// directly here.
		if (debugViewPart != null){
			return addAction(debugViewPart);
		}

		return false;
	}

	/**
	 * Dynamically adds the debug daemon action to the toolbar of the specified view.
	 */
	private boolean addAction(IViewPart debugViewPart){

		if (debugViewPart instanceof AbstractDebugView){
			AbstractDebugView debugView = (AbstractDebugView)debugViewPart;
			if (fAction == null){
				fAction = new DebugDaemonAction();
			}
			// Add the action to the toolbar
			if (debugView.getViewSite().getActionBars().getToolBarManager().find(fAction.getId()) == null){
				debugView.getViewSite().getActionBars().getToolBarManager().add(fAction);
				debugView.getViewSite().getActionBars().updateActionBars();
			}
			return true;
		}
		return false;
	}
	
	
	/**
	 * Refreshes the current state of the button.
	 */
	public static void updateButtonState(boolean isChecked){	
		
		// Gather the Debug Daemon current state and update the action: 
		if (DebugDaemonStartup.getInstance() != null && DebugDaemonStartup.getInstance().getAction() != null){
			// This does nothing until startup has run and a Debug view toolbar has created the
			// action.
			DebugDaemonStartup.getInstance().getAction().updateButtonState(isChecked);
		}
	}
	public static void updateButtonState(){
		
		// Gather the Debug Daemon current state and update the action: 
		if (DebugDaemonStartup.getInstance() != null && DebugDaemonStartup.getInstance().getAction() != null){
			DebugDaemonStartup.getInstance().getAction().updateButtonState();
		}
	}
	
	/** 
	 * Updates the Toolbar Button Tool Tip Text.  
	 */
	public static void updateToolTipText() {
	
	 // Update the tooltip text for the toolbar:
		if (DebugDaemonStartup.getInstance() != null && DebugDaemonStartup.getInstance().getAction() != null){
			DebugDaemonStartup.getInstance().getAction().updateToolTipText();
		}
	}


}
