// Stand-in for the text user interface designer framework: the graphical design page of a designer editor.
package com.ibm.etools.tui.ui.editors.pages;

import com.ibm.etools.tui.ui.editors.ITuiEditor;
import com.ibm.etools.tui.ui.editparts.TuiEditPartFactory;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.GraphicalEditor;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A GEF graphical editor that a designer editor hosts as its design page. The designer gives the
 * edit part factory and the contents; the page makes the viewer, its edit domain and actions.
 */
public abstract class TuiDesignPage extends GraphicalEditor
{
  protected ITuiEditor parent;
  protected PaletteRoot paletteRoot;

  public TuiDesignPage(ITuiEditor parent)
  {
    this.parent = parent;
    setEditDomain(new DefaultEditDomain(this));
  }

  /**
   * @return the editor hosting this page
   */
  public ITuiEditor getTuiEditor()
  {
    return parent;
  }

  public ITuiEditor getParent()
  {
    return parent;
  }

  /**
   * @return the edit part factory of the designer's screen model
   */
  protected abstract TuiEditPartFactory createEditPartFactory();

  /**
   * @return the viewer of this page; by default a scrolling graphical viewer
   */
  public GraphicalViewer createGraphicalViewerForDesignPage()
  {
    return new ScrollingGraphicalViewer();
  }

  protected void createGraphicalViewer(org.eclipse.swt.widgets.Composite compositeParent)
  {
    GraphicalViewer viewer = createGraphicalViewerForDesignPage();
    viewer.createControl(compositeParent);
    setGraphicalViewer(viewer);
    configureGraphicalViewer();
    hookGraphicalViewer();
    initializeGraphicalViewer();
  }

  protected void configureGraphicalViewer()
  {
    super.configureGraphicalViewer();
    getGraphicalViewer().setRootEditPart(new com.ibm.etools.tui.ui.editparts.TuiRootEditPart(parent, null));
    getGraphicalViewer().setEditPartFactory(createEditPartFactory());
  }

  /**
   * @return the viewer of this page; null before the page's controls are made
   */
  public GraphicalViewer getViewer()
  {
    return getGraphicalViewer();
  }

  public ActionRegistry getActionRegistry()
  {
    return super.getActionRegistry();
  }

  public DefaultEditDomain getEditDomain()
  {
    return super.getEditDomain();
  }

  public void setEditDomain(DefaultEditDomain editDomain)
  {
    super.setEditDomain(editDomain);
    if (paletteRoot != null)
      editDomain.setPaletteRoot(paletteRoot);
  }

  public PaletteRoot getPaletteRoot()
  {
    return paletteRoot;
  }

  /**
   * @return the first selected edit part other than the viewer's contents; null if there is none
   */
  public EditPart getSelectedEditPart()
  {
    GraphicalViewer viewer = getGraphicalViewer();
    if (viewer == null)
      return null;
    Object first = ((IStructuredSelection)viewer.getSelection()).getFirstElement();
    if (first instanceof EditPart && first != viewer.getContents())
      return (EditPart)first;
    return null;
  }

  public void doSave(IProgressMonitor monitor)
  {
    // The designer editor saves the source page; the design page holds no text of its own.
  }

  public boolean isDirty()
  {
    return false;
  }
}
