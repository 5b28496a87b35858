/*
 * Menu entry for one view kind. Besides switching the editor to that view when the part supports
 * it, it records the view as the engine's preferred default. Its index identifies the view in the
 * engine's preference, and the check mark shows whether it is the current preferred one.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import org.eclipse.ui.texteditor.ITextEditor;

public class SwitchDefaultViewAction extends SwitchViewAction
{
  private ViewInformation fViewInfo = null;  
  private int fIndex = 0;

  private boolean fIsSupported = false;
  private DebugEngine fEngine = null;
	
  /**
	 * Constructs an action contribution item from the given view information.
	 */
  public SwitchDefaultViewAction(ViewInformation vi, ViewFile viewfile, ITextEditor editor, boolean prev, DebugEngine engine, int index){
	  super(vi, viewfile, editor, prev);
	  setId("com.ibm.debug.pdt.SwitchDefaultViewAction"); //$NON-NLS-1$

	  fViewInfo = vi;
	  fIndex = index;
	  // Computed once at construction. When the part lacks this view, run skips the switch but may
	  // still store the preference.
	  fIsSupported = viewfile.getPart().getView(fViewInfo) != null;		
	  fEngine = engine;
	  
	  setText(fViewInfo.getName());
	  // Unlike the parent, enabling here ignores whether the part supports the view.
	  setEnabled(prev);
	  setChecked(ViewInformation.getPreferredView(engine) ==fIndex);
  }

  public void run() {
		if( fIsSupported )
			super.run();

		// Only a checked item stores the preference. The message appears only when the stored
		// index actually changes, for example from 0 to this item's 2.
		if (isChecked()){
			// Notify user that the preferred view changes
			if (ViewInformation.getPreferredView(fEngine) != fIndex)
				PICLDebugPlugin.showMessageDialog(null, 2, PICLMessages.CRRDG3252, true);

			ViewInformation.setPreferredView(fEngine, fIndex);
		}		

  }
}
