package com.ibm.etools.iseries.edit.ui.actions;

import com.ibm.etools.iseries.edit.views.ISeriesEditorListingViewPart;

import org.eclipse.jface.action.Action;

/**
 * A toolbar action of the listing view; running it hands itself to the view, which tells the
 * actions apart by identity.
 */
public class ISeriesEditorListingAction extends Action {

	protected ISeriesEditorListingViewPart _viewPart = null;

	public ISeriesEditorListingAction(ISeriesEditorListingViewPart viewPart) {
		super();
		_viewPart = viewPart;
	}

	public void run() {
		if(_viewPart != null) {
			_viewPart.performAction(this);
		}
	}
}
