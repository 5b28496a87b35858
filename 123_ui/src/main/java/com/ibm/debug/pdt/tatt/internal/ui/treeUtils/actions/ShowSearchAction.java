/*
 * Check-box action that shows the search area, or collapses it to zero height, by swapping the
 * composite's grid layout data and re-laying out the parent.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.actions;

import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.widgets.Composite;

public class ShowSearchAction extends Action{

	private Composite fComposite;
	
	public ShowSearchAction() {
		super(TattUIUtilsLabels.SHOW_SEARCH_TOOLTIP, 2050);
		setImageDescriptor(TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/etool16/search_nav.gif")); //$NON-NLS-1$
		setChecked(false);
		
	}
	
	/**
	 * run is called at once so the new composite matches the current checked state; the action
	 * starts unchecked, so a composite passed in now is collapsed.
	 */
	public void setComposite(Composite searchComposite){
		fComposite = searchComposite;
		run();
	}

	public void run() {
		if(fComposite!=null){
			if(isChecked()){
				GridDataFactory.fillDefaults().grab(true, false).applyTo(fComposite);
			}
			else{
				// collapse the search area to zero height
				GridDataFactory.fillDefaults().grab(true, false).hint(-1, 0).applyTo(fComposite);
				
			}			
			// Re-laying out the parent makes the new grid data take effect; without it the size
			// change would not show.
			fComposite.getParent().layout(true);
		}
	}

}
