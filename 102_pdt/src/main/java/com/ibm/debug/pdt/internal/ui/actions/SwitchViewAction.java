/*
 * Menu action that switches the editor's displayed source to another view of the same part,
 * keeping the cursor line. Run asks the debug engine to map the editor's current line into the
 * target view and makes that view current on the part. It then re-sends change events for the
 * file's breakpoints and reopens the editor at the mapped line.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.BreakpointChangedEvent;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Action to change the current view of the debuggee.
 */
public class SwitchViewAction extends Action {
  private ViewFile fViewFile = null;
  private ViewInformation fViewInfo = null;
  private ITextEditor fEditor = null;

  public SwitchViewAction(ViewInformation vi, ViewFile viewfile, ITextEditor editor, boolean enable){
	  super();
	  
	  setId("com.ibm.debug.pdt.SwitchViewAction"); //$NON-NLS-1$
	  fEditor = editor;
	  fViewFile = viewfile;
	  fViewInfo = vi;
	  setText(NLS.bind(PICLLabels.DebugViewMenuListener_showView2, fViewInfo.getName()));		 
	  // Enabled only when the part actually has this view and the caller allows it.
	  boolean isSupported = fViewFile.getPart().getView(fViewInfo) != null;		
	  setEnabled(isSupported && enable);
	  // Identity comparison: the entry for the view already shown starts checked.
	  if (fViewFile.getView().getViewInformation() == fViewInfo) {
		setChecked(true);
	  }
	  PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("switch_view_action"));		  
  }
  
  public void run() {
	  // Does nothing when the target view is already current, so choosing the checked entry again
	  // has no effect.
	  if ((fEditor != null) && (fViewFile != null) && (fViewFile.getView().getViewInformation() != fViewInfo)) {
		  Location loc = new Location(fViewFile, PICLUtils.getLineNumber(fEditor));
		  try {
			  // switchView returns the matching location in the new view; on failure, the old line
			  // is reused unchanged.
			  loc = fViewFile.getDebugEngine().switchView(loc, fViewInfo);
		  } catch (EngineRequestException e) {
			  // Leave the location the same if an error occurs
		  }
		  Part part = fViewFile.getPart();
		  part.setCurrentView(part.getView(fViewInfo));
		  // Runs after setCurrentView, so listeners handling these events see the new view as
		  // current.
		  updateBreakpointMarkers();
		  Object elem= fViewFile.getContext();
		  // Without a context element, the view switch stands but the editor is not reopened.
		  if (elem == null){
			  return;
		  }
		  IWorkbenchPage page= fEditor.getEditorSite().getPage();
		  PICLUtils.resetEditor(elem, page, loc.getLineNumber());		
	  }		  		
  }
  
  
  private void updateBreakpointMarkers() {
	  PDTDebugTarget debugTarget = (PDTDebugTarget) fViewFile.getDebugEngine().getDebugTarget();
	  LocationBreakpoint[] breakpoints = fViewFile.getBreakpoints();
	  for (LocationBreakpoint bp : breakpoints) {
		  // The same breakpoint is passed as both old and new, which signals a change without
		  // altering it, so each breakpoint is reprocessed for the new view.
		  debugTarget.breakpointChanged(new BreakpointChangedEvent(bp, bp));
	  }
  }
  
}
