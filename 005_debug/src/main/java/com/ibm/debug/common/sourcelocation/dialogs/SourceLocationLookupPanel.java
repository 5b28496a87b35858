/*
 * Builds and drives the source lookup tab page: a table of source locations with Up, Down, Remove
 * and Add buttons, plus a check box for searching duplicate sources. `initializeFrom` reads XML
 * mementos from the launch configuration, turns each one into an `ISourceLocation` through the
 * factory named by its root element, and hands them to the viewer. `performApply` writes the
 * viewer's entries back as mementos, and only when the tab is dirty. The panel listens to the
 * workbench working set manager from `createControl` until `dispose`, so entries for a removed
 * working set drop out of the list.
 */
package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.common.sourcelocation.ISourceLocation;
import com.ibm.debug.common.sourcelocation.locations.WorkingSetSourceLocation;
import com.ibm.debug.internal.common.CommonDebugPlugin;
import com.ibm.debug.internal.common.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkingSet;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 *  Adds commands to a composite.
 */
public class SourceLocationLookupPanel
	extends AbstractLaunchConfigurationTab
	implements IPropertyChangeListener
{

  /**
   * Launch configuration
   */
  protected ILaunchConfiguration fConfig;

  /**
   * The viewer for the current source lookup path for this launch configuration.
   */
  protected SourceLocationViewer fPathViewer;

  protected Button fDefaultButton;

  protected Button fDuplicatesButton;

  protected List fActions= new ArrayList(5); 

  protected final static String DIALOG_SETTINGS_PREFIX= "sourceTab"; //$NON-NLS-1$

  public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2003, 2004. All rights reserved."; //$NON-NLS-1$

  /**
   * Lays out a two-column grid. The label spans both columns, the viewer fills column one and the
   * button column sits in column two. The spacer and check box each span both columns below.
   * Actions are created with no viewer and only get one in `retargetActions` at the end, after
   * every action has been added.
   */
  public void createControl(Composite parent) {
	Font font= parent.getFont();
	  
	Composite comp = new Composite(parent, SWT.NONE);
	GridLayout topLayout= new GridLayout();
	topLayout.numColumns= 2;
	comp.setLayout(topLayout);
	comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
	Label pathlabel = new Label(comp, SWT.LEFT);
	pathlabel.setText(CommonUtils.getResourceString("sourceTab.lookupLabel")); //$NON-NLS-1$
	GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	gd.horizontalSpan= 2;
	pathlabel.setLayoutData(gd);
	pathlabel.setFont(font);

	fPathViewer = new SourceLocationViewer(comp, this);
	GridData data = new GridData(GridData.FILL_BOTH);
	fPathViewer.getControl().setLayoutData(data);
	fPathViewer.getControl().setFont(font);
	// This registration must be paired with the removal in `dispose`, or the manager keeps calling
	// a disposed tab.
	CommonDebugPlugin.getInstance().getWorkbench().getWorkingSetManager().addPropertyChangeListener(this);

	Composite pathButtonComp = new Composite(comp, SWT.NONE);
	GridLayout layout = new GridLayout();
	layout.marginHeight= 0;
	layout.marginWidth= 0;
	pathButtonComp.setLayout(layout);
	pathButtonComp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING));
	pathButtonComp.setFont(font);

	// Takes up a full row so the check box starts on a fresh line under the viewer and buttons.
	createVerticalSpacer(comp, 2);

	fDuplicatesButton = new Button(comp, SWT.CHECK);
	fDuplicatesButton.setText(CommonUtils.getResourceString("sourceTab.searchDuplicateLabel")); //$NON-NLS-1$
	gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
	gd.horizontalSpan = 2;
	fDuplicatesButton.setLayoutData(gd);
	fDuplicatesButton.setFont(font);

	fDuplicatesButton.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent evt) {
			// Toggling the check box marks the tab dirty, which is what lets `performApply` write
			// the new value.
			setDirty(true);
			updateLaunchConfigurationDialog();
		}
	});

	List fActions= new ArrayList(5);
	// The GC is only used to read the parent font's metrics for button sizing. It is disposed at
	// once because it holds a native resource.
	GC gc= new GC(parent);
	gc.setFont(parent.getFont());
	FontMetrics fontMetrics= gc.getFontMetrics();
	gc.dispose();

	SourceLocationAction action= new UpAction(null);
	Button button = createPushButton(pathButtonComp, action.getText(), fontMetrics);
	action.setButton(button);
	addAction(action);
			
	action = new DownAction(null);
	button= createPushButton(pathButtonComp, action.getText(), fontMetrics);
	action.setButton(button);
	addAction(action);

	action = new RemoveAction(null);
	button= createPushButton(pathButtonComp, action.getText(), fontMetrics);
	action.setButton(button);
	addAction(action);

	IAction[] actions= (IAction[])fActions.toArray(new IAction[fActions.size()]);
	action= new AddLocationAction(fPathViewer, actions);
	button= createPushButton(pathButtonComp, action.getText(), fontMetrics);
	action.setButton(button);
	addAction(action);
	
	// Gives every registered action the viewer in one pass, since each was built with a null
	// viewer above.
	retargetActions(fPathViewer);
		
	Dialog.applyDialogFont(comp);
	setControl(comp);
  }

  protected Button createPushButton(Composite parent, String text, FontMetrics fontMetrics) {
	Button button = new Button(parent, SWT.PUSH);
	button.setFont(parent.getFont());
	button.setText(text);
	button.setLayoutData(getButtonGridData(button, fontMetrics));	
	return button;
  }	
			
  /**
   * Sizes a button as 14 vertical and at least 61 horizontal dialog units, or wider if its text
   * needs it. For example, with an average character of 8×16 pixels, the height is 28 px and the
   * minimum width is 122 px.
   */
  private GridData getButtonGridData(Button button, FontMetrics fontMetrics) {
	GridData data= new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
	data.heightHint = Dialog.convertVerticalDLUsToPixels(fontMetrics, 14);
	int widestButton = Dialog.convertHorizontalDLUsToPixels(fontMetrics, 61);
	data.widthHint= Math.max(widestButton, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
	return data;
  }

  /**
   * Creates a vertical spacer
   * 
   * @param parent the parent control
   * @param colSpan number of colums to span
   */
  protected void createVerticalSpacer(Composite parent, int colSpan) {
	Label label= new Label(parent, SWT.NONE);
	GridData gd= new GridData();
	gd.horizontalSpan= colSpan;
	label.setLayoutData(gd);
  }
	
	
  protected void addAction(SourceLocationAction action) {
	fActions.add(action);
  }
	
  /**
   * Every action added through `addAction` gets the same viewer, so calling this again with
   * another viewer moves all buttons to it.
   */
  protected void retargetActions(SourceLocationViewer viewer) {
	for (Iterator iterator= fActions.iterator(); iterator.hasNext(); ) {
		((SourceLocationAction) iterator.next()).setViewer(viewer);
	}
  }


  /**
   * @see ILaunchConfigurationTab#initializeFrom(ILaunchConfiguration)
   */
  public void initializeFrom(ILaunchConfiguration configuration) {
	// The launch configuration is stored first so later helpers can read it.
	setLaunchConfiguration(configuration);
	try {
	  // A missing attribute yields an empty list, so the viewer is cleared rather than left with
	  // stale entries. A `CoreException` from either read leaves that widget as it was.
	  List list = configuration.getAttribute("com.ibm.debug.common.sourceLookupPath" , new ArrayList());  //$NON-NLS-1$
	  ISourceLocation[] locations = restoreSourceLocations(list);
	  
	  fPathViewer.setEntries(locations);
	} catch (CoreException x) {
	}
	fPathViewer.setLaunchConfiguration(configuration);
	try {
	  fDuplicatesButton.setSelection(configuration.getAttribute("com.ibm.debug.common.duplicateSourceSearch", false));  //$NON-NLS-1$
	} catch (CoreException x) {
	}
	// `setEntries` on the viewer marks the tab dirty, so this reset must come last, or merely
	// opening the tab would count as an edit.
	setDirty(false);
  }


  /**
   * Utility method to restore the source locations
   */
  private ISourceLocation[] restoreSourceLocations(List list) {

	// Each list item must be a `String` holding an XML memento whose root element name is a
	// registered factory ID. The array is sized to the whole list, but only successful locations
	// are packed at the front. Any exception, such as bad XML or an unknown ID, skips that memento
	// and leaves a null slot at the end. The viewer's `setEntries` drops those nulls.
	Iterator iterator = list.iterator();
	ISourceLocation[] locations = new ISourceLocation[list.size()];
	int index = 0;
	
	while (iterator.hasNext()) {
	  String memento = (String) iterator.next();
	  ISourceLocation location = null;
	  try {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// mementos never need external entities or DTDs
		try {
		  // Each `setFeature` may be unsupported by the parser in use. A
		  // `ParserConfigurationException` there is ignored so parsing still proceeds.
		  factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		  factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		  factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		} catch (ParserConfigurationException e) {
		}
		factory.setExpandEntityReferences(false);
		DocumentBuilder parser = factory.newDocumentBuilder();
		 StringReader sReader = new StringReader(memento);
		 InputSource input = new InputSource(sReader);
		
		Document doc = parser.parse(input);
		Element root = doc.getDocumentElement();
		String elementName = root.getNodeName();

		// The whole memento string, not just the root element, is passed to the factory to rebuild
		// the location.
		location = CommonDebugPlugin.getSourceLocationFactoryByID(elementName).createSourceLocation(memento);
		if (location != null) {
		  locations[index] = location;
		  index++;
		}
	  } catch (Exception e) {
	  }
	}
	
	return locations;
  }

  /**
   * @see ILaunchConfigurationTab#performApply(ILaunchConfigurationWorkingCopy)
   */
  public void performApply(ILaunchConfigurationWorkingCopy configuration) {
	// A clean tab writes nothing, so attributes keep whatever the configuration already held.
	if (isDirty()) {
	  try {
		ISourceLocation[] entries = fPathViewer.getEntries();
		List<String> mementoList = new ArrayList<String>(entries.length);

		for (int i = 0; i < entries.length; i++) {
		  // Order is kept, so list position in the viewer becomes search precedence in the stored
		  // path.
		  mementoList.add(entries[i].getMemento());
		}     

		configuration.setAttribute("com.ibm.debug.common.sourceLookupPath", mementoList);  //$NON-NLS-1$

		if (fDuplicatesButton.getSelection()) {
		  configuration.setAttribute("com.ibm.debug.common.duplicateSourceSearch", true);  //$NON-NLS-1$
		} else {
		  // Writing null clears the attribute instead of storing false. `initializeFrom` then
		  // reads the default false.
		  configuration.setAttribute("com.ibm.debug.common.duplicateSourceSearch", (String)null);  //$NON-NLS-1$
		}
	  } catch (CoreException x) {}
	}
  }
	
  /**
   * Returns the tab's input as source locations
   */
  public ISourceLocation[] getEntries() {
	return fPathViewer.getEntries();
  }
	
  /**
   * Sets the dirty state of this tab.
   */
  public void setDirty(boolean dirty) {
	super.setDirty(dirty);
  }
	
  /**
   * Sets the launch configuration being edited.
   */
  private void setLaunchConfiguration(ILaunchConfiguration config) {
	fConfig = config;
  }
	
  /** 
   * Returns the launch configuration being edited.
   */
  protected ILaunchConfiguration getLaunchConfiguration() {
	return fConfig;
  }
	
  /**
   * @see ILaunchConfigurationTab#getName()
   */
  public String getName() {
	return CommonUtils.getResourceString("sourceTab.tabTitle"); //$NON-NLS-1$
  }
	
  /**
	 * @see ILaunchConfigurationTab#setDefaults(ILaunchConfigurationWorkingCopy)
	 */
  public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
	// A null list clears the path attribute, which `initializeFrom` later reads as an empty list.
	configuration.setAttribute("com.ibm.debug.common.sourceLookupPath", (List)null); //$NON-NLS-1$
	configuration.setAttribute("com.ibm.debug.common.duplicateSourceSearch", false); //$NON-NLS-1$
  }

  
  /**
	* Update the launch configuration dialog
	*/
  protected void updateLaunchConfigurationDialog() {
	// The viewer calls this after every entry change, so a panel with no dialog attached skips the
	// refresh instead of failing.
	if (getLaunchConfigurationDialog() != null) {
	  super.updateLaunchConfigurationDialog();
	}
  }

  
  public void dispose() {
	CommonDebugPlugin.getInstance().getWorkbench().getWorkingSetManager().removePropertyChangeListener(this);
	super.dispose();
  }

  /*
   * Check if we need to validate the source pathes
   */
  private void validateWorkingSetSourceLocations(IWorkingSet workingSet) {

	// get the source locations, and compare
	List entries = (List)fPathViewer.getInput();
	// The viewer's input is the live entries list, so removals here change the list the viewer
	// displays. Entries are matched by working set name. Stepping `i` back after a removal
	// rechecks the element that shifted into that slot.
	if (entries != null) {
	  for (int i = 0; i < entries.size(); i++) {
		if (entries.get(i) instanceof WorkingSetSourceLocation) {
		  if (((WorkingSetSourceLocation)entries.get(i)).getName().equals(workingSet.getName())) {
			entries.remove(i);
			i--;
		  }
		}
	  }	      
	}
  }

	
  /********************************************************************
   *
   *	Handler for property changes
   *
   **********************/		  
  public void propertyChange(PropertyChangeEvent evt) {
	// Only working set removals matter here. The event's old value is the working set that was
	// removed.
	if (evt.getProperty().equals("workingSetRemove")) { //$NON-NLS-1$
	  validateWorkingSetSourceLocations ((IWorkingSet)evt.getOldValue());
	}
  }
}
