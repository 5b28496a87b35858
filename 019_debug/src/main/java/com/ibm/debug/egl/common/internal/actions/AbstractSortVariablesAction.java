package com.ibm.debug.egl.common.internal.actions;

import com.ibm.debug.egl.common.core.EGLVariableOrganizer;

import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.commands.RadioState;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * Action to sort the variables view.
 */
public abstract class AbstractSortVariablesAction extends
		AbstractEGLVariablesAction implements IElementUpdater {
	/**
	 * Preference listener
	 */
	private class PreferenceListener implements IPropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getProperty().equals("com.ibm.debug.egl.common.core.variableSortOrder")) { //$NON-NLS-1$
				// The state holds a Boolean, so it is derived again from the stored preference
				// rather than taken from the event value.
				if (!fState.getValue().equals(event.getNewValue())) {
					// update state
					int idx = getPreferenceValue();
					// The radio state is true only for the action whose order() equals the stored
					// preference. With the preference at 2, only the descending action is checked.
					fState.setValue(idx == order());

					// update menu item
					if (fElement != null) {
						fElement.setChecked(idx == order());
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
	private RadioState fState;

	/**
	 * The menu element
	 */
	private UIElement fElement;

	/**
	 * Preference listener
	 */
	private IPropertyChangeListener fListener;

	/**
	 * Constructs a action to toggle the sort setting
	 */
	public AbstractSortVariablesAction() {
		// ensure the organizer is initialized
		EGLVariableOrganizer.getInstance();
		fListener = new PreferenceListener();
		fState = new RadioState();
		fState.setRadioGroupIdentifier("com.ibm.debug.egl.common.SortOrder"); //$NON-NLS-1$
		// This calls the abstract order() during construction, before subclass fields are set.
		// order() must not depend on them.
		fState.setValue(getPreferenceValue() == order() ? true : false);
		addState("STYLE", fState); //$NON-NLS-1$
		// Each instance registers its own listener. dispose must remove it, or the store keeps the
		// action alive.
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
	 * @see com.ibm.debug.egl.common.internal.actions.AbstractEGLVariablesAction#init(org.eclipse.jface.action.IAction)
	 */
	public void init(IAction action) {
		super.init(action);
	}

	/**
	 * Returns the current preference value for the variable sort order.
	 *
	 * @return the current sort order
	 */
	protected int getPreferenceValue() {
		return getPreferenceStore().getInt("com.ibm.debug.egl.common.core.variableSortOrder"); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.debug.egl.common.internal.actions.AbstractEGLVariablesAction#doRun()
	 */
	protected boolean doRun() {
		// Writing the preference fires the listener of every sort action. Each then updates its
		// own radio state and menu check.
		getPreferenceStore().setValue("com.ibm.debug.egl.common.core.variableSortOrder", order()); //$NON-NLS-1$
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
		// The element is kept so that later preference changes can update its check mark.
		fElement = element;
		element.setChecked(((Boolean) fState.getValue()).booleanValue());
	}

	/**
	 * Returns the sorting order for this action.
	 *
	 * @return the sorting order for this action
	 */
	protected abstract int order();
}
