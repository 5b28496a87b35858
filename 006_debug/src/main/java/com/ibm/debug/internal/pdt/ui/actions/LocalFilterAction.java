package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.pdt.internal.core.model.LocalFilter;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * An action to toggle a local filter
 */
public class LocalFilterAction extends Action
{
   private LocalFilter fLocalFilter;
	/**
	 * Constructor
	 * @param aLocalFilter - the local filter this action toggles
	 */
	public LocalFilterAction(LocalFilter aLocalFilter){
		// The filter's label becomes the menu text, and AS_CHECK_BOX makes the item a toggle whose
		// check mark comes from isChecked.
		super(aLocalFilter.getFilterLabel(), IAction.AS_CHECK_BOX);
		fLocalFilter = aLocalFilter;
	}
	
	/**
	* @see org.eclipse.jface.action.IAction#run()
	*/
	public void run()
	{
      if (fLocalFilter.isEnabled()) {
         fLocalFilter.disable();
      }
      else {
         fLocalFilter.enable();
      }
	}
 /**
	* @see org.eclipse.jface.action.IAction#isChecked()
	*/
   public boolean isChecked()
   {
     // Check state is read from the filter on every call, so it tracks whatever run last set.
     return fLocalFilter.isEnabled();
   }

}
