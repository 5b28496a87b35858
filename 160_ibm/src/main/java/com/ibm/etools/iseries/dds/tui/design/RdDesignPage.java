package com.ibm.etools.iseries.dds.tui.design;

import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterAbstractField;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyControls;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyPropertyChangeEvent;
import com.ibm.etools.iseries.dds.tui.assembly.IAssemblyManagerAssemblyListener;
import com.ibm.etools.iseries.dds.tui.assembly.IAssemblyManagerPropertyListener;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.editor.DesignerHelp;
import com.ibm.etools.iseries.dds.tui.editor.SdEditor;
import com.ibm.etools.iseries.dds.tui.editparthelpers.RdEditPartFactory;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartField;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartRecord;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartReport;
import com.ibm.etools.iseries.dds.tui.nls.Messages;
import com.ibm.etools.iseries.dds.tui.nls.Tooltips;
import com.ibm.etools.iseries.dds.tui.palette.RdPaletteRoot;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequences;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesRecordWrite;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesSequence;
import com.ibm.etools.iseries.dds.tui.reports.ReportControls;
import com.ibm.etools.iseries.dds.tui.reports.ReportManager;
import com.ibm.etools.iseries.dds.tui.util.CompositeExpandable;
import com.ibm.etools.tui.ui.editors.ITuiEditor;
import com.ibm.etools.tui.ui.editparts.TuiEditPartFactory;

import org.eclipse.core.runtime.Assert;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Report Designer's Design Page.
 *
 * This class controls the designer user interface. It essentially
 * assembles the major components of the report designer UI.
 */
