/*
 * Starts or stops mixed-mode code coverage on the PDT debug target of the current debug context.
 * It also keeps the command's label, tooltip and icon in step. The handler listens for debug
 * context changes from construction until dispose and caches a DCC_STATE derived from the selected
 * target. Whenever that state changes, it asks the command service to refresh elements, and
 * updateElement then renders from the cached state. execute flips the state and the target's mixed
 * coverage flag through DCCUtilities and refreshes in the same way.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dcc.handlers;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.dcc.DCCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.dcc.Labels;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Toggles code coverage collection on the PDT debug target of the current
 * debug context.
 */
public class ToggleCCHandler extends AbstractHandler implements IElementUpdater, IDebugContextListener {

	/**
	 * ON and OFF apply only to a suspended target. NOT_SUPPORTED also covers no target, no engine
	 * session and a terminated target.
	 */
	private enum DCC_STATE {
		DCC_MIXED_MODE_OFF,
		DCC_MIXED_MODE_ON,
		DCC_MIXED_MODE_NOT_SUPPORTED,
		DCC_DEBUG_TARGET_RUNNING_WITH_MIXED_MODE_ON,
		DCC_DEBUG_TARGET_RUNNING_WITH_MIXED_MODE_OFF
	}

	private static final ImageDescriptor START_CC_ENABLED_ICON = AbstractUIPlugin.
			imageDescriptorFromPlugin("com.ibm.debug.pdt.codecoverage.ui.dcc", "/icons/elcl16/coverage_start.png"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor STOP_CC_ENABLED_ICON = AbstractUIPlugin.
			imageDescriptorFromPlugin("com.ibm.debug.pdt.codecoverage.ui.dcc", "/icons/elcl16/coverage_stop.png"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor START_CC_DISABLED_ICON = AbstractUIPlugin.
			imageDescriptorFromPlugin("com.ibm.debug.pdt.codecoverage.ui.dcc", "/icons/dlcl16/coverage_start_d.png"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor STOP_CC_DISABLED_ICON = AbstractUIPlugin.
			imageDescriptorFromPlugin("com.ibm.debug.pdt.codecoverage.ui.dcc", "/icons/dlcl16/coverage_stop_d.png"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Shared by execute, debugContextChanged and updateElement. It starts as NOT_SUPPORTED until
	 * the first context event or execute call derives a real state.
	 */
	private DCC_STATE fState;

	public ToggleCCHandler() {
		DebugUITools.getDebugContextManager().addDebugContextListener(this);
		fState = DCC_STATE.DCC_MIXED_MODE_NOT_SUPPORTED;
	}

	/**
	 * Unregisters the listener added in the constructor. Otherwise the context manager keeps
	 * notifying this handler.
	 */
	public void dispose() {
		DebugUITools.getDebugContextManager().removeDebugContextListener(this);
		return;
	}


	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IAdaptable context = DebugUITools.getDebugContext();
		PDTDebugTarget target = getContextDebugTarget(context);
		if(target != null) {
			boolean needUpdate = false;
			// Re-derives the state when the cache says not supported, for example when execute
			// runs before any context event. The running states are not re-derived, so execute
			// does nothing while the target runs.
			if (fState == DCC_STATE.DCC_MIXED_MODE_NOT_SUPPORTED) {
				fState = checkDCCState(target);
			}
			if (fState == DCC_STATE.DCC_MIXED_MODE_OFF) {
                EPDC_Reply reply = null;

                try {
                    // A DebugException is logged and leaves reply null, so the state and the
                    // target flag stay unchanged.
                    reply = DCCUtilities.getInstance().startCC(HandlerUtil.getActiveShell(event), target);
                } catch (DebugException e) {
                	CCUtilities.log(e);
                }

                // Only a non-null reply counts as a successful start.
                if (reply != null ) {
					needUpdate = true;
					fState = DCC_STATE.DCC_MIXED_MODE_ON;
					target.setMixedCCEnabled(true);
                }
			}else if (fState == DCC_STATE.DCC_MIXED_MODE_ON) {
				// Stopping updates the cached state and target flag before calling stopCC and does
				// not inspect any reply.
				fState = DCC_STATE.DCC_MIXED_MODE_OFF;
				target.setMixedCCEnabled(false);
				DCCUtilities.getInstance().stopCC(target);
				needUpdate = true;
			}
			if(needUpdate)
	        {
	        	ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
	        	// Refreshing causes updateElement to run for each UI element bound to this command
	        	// id.
	        	commandService.refreshElements("com.ibm.debug.pdt.codecoverage.dcc.command.togglecc", null); //$NON-NLS-1$
	        }
		}
		return null;
	}

	private PDTDebugTarget getContextDebugTarget(Object context) {
		PDTDebugTarget target = null;
		// Accepts either a debug element, whose own target is used, or a launch. Any other
		// context, or a non-PDT target, yields null.
		if (context instanceof PDTDebugElement && ((PDTDebugElement)context).getDebugTarget() instanceof PDTDebugTarget) {
			target = (PDTDebugTarget) ((PDTDebugElement)context).getDebugTarget();
		} else if (context instanceof ILaunch && ((ILaunch) context).getDebugTarget() instanceof PDTDebugTarget) {
			target = (PDTDebugTarget) ((ILaunch) context).getDebugTarget();
		}
		return target;
	}

	@Override
	public void debugContextChanged(DebugContextEvent event) {
		ISelection context = event.getContext();
		DCC_STATE state = DCC_STATE.DCC_MIXED_MODE_NOT_SUPPORTED;

        // Empty or non-structured selections leave fState untouched, so the element keeps its last
        // look.
        if (context instanceof IStructuredSelection && ((IStructuredSelection)context).size() > 0) {
            Object element = ((IStructuredSelection)context).getFirstElement();
            PDTDebugTarget target = getContextDebugTarget(element);
            // A null target maps to NOT_SUPPORTED inside checkDCCState.
            state = checkDCCState(target);
            // Elements are refreshed only when the state actually changes.
            if (state != fState) {
            	fState = state;
	            IWorkbench workbench = PlatformUI.getWorkbench();
	            ICommandService service = workbench.getService(ICommandService.class);
	            Command command = service.getCommand("com.ibm.debug.pdt.codecoverage.dcc.command.togglecc"); //$NON-NLS-1$
	            service.refreshElements(command.getId(), null);
            }
        }
	}

	private DCC_STATE checkDCCState(PDTDebugTarget contextObject) {
		DCC_STATE state;
		// Support requires both a non-null engine session and its mixed coverage flag.
		if (contextObject != null && contextObject.getEngineSession() != null && contextObject.getEngineSession().supportsMixedCC()) {
	        if (contextObject.isSuspended()) {
	        	if (contextObject.isMixedCCEnabled()) {
	        		state = DCC_STATE.DCC_MIXED_MODE_ON;
	        	} else {
	        		state = DCC_STATE.DCC_MIXED_MODE_OFF;
	        	}
	        } else if (contextObject.isTerminated()) {
        		state = DCC_STATE.DCC_MIXED_MODE_NOT_SUPPORTED;
	        } else {
	        	if (contextObject.isMixedCCEnabled()) {
	        		state = DCC_STATE.DCC_DEBUG_TARGET_RUNNING_WITH_MIXED_MODE_ON;
	        	} else {
	        		state = DCC_STATE.DCC_DEBUG_TARGET_RUNNING_WITH_MIXED_MODE_OFF;
	        	}
	        }
        } else {
        	state = DCC_STATE.DCC_MIXED_MODE_NOT_SUPPORTED;
        }
		return state;
	}

    @Override
    public void updateElement(UIElement element, Map parameters) {
		ICommandService service = element.getServiceLocator().getService(ICommandService.class);

		// Without a command service the element is left as it was.
		if(service != null) {
		    switch(fState) {
		        case DCC_MIXED_MODE_OFF:
		            element.setTooltip(Labels.START_CC_TOOLTIP);
		            element.setText(Labels.START_CC_LABEL);
		            element.setIcon(START_CC_ENABLED_ICON);
		            break;
		        case DCC_MIXED_MODE_ON:
		            element.setTooltip(Labels.STOP_CC_TOOLTIP);
		            element.setText(Labels.STOP_CC_LABEL);
		            element.setIcon(STOP_CC_ENABLED_ICON);
		            break;
		        // The running states set only the disabled icon and leave the enabled icon as last
		        // set.
		        case DCC_DEBUG_TARGET_RUNNING_WITH_MIXED_MODE_ON:
		            element.setDisabledIcon(STOP_CC_DISABLED_ICON);
		            element.setTooltip(Labels.STOP_CC_TOOLTIP);
		            element.setText(Labels.STOP_CC_LABEL);
		            break;
		        // Covers OFF while running and NOT_SUPPORTED, both shown as a disabled start
		        // action.
		        default:
		            element.setDisabledIcon(START_CC_DISABLED_ICON);
		            element.setTooltip(Labels.START_CC_TOOLTIP);
		            element.setText(Labels.START_CC_LABEL);
		    }
		}
    }
}
