// Stand-in for the text user interface designer framework: the toolbar above a design page, with the
// selection label, the bidirectional layout bar and the grid, sample data and black and white toggles.
package com.ibm.etools.tui.ui.editors;

import com.ibm.etools.tui.ui.editors.pages.TuiDesignPage;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class TuiDesignPageToolbar implements SelectionListener
{
  public static final String SHOW_GRID = "com.ibm.etools.tui.ui.preferences.showGrid"; //$NON-NLS-1$
  public static final String SHOW_SAMPLE_DATA = "com.ibm.etools.tui.ui.preferences.showSampleData"; //$NON-NLS-1$
  public static final String BW_VIEW = "com.ibm.etools.tui.ui.preferences.bwView"; //$NON-NLS-1$
  public static final String ZOOM_LEVEL = "com.ibm.etools.tui.ui.preferences.zoomLevel"; //$NON-NLS-1$

  protected TuiDesignPage designPage;
  protected Composite toolbarComposite;
  protected ToolBar toolbar;
  protected ToolBar bidiToolBar;
  protected ToolItem bidiLayoutButton;
  protected Label selectionInformationLabel;
  protected ToolItem gridToggleButton;
  protected ToolItem sampleDataToggleButton;
  protected ToolItem BWViewToggleButton;
  protected double zoomPercent = 1.0;
  private final ListenerList<IPropertyChangeListener> listeners = new ListenerList<IPropertyChangeListener>();

  public TuiDesignPageToolbar(TuiDesignPage designPage)
  {
    this.designPage = designPage;
  }

  /**
   * Make the toolbar: the selection label, then the toolbar with the grid, sample data and black
   * and white toggles.
   */
  public Control createControl(Composite parent)
  {
    toolbarComposite = new Composite(parent, SWT.NONE);
    toolbarComposite.setLayout(new GridLayout(2, false));
    selectionInformationLabel = new Label(toolbarComposite, SWT.NONE);
    selectionInformationLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    createToolbar();
    createGridToggleButton();
    createSampleDataToggleButton();
    createBWViewToggleButton();
    return toolbarComposite;
  }

  protected ToolBar createBidiToolBar()
  {
    bidiToolBar = new ToolBar(toolbarComposite, SWT.FLAT);
    return bidiToolBar;
  }

  protected ToolBar createToolbar()
  {
    toolbar = new ToolBar(toolbarComposite, SWT.FLAT | SWT.RIGHT);
    toolbar.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
    return toolbar;
  }

  protected ToolItem createGridToggleButton()
  {
    gridToggleButton = createToggle();
    return gridToggleButton;
  }

  protected ToolItem createSampleDataToggleButton()
  {
    sampleDataToggleButton = createToggle();
    return sampleDataToggleButton;
  }

  protected ToolItem createBWViewToggleButton()
  {
    BWViewToggleButton = createToggle();
    return BWViewToggleButton;
  }

  private ToolItem createToggle()
  {
    ToolItem item = new ToolItem(toolbar, SWT.CHECK | SWT.FLAT);
    item.addSelectionListener(this);
    return item;
  }

  /**
   * Show or hide the bidirectional layout bar.
   */
  protected void setBidiToolBarVisible(boolean bVisible)
  {
    if (bidiToolBar != null && !bidiToolBar.isDisposed())
    {
      bidiToolBar.setVisible(bVisible);
      if (bidiToolBar.getLayoutData() instanceof GridData)
        ((GridData)bidiToolBar.getLayoutData()).exclude = !bVisible;
    }
  }

  public void setGridButtonState(boolean bState)
  {
    setToggleState(gridToggleButton, SHOW_GRID, bState);
  }

  public void setSampleDataButtonState(boolean bState)
  {
    setToggleState(sampleDataToggleButton, SHOW_SAMPLE_DATA, bState);
  }

  public void setBWViewButtonState(boolean bState)
  {
    setToggleState(BWViewToggleButton, BW_VIEW, bState);
  }

  private void setToggleState(ToolItem item, String strProperty, boolean bState)
  {
    if (item == null || item.isDisposed() || item.getSelection() == bState)
      return;
    item.setSelection(bState);
    firePropertyChangeEvent(new PropertyChangeEvent(this, strProperty, Boolean.valueOf(!bState), Boolean.valueOf(bState)));
  }

  /**
   * @param dZoom the zoom of the design page, 1.0 for 100 percent
   */
  public void setZoomPercent(double dZoom)
  {
    double dOld = zoomPercent;
    zoomPercent = dZoom <= 0 ? 1.0 : dZoom;
    if (dOld != zoomPercent)
      firePropertyChangeEvent(new PropertyChangeEvent(this, ZOOM_LEVEL, Double.valueOf(dOld), Double.valueOf(zoomPercent)));
  }

  public double getZoomPercent()
  {
    return zoomPercent;
  }

  public void addPropertyChangeListener(IPropertyChangeListener listener)
  {
    listeners.add(listener);
  }

  public void removePropertyChangeListener(IPropertyChangeListener listener)
  {
    listeners.remove(listener);
  }

  protected void firePropertyChangeEvent(PropertyChangeEvent event)
  {
    for (IPropertyChangeListener listener : listeners)
      listener.propertyChange(event);
  }

  /**
   * A toggle was pressed: tell the listeners its new state.
   */
  public void widgetSelected(SelectionEvent e)
  {
    String strProperty = null;
    if (e.getSource() == gridToggleButton)
      strProperty = SHOW_GRID;
    else if (e.getSource() == sampleDataToggleButton)
      strProperty = SHOW_SAMPLE_DATA;
    else if (e.getSource() == BWViewToggleButton)
      strProperty = BW_VIEW;
    if (strProperty != null)
    {
      boolean bState = ((ToolItem)e.getSource()).getSelection();
      firePropertyChangeEvent(new PropertyChangeEvent(this, strProperty, Boolean.valueOf(!bState), Boolean.valueOf(bState)));
    }
  }

  public void widgetDefaultSelected(SelectionEvent e)
  {
  }

  public void dispose()
  {
    if (toolbarComposite != null && !toolbarComposite.isDisposed())
      toolbarComposite.dispose();
  }
}