public class RdDesignPage
  extends SdDesignPage
  implements IAssemblyManagerAssemblyListener, IAssemblyManagerPropertyListener {

  public static final String copyright =
    "(c) Copyright Example Corporation 2005, 2009."; //$NON-NLS-1$

  /**
   * Constructor for RdDesignPage.
   */
  public RdDesignPage(ITuiEditor parent) {
    super(parent);
  }

  /**
   * Show the source of this object as the toolbar tool tip
   * text, and compute the information label text
   * (assembly / record / field) for the given edit part.
   */
  protected String computeInformationLabel(EditPart editPart) {

    // A record's or field's model is its DesignerAdapter; the report's own is the Report, which has no source.
    Object objModel = editPart.getModel();
    showSourceAsToolbarTooltip(objModel instanceof DesignerAdapter ? ((DesignerAdapter)objModel).getModel() : null);

    // Determine the assembly, record and field edit parts
    // from the selected edit part.
    EditPart epAssembly = null;
    EditPart epRecord = null;
    EditPart epField = null;

    // The hierarchy is report, then record, then field. A field's parent is its record, and a
    // record's parent is its assembly.
    if (editPart instanceof RdEditPartReport) {
      epAssembly = editPart;
    } else if (editPart instanceof RdEditPartRecord) {
      epRecord = editPart;
      epAssembly = epRecord.getParent();
    } else if (editPart instanceof RdEditPartField) {
      epField = editPart;
      epRecord = epField.getParent();
      epAssembly = epRecord.getParent();
    }

    if (epAssembly == null) {
      // Any other kind of edit part gets an empty label.
      return new String();
    }

    StringBuffer strb = new StringBuffer();

    if (epAssembly != null) {
      Assembly assembly = (Assembly)epAssembly.getModel();
      // System assemblies are not shown.
      if (_assemblyManager.isUserAssembly(assembly)) {
        strb.append(assembly.getName());
      }
    }

    String strDivider = " / "; //$NON-NLS-1$
    if (epRecord != null) {

      RdAdapterRecord adapterRecord = (RdAdapterRecord)epRecord.getModel();
      // A divider is added only when an assembly name precedes. For a record in a system assembly,
      // the label starts with the record name.
      if (strb.length() > 0) {
        strb.append(strDivider);
      }
      strb.append(adapterRecord.getName());

      // If the record write of the sequence has a named
      // indicator data id, show it after the record name.
      RecordSequences sequences =
        _assemblyManager.getRecordSequences();
      // The indicator lookup is skipped for a record that has no parent.
      if (epRecord.getParent() != null) {
        Assembly assembly =
          (Assembly)epRecord.getParent().getModel();
        if (_assemblyManager.isUserAssembly(assembly)) {
          // The indicator is shown only for positions above 0. The first record in the assembly
          // never shows one.
          int iIndex = assembly.getRecordAdapterIndex(adapterRecord);
          if (iIndex > 0) {
            RecordSequencesSequence sequence =
              sequences.getSequence(assembly.getName());
            // The position must also be within the sequence's record writes, or no indicator is
            // shown.
            if (sequence != null  &&  iIndex < sequence.getRecordWrites().size()) {
              RecordSequencesRecordWrite recordWrite =
                sequence.getRecordWrite(iIndex);
              String strIndicatorID = recordWrite.getNamedIndicatorDataID();
              if (strIndicatorID != null) {
                strb.append(" ("); //$NON-NLS-1$
                strb.append(strIndicatorID);
                strb.append(')');
              }
            }
          }
        }
      }
    }

    if (epField != null) {
      // A field always follows its record name, so the divider here always has text before it.
      strb.append(strDivider);
      RdAdapterAbstractField adapterField = (RdAdapterAbstractField)epField.getModel();
      strb.append(adapterField.getName());
    }

    return strb.toString();
  }

  /**
   * Configure the edit part viewer help id for the Report Designer.
   *
   * @param control SWT Control for the graphical editor's edit part viewer.
   */
  protected void configureEditPartViewerHelp(Control control) {
    DesignerHelp.setHelp(control, "ReportDesignArea"); //$NON-NLS-1$
  }

  /**
   * Create the Report Designer report controls widget.
   *
   * @param compositeParent SWT Composite parent for the controls widget.
   * @param iStyle bit mask describing widget style
   * @return AssemblyControls report controls widget for the Report Designer.
   */
  protected AssemblyControls createAssemblyControls(
    Composite compositeParent,
    int iStyle) {

    // The controls are built on the expandable composite field, not on the compositeParent
    // argument.
    ReportControls reportControls =
      new ReportControls(_compositeExpandable, SWT.NONE);
    reportControls.createControls();
    return reportControls;
  }

  /**
   * Create the context menu adapter for the graphical editor's
   * editor part viewer.
   *
   * @param viewer EditPartViewer graphical editor's
   *  edit part viewer to associate with.
   * @param actionRegistry ActionRegistry available actions
   *  for the report designer.
   * @return ContextMenuProvider context menu for the report designer.
   */
  protected ContextMenuProvider createContextMenuProvider(
    EditPartViewer viewer,
    ActionRegistry actionRegistry) {

    // Kept in the field as well as returned, so the page can reach the same provider later.
    _contextMenuProvider =
      new RdDesignPageContextMenuProvider(viewer, actionRegistry);
    return _contextMenuProvider;
  }

  /**
   * Create the Report Designer edit part factory.
   */
  protected TuiEditPartFactory createEditPartFactory() {
    return new RdEditPartFactory();
  }

  /**
   * Create the graphical viewer for the Report Designer design page.
   */
  public GraphicalViewer createGraphicalViewerForDesignPage() {
    return new RdGraphicalViewer(this);
  }

  /**
   * Create strings and associate help identifiers.
   *
   * @param compositeParent SWT Composite parent for the report designer.
   * @param compositeExpandable SWT Composite expandable composite for the graphical
   *  editor's controls.
   * @param assemblyControls AssemblyControls Assembly controls for the
   *  Report Designer.
   */
  protected void createPartControlStringsAndHelp(
    Composite compositeParent,
    Composite compositeExpandable,
    AssemblyControls assemblyControls) {

    DesignerHelp.setHelp(compositeParent, "ReportDesigner"); //$NON-NLS-1$
    DesignerHelp.setHelp(_compositeExpandable, "ReportDesigner"); //$NON-NLS-1$

    _compositeExpandable.setText(Messages.NL_Report_controls);
    _compositeExpandable.setToolTipText(Tooltips.NL_Select_to_hide_or_to_show_the_report_controls);
    _compositeExpandable.setToggleToolTipText(Tooltips.NL_Select_to_hide_or_to_show_the_report_controls);
  }

  /**
   * Creates the toolbar for this design page and initializes
   * its button states from the preferences.
   */
  protected void
  createToolbar(Composite compositeParent) {
    // Initial button states are read from the preference store. They take effect when the toolbar
    // is created, not when a preference changes.
    toolbar = new RdDesignPageToolbar(this);
    Control control = toolbar.createControl(compositeParent);
    control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    toolbar.setGridButtonState(
      parent.getTuiPlugin().getPreferenceStore().getBoolean(
        "com.ibm.etools.tui.ui.preferences.showGrid")); //$NON-NLS-1$

    toolbar.setSampleDataButtonState(
      parent.getTuiPlugin().getPreferenceStore().getBoolean(
        "com.ibm.etools.tui.ui.preferences.showSampleData")); //$NON-NLS-1$

    toolbar.setZoomPercent(
      parent.getTuiPlugin().getPreferenceStore().getDouble(
        "com.ibm.etools.tui.ui.preferences.zoomLevel")); //$NON-NLS-1$

    toolbar.setBWViewButtonState(
      parent.getTuiPlugin().getPreferenceStore().getBoolean("com.ibm.etools.tui.ui.preferences.bwView")); //$NON-NLS-1$

    ((RdDesignPageToolbar) toolbar).setOpaqueButtonState(
      parent.getTuiPlugin().getPreferenceStore().getBoolean(
        "com.ibm.etools.iseries.dds.tui.ShowTransparentRecords")); //$NON-NLS-1$
  }

  /**
   * Toggle the expandable control area of the Report Designer.
   *
   * @param compositeExpandable SWT CompositeExpandable composite expandable
   *  to apply the action to.
   * @param bExpand boolean true to indicate to expand, false to collapse.
   */
  protected void expandControlArea(
    CompositeExpandable compositeExpandable,
    boolean bExpand) {
    super.expandControlArea(compositeExpandable, bExpand);

    // Applied after the superclass call, so this report label is the one left showing.
    compositeExpandable.setText(Messages.NL_Report_controls);
  }


  /**
   * Get this design page's palette extension point identifier.
   *
   * @return String extension point identifier.
   */
  public String getPaletteExtensionID() {
    return "com.ibm.etools.iseries.dds.tui.rd.palette"; //$NON-NLS-1$
  }

  public RdDesignPageToolbar getToolbar() {
    return (RdDesignPageToolbar)toolbar;
  }

  /**
   * The user selected an item from the palette.  Nothing
   * further is done for the report designer.
   */
  public void paletteItemSelected(String strTypeID) {

    // Null selections are ignored. Other selections need no further handling in this designer.
    if (strTypeID == null) {
      return;
    }

  }

  /**
   * Implementation of IPropertyChangeListener.
   * Notification that the value of one or more properties has changed.
   * Refreshes when a report color preference changes.
   *
   * @param evtProperty PropertyChangeEvent describing property change
   */
  public void propertyChange(PropertyChangeEvent evtProperty) {

    // Events that arrive before the page is built, or after it is disposed, are ignored.
    if (_compositeParent == null  ||  _compositeParent.isDisposed()) {
      return;
    }

    // The superclass handles the common properties first. Any of the three report color keys then
    // forces a refresh.
    super.propertyChange(evtProperty);
    if (evtProperty.getProperty().equals("com.ibm.etools.iseries.dds.tui.ReportBackgroundColor")) { //$NON-NLS-1$
      refresh();
    }
    if (evtProperty.getProperty().equals("com.ibm.etools.iseries.dds.tui.SelectedRecordColor")) { //$NON-NLS-1$
      refresh();
    }
    if (evtProperty.getProperty().equals("com.ibm.etools.iseries.dds.tui.SelectedRecordOutlineColor")) { //$NON-NLS-1$
      refresh();
    }
  }

  /**
   * Set the assembly manager for this editor.
   *
   * @param assemblyManager AssemblyManager assembly manager contained for this editor.
   */
  public void setAssemblyManager(AssemblyManager assemblyManager) {
    // Only a ReportManager is accepted.
    Assert.isTrue(assemblyManager instanceof ReportManager);

    // The controls get the manager even when it is unchanged, since this runs before the early
    // return.
    _assemblyControls.setAssemblyManager(assemblyManager);

    // Nothing more to do if the manager is unchanged.
    if (_assemblyManager == assemblyManager) {
      return;
    }

    // Stop listening to the previous manager.
    if (_assemblyManager != null) {
      _assemblyManager.removeAssemblyManagerAssemblyListener(this);
      _assemblyManager.removeAssemblyManagerPropertyListener(this);
    }

    _assemblyManager = assemblyManager;

    // Update design page toolbar with the manager.
    getToolbar().setAssemblyManager(assemblyManager);

    // Listen for assembly and property changes
    assemblyManager.addAssemblyManagerAssemblyListener(this);
    assemblyManager.addAssemblyManagerPropertyListener(this);
  }

  /**
   * Set the edit domain for the graphical editor.
   *
   * @param editDomain Edit domain to set.
   */
  public void setEditDomain(DefaultEditDomain editDomain) {

    super.setEditDomain(editDomain);

    // The report palette is set after the superclass call, so it replaces any palette root set
    // there. The parent must be an SdEditor.
    super.paletteRoot = new RdPaletteRoot(
      (SdEditor)parent, getPaletteExtensionID());

    // Set the report designer's palette into the edit domain.
    getEditDomain().setPaletteRoot(getPaletteRoot());
  }

  /**
   * The report being designed changed: show it, with the record to select.
   */
  public void activeAssemblyChanged(Assembly assembly, DesignerAdapterRecord recordAdapter) {
    refresh();
    if (recordAdapter != null  &&  parent instanceof SdEditor) {
      ((SdEditor)parent).selectAdapter(recordAdapter);
    }
  }

  /**
   * A property of a report changed: show the report again.
   */
  public void assemblyPropertyChanged(AssemblyPropertyChangeEvent event) {
    if (_compositeParent == null  ||  _compositeParent.isDisposed()) {
      return;
    }
    refresh();
  }

}
