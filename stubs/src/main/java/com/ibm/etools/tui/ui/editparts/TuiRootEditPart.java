// Stand-in for the text user interface designer framework: the root edit part of a design page; holds the
// character-to-pixel mapper, the editor and the grid layer.
package com.ibm.etools.tui.ui.editparts;

import com.ibm.etools.tui.ui.editors.ITuiEditor;
import com.ibm.etools.tui.ui.editparts.figures.TuiGridLayer;
import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;
import com.ibm.etools.tui.ui.layout.TuiGridLayoutMapper;

import org.eclipse.draw2d.LayeredPane;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.FreeformGraphicalRootEditPart;

public class TuiRootEditPart extends FreeformGraphicalRootEditPart
{
  protected ITuiEditor _editor;

  protected ITuiLayoutMapper _mapper;

  protected TuiGridLayer _gridLayer;

  protected boolean _bidi;

  public TuiRootEditPart(ITuiEditor editor, ITuiLayoutMapper mapper)
  {
    _editor = editor;
    _mapper = mapper;
  }

  public ITuiEditor getTuiEditor()
  {
    return _editor;
  }

  /**
   * @return the mapper; a grid of 8 by 16 pixels a cell when none was given
   */
  public ITuiLayoutMapper getTuiLayoutMapper()
  {
    if (_mapper == null)
      _mapper = new TuiGridLayoutMapper(8, 16);
    return _mapper;
  }

  public void setTuiLayoutMapper(ITuiLayoutMapper mapper)
  {
    _mapper = mapper;
  }

  /**
   * @return the grid layer; null until the grid was first shown or hidden
   */
  public TuiGridLayer getGridLayer()
  {
    return _gridLayer;
  }

  public void setShowGrid(boolean show)
  {
    if (_gridLayer == null)
    {
      _gridLayer = new TuiGridLayer(getTuiLayoutMapper());
      _gridLayer.setBidi(_bidi);
      LayeredPane layers = (LayeredPane)getLayer(LayerConstants.PRINTABLE_LAYERS);
      if (layers != null)
        layers.add(_gridLayer, LayerConstants.GRID_LAYER, 0);
    }
    _gridLayer.setShowGrid(show);
  }

  public boolean isBidi()
  {
    return _bidi;
  }

  public void setBidi(boolean bidi)
  {
    _bidi = bidi;
  }

  public void updateGridBidi()
  {
    if (_gridLayer != null)
      _gridLayer.setBidi(_bidi);
  }
}
