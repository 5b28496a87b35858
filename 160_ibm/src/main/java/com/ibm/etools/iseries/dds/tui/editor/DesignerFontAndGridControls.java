/*
 * Builds a row of SWT controls for changing the designer's font size and, when asked, the
 * grid-line brightness. The constructor reads both starting values from the TUI preferences, and
 * the composite itself listens to both sliders. A font change is written to the preferences and
 * then sent to the supplied property-change listener. A grid change is only sent, as a gray RGB,
 * so the listener can preview it. setFontSize moves the font slider and its label without raising
 * either event.
 */
package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.iseries.dds.tui.nls.Messages;
import com.ibm.etools.iseries.dds.tui.nls.Tooltips;
import com.ibm.etools.tui.ui.editors.preferences.TuiEditorPreferences;

import java.text.DecimalFormat;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Slider;

/**
 * Font size and grid controls.
 */
public class DesignerFontAndGridControls extends Composite
  implements SelectionListener
{
  public final static String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

  /**
   * The percent suffix makes DecimalFormat multiply by 100, so 0.392 shows as "39%".
   */
  protected DecimalFormat _decimalFormat = new DecimalFormat("####%"); //$NON-NLS-1$
  protected GraphicalViewer _graphicalViewer = null;
  /**
   * Gets the font-size and grid-color events from widgetSelected; when it is null, only the stored
   * font preference changes.
   */
  protected IPropertyChangeListener _propertyChangeListener = null;
  protected Label _labelFontSize = null;
  protected Label _labelPercentGridBrightness = null;
  protected Slider _sliderFont = null;
  protected Slider _sliderGridBrightness = null;
  protected TuiEditorPreferences _preferences = null;

  /**
   * Constructor.
   */
  public DesignerFontAndGridControls(Composite parent,
                                     int style,
                                     TuiEditorPreferences preferences,
                                     GraphicalViewer graphicalViewer,
                                     IPropertyChangeListener propertyChangeListener, 
                                     boolean bGridControls)
  {
    super(parent, style);

    DesignerHelp.setHelp(this, DesignerHelp.REPORT_DESIGN_FONT_SIZE_AND_GRID);

    _preferences = preferences;
    _graphicalViewer = graphicalViewer;
    _propertyChangeListener = propertyChangeListener;

    //
    // Layout should have a separate column for font and grid
    // controls
    //
    GridLayout layout = new GridLayout();
    // Three columns hold the font label, size label and slider. The grid controls add the
    // separator, grid label, brightness slider and percent label, for seven in all.
    layout.numColumns = bGridControls ? 7 : 3;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    this.setLayout(layout);

    Label label = new Label(this, SWT.NONE);
    label.setText(Messages.NL_Font_sizeXcolonX);
    label.setToolTipText(Tooltips.NL_Change_the_font_size); 
    GridData gridData = new GridData();
    gridData.horizontalIndent = 4;
    label.setLayoutData(gridData);

    //
    // Begin font size controls
    //
    int iFontSize = _preferences.getInt("com.ibm.etools.tui.ui.preferences.fontSize"); //$NON-NLS-1$

    _labelFontSize = new Label(this, SWT.NONE);
    // The trailing spaces widen the label at first layout, leaving room for longer sizes set
    // later.
    _labelFontSize.setText(Integer.toString(iFontSize) + "   "); //$NON-NLS-1$
    gridData = new GridData();
    _labelFontSize.setLayoutData(gridData);

    _sliderFont = new Slider(this, SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    _sliderFont.setLayoutData(gridData);
    // SWT caps the selection at maximum minus thumb, so the reachable font sizes run from 8 to 72,
    // stepping by 1, or by 10 per page.
    _sliderFont.setValues(iFontSize,
      /*min*/ 8,
      /*max*/ 73, // Max font size
      /*thumb*/ 1,
      /*increment*/ 1,
      /*page increment*/ 10);
    _sliderFont.setToolTipText(Tooltips.NL_Change_the_font_size); 
    _sliderFont.addSelectionListener(this);

    
    //
    // Begin grid controls
    //
    if (bGridControls)
    {
      label = new Label(this, SWT.SEPARATOR | SWT.VERTICAL);
      label.setText("  "); //$NON-NLS-1$
      gridData = new GridData();
      gridData.heightHint = 20;
      label.setLayoutData(gridData);

      label = new Label(this, SWT.NONE);
      label.setText(Messages.NL_GridXcolonX);
      label.setToolTipText(Tooltips.NL_Grid_line_brightness_and_style); 
      gridData = new GridData();
      label.setLayoutData(gridData);

      _sliderGridBrightness = new Slider(this, SWT.BORDER);
      gridData = new GridData();
      // A fixed width hint keeps this slider from growing, while the font slider takes the spare
      // width.
      gridData.widthHint = 100;
      _sliderGridBrightness.setLayoutData(gridData);
      _sliderGridBrightness.setValues(100,
        /*min*/ 0,
        /*max*/ 255,
        /*thumb*/ 1,
        /*increment*/ 1,
        /*page increment*/ 10);
      _sliderGridBrightness.setToolTipText(Tooltips.NL_Change_the_grid_line_brightness_and_style); 
      _sliderGridBrightness.addSelectionListener(this);

      _labelPercentGridBrightness = new Label(this, SWT.NONE);
      gridData = new GridData();
      _labelPercentGridBrightness.setLayoutData(gridData);
      _labelPercentGridBrightness.setText(_decimalFormat.format(1L));
      _labelPercentGridBrightness.setToolTipText(Tooltips.NL_Current_grid_line_brightness_and_style); 

      // Only the red channel is read, because the grid color is handled as a gray whose red value
      // is the slider position; this replaces the 100 set above.
      RGB rgbGrid = preferences.getRGB("com.ibm.etools.tui.ui.preferences.gridColor"); //$NON-NLS-1$
      _sliderGridBrightness.setSelection(rgbGrid.red);

      StringBuffer strb = new StringBuffer();

      double dPercentage = ((double) rgbGrid.red)/ ((double) 255);

      // Red 100 gives 100/255 ≈ 0.392. Since ceil(39.2) = 40 is under 100, two spaces are added,
      // and since 0.392 is not under 0.1, the label reads "39%" and two spaces. Red 20 gives
      // 0.078, takes both paddings and shows "8%" and four spaces. Red 255 shows "100%" with no
      // padding.
      if (Math.ceil(dPercentage * 100) < 100)
      {
        strb.append("  "); //$NON-NLS-1$
      }

      if (dPercentage < .1)
      {
        strb.append("  "); //$NON-NLS-1$
      }

      _labelPercentGridBrightness.setText(_decimalFormat.format(dPercentage) + strb.toString());
    }
  }

  public void setFontSize(int iFontSize)
  {
    // Each control is checked for null and disposal, so a call after disposal does nothing; the
    // label gets no trailing padding here.
    if (_sliderFont != null && !_sliderFont.isDisposed())
    {
      _sliderFont.setSelection(iFontSize);
    }

    if (_labelFontSize != null && !_labelFontSize.isDisposed())
    {
      _labelFontSize.setText(Integer.toString(iFontSize));
    }
  }

  //
  // SelectionListener
  //

  public void widgetDefaultSelected(SelectionEvent e)
  {
    // A default selection is handled exactly like an ordinary slider move.
    widgetSelected(e);
  }

  public void widgetSelected(SelectionEvent e)
  {
    if (e.getSource() == _sliderFont)
    {
      // The preference is stored before the event fires, so a listener that reads the preferences
      // already sees the new size; the old value is passed as null.
      _preferences.setValue("com.ibm.etools.tui.ui.preferences.fontSize", //$NON-NLS-1$
         new Integer(_sliderFont.getSelection()));

      PropertyChangeEvent event =
        new PropertyChangeEvent(this,
                                "com.ibm.etools.tui.ui.preferences.fontSize", //$NON-NLS-1$
                                null,
                                new Integer(_sliderFont.getSelection()));

      if (_propertyChangeListener != null)
      {
        _propertyChangeListener.propertyChange(event);
      }
    }
    else if (e.getSource() == _sliderGridBrightness)
    {
      double dValue = _sliderGridBrightness.getSelection();
      int iValue = new Double(dValue).intValue();

      // The value goes into all three channels, so 128 gives RGB(128, 128, 128), and the label
      // shows "50%" without the padding the constructor adds.
      RGB rgb = new RGB(iValue, iValue, iValue);
      _labelPercentGridBrightness.setText(_decimalFormat.format(dValue / 255.0));
      
      //
      // Note - this does not set it on the preferences, since
      // the preferences are used by the renderers, and we need
      // to live preview the results
      //
      
      if (_propertyChangeListener != null)
      {
        PropertyChangeEvent event = new PropertyChangeEvent(this, 
          "com.ibm.etools.tui.ui.preferences.gridColor", //$NON-NLS-1$
          null,
          rgb);
        _propertyChangeListener.propertyChange(event);
      }
    }
  }

}
// End Of Class
