package com.ibm.debug.egl.common.internal.actions;

import com.ibm.debug.egl.common.core.EGLVariableOrganizer;

import java.util.Map;

import org.eclipse.core.commands.State;
import org.eclipse.jface.commands.ToggleState;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * Action to enable/disable the grouping of EGL implicit variables.
 */
public class GroupImplicitVariablesAction extends AbstractEGLVariablesAction implements IElementUpdater {
	/**
	 * Preference listener
	 */
	private class PreferenceListener implements IPropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getProperty().equals("com.ibm.debug.egl.common.core.groupImplicitVariables")) { //$NON-NLS-1$
				// Does nothing when the state already equals the event's new value, which avoids a
				// redundant refresh.
				if (!fState.getValue().equals(event.getNewValue())) {
					// update state
					boolean checked = getPreferenceStore().getBoolean("com.ibm.debug.egl.common.core.groupImplicitVariables"); //$NON-NLS-1$
					fState.setValue(checked);

					// update menu item
					if (fElement != null) {
						fElement.setChecked(checked);
					}

					// refresh the viewer
					if (fView != null) {
						StructuredViewer viewer = getStructuredViewer();
						if (viewer != null) {
							viewer.refresh();
						}
					}
				}
			}
		}
	}

	/**
	 * Preference state
	 */
	private State fState;

	/**
	 * The menu element
	 */
	private UIElement fElement;

	/**
	 * Preference listener
	 */
	private IPropertyChangeListener fListener;

	/**
	 * Constructs a action to toggle the grouping of implicit variables
	 */
	public GroupImplicitVariablesAction() {
		// ensure the organizer is initialized
		EGLVariableOrganizer.getInstance();
		fListener = new PreferenceListener();
		fState = new ToggleState();
		// The toggle starts from the stored preference.
		fState.setValue(getPreferenceStore().getBoolean("com.ibm.debug.egl.common.core.groupImplicitVariables")); //$NON-NLS-1$
		addState("STYLE", fState); //$NON-NLS-1$
		// Registered per instance and removed in dispose.
		getPreferenceStore().addPropertyChangeListener(fListener);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.debug.egl.common.internal.actions.AbstractEGLVariablesAction#dispose()
	 */
	public void dispose() {
		super.dispose();
		getPreferenceStore().removePropertyChangeListener(fListener);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.debug.egl.common.internal.actions.AbstractEGLVariablesAction#doRun()
	 */
	protected boolean doRun() {
		IPreferenceStore store = getPreferenceStore();
		// Flips the stored value. False becomes true, which turns grouping on.
		boolean newValue = !store.getBoolean("com.ibm.debug.egl.common.core.groupImplicitVariables"); //$NON-NLS-1$
		store.setValue("com.ibm.debug.egl.common.core.groupImplicitVariables", newValue); //$NON-NLS-1$
		// Keeps the state in step even when the listener skipped its update.
		fState.setValue(newValue);
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.ui.commands.IElementUpdater#updateElement(org.eclipse.ui.menus
	 * .UIElement, java.util.Map)
	 */
	public void updateElement(UIElement element, Map parameters) {
		// The element is kept so that preference changes can update its check mark.
		fElement = element;
		element.setChecked(((Boolean) fState.getValue()).booleanValue());
	}
}
