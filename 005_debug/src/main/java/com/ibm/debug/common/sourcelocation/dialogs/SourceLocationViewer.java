/*
 * Shows source locations in a table backed by the `fEntries` list, which is also the viewer's
 * input. The content provider always returns a fresh array from `getEntries`. Each change through
 * `setEntries` or `addEntries` marks the owning panel dirty and asks its dialog to update. The
 * enabled flag is read by the button actions to decide whether they apply.
 */
package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.common.sourcelocation.ISourceLocation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;

/**
 *  Viewer used to display a list of directories
 *  to be searched when looking for source compilation
 *  units.
 */
public class SourceLocationViewer 
  extends TableViewer
{
  private boolean fEnabled= true;
  /**
   * The panel that owns this viewer.
   */
  private SourceLocationLookupPanel fPanel;

  private ILaunchConfiguration fLaunchConfiguration;

  /**
   * Entries are kept in display order, and duplicates are checked with `equals`.
   */
  protected List fEntries= new ArrayList();

  public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2003, 2004. All rights reserved."; //$NON-NLS-1$

  public SourceLocationViewer(Composite parent, SourceLocationLookupPanel panel) {
	super(parent);
	setContentProvider(new ContentProvider());
	setLabelProvider(new SourceLocationLabelProvider());
	// The same list object stays the input, so changes made to it in place show after a `refresh`.
	setInput(fEntries);
	fPanel= panel;
		
  }

  public void setEntries(ISourceLocation[] mappings) {
	fEntries.clear();
	for (int i= 0; i < mappings.length; i++) {
	  // Null slots, such as those left by failed restores, are skipped.
	  if (mappings[i] != null) {
		fEntries.add(mappings[i]);
	  }
	}

	setInput(fEntries);
	// Any call marks the panel dirty, so callers that are only loading saved state must reset the
	// dirty flag afterwards.
	fPanel.setDirty(true);
	fPanel.updateLaunchConfigurationDialog();
  }
	
  public ISourceLocation[] getEntries() {
	return (ISourceLocation[]) fEntries.toArray(new ISourceLocation[fEntries.size()]);
  }
  
  public void addEntries(ISourceLocation[] objects) {
	IStructuredSelection s = (IStructuredSelection)getSelection();
	// With no selection, new entries are appended. Otherwise they are inserted before the first
	// selected entry, in the order given, skipping any already present. For example, with [A,B,C],
	// B selected and [X,Y] added, the result is [A,X,Y,B,C].
	if (s.isEmpty()) {
	  for (int i= 0; i < objects.length; i++) {
		if (!fEntries.contains(objects[i])) {
		  fEntries.add(objects[i]);
		}
	  }
	}
	else {
	  int index= fEntries.indexOf(s.getFirstElement());
	  for (int i= 0; i < objects.length; i++) {
		if (!fEntries.contains(objects[i])) {
		  fEntries.add(index, objects[i]);
		  index++;
		}
	  }
	}
	// Selects every passed object, including ones skipped because they were already listed.
	setSelection(new StructuredSelection(objects));
	refresh();
	fPanel.setDirty(true);
	fPanel.updateLaunchConfigurationDialog();
  }

  class ContentProvider
  implements IStructuredContentProvider
  {
	public Object[] getElements(Object inputElement) {
	  return getEntries();
	}

	public void dispose() {}
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
  }

  public void setEnabled(boolean enabled) {
	fEnabled= enabled;
	// Setting the current selection again fires a selection change, so actions recompute their
	// enablement against the new flag.
	setSelection(getSelection());
  }
	
  public boolean isEnabled() {
	return fEnabled;
  }
  
  public void setLaunchConfiguration(ILaunchConfiguration config) {
	fLaunchConfiguration= config;
  }


  public int indexOf(ISourceLocation object) {
	return fEntries.indexOf(object);
  }  

}
