/*
 * Wraps a line breakpoint with a label, a save-in-profile flag, and enabled and disabled icons
 * taken from an engine-breakpoint description object. The constructor copies what it needs from
 * that object once and pushes the save flag down to the model breakpoint. After that, the getters
 * read only stored state or the model's engine data.
 */
package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.IEngineBreakpoint;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.graphics.Image;

public class PICLEngineBreakpoint 
        extends PICLLineBreakpoint {

		    private IEngineBreakpoint fBrkClass = null;		    
		 	private boolean fSaveInProfile = false;
		 	private String fBkpLabel = null;
		 	private Image fDisabledIcon;
		    private static final String IBMCopyRight="(C) Copyright IBM Corp. 2003. All rights reserved."; //$NON-NLS-1$
				
			public PICLEngineBreakpoint(LineBreakpoint breakpoint, PICLDebugTarget target, IMarker marker, String bkpLabel, boolean saveInProfile, IEngineBreakpoint brkClass) {
						// brkClass must not be null, because its enabled icon is read here before
						// any field is set. That icon becomes the inherited icon that
						// getEnabledIcon returns.
						super(breakpoint, target, marker, brkClass.getEnabledIcon());
						fSaveInProfile = saveInProfile;
						fBrkClass = brkClass;
						fBkpLabel = bkpLabel;
						fDisabledIcon = fBrkClass.getDisabledIcon(); 
						getModelBreakpoint().setSaveInProfile(saveInProfile);
							
					
			}
			  
			public Image getEnabledIcon() {
					return getIcon(); // this is really the enabled icon
			}
				
			public Image getDisabledIcon()
			{
			    return fDisabledIcon;
			}


			/**
			 * Returns the value of engineData for this breakpoint as a String
			 * @return the value of engineData for this breakpoint as a String
			 */
			public String getEngineData() {
					// The cast relies on the model breakpoint being the LineBreakpoint passed to
					// the constructor.
					return ((LineBreakpoint) getModelBreakpoint()).getEngineData();
			}	

			public String getLabel() {
				return fBkpLabel;
					
			}
			   
}
