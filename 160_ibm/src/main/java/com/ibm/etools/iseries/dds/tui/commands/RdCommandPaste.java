package com.ibm.etools.iseries.dds.tui.commands;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.adapters.IDesignerAdapterRelocatable;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterAbstractField;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterNamedField;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.design.RdGraphicalViewer;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartField;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartRecord;
import com.ibm.etools.iseries.dds.tui.reports.ReportManager;
import com.ibm.etools.iseries.dds.tui.util.Area;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;
import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;
import com.ibm.etools.tui.models.ITuiPositionable;
import com.ibm.etools.tui.models.adapters.AbstractTuiAdapter;
import com.ibm.etools.tui.models.events.ITuiChangeSupport;
import com.ibm.etools.tui.ui.TuiUiFunctions;
import com.ibm.etools.tui.ui.commands.PasteCommand;
import com.ibm.etools.tui.ui.editors.TuiGraphicalViewer;
import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * RD paste command.
 */
public class RdCommandPaste
	extends PasteCommand
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009.";

	protected ITuiElement _elementParent = null;
	protected ITuiElement _elementChild = null;
	protected List _listChildren = null;
	protected TuiGraphicalViewer _viewer = null;

	/*
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	public boolean canExecute()
	{
		// Only the first child's type is checked. redo casts every child to ITuiPositionable and
		// the first one to DesignerAdapter.
		if (_listChildren == null)
			return false;
		if (_listChildren.size() == 0)
			return false;
		if (!(_listChildren.get(0) instanceof RdAdapterAbstractField))
			return false;
		return true;
	}

	/**
	 * Find the edit part for the corresponding adapter.
	 * @param viewer The graphical viewer.
	 * @param adapter The adapter whose edit part should be returned.
	 * @return The edit part; otherwise, <i>null</i>
	 */
	protected EditPart findEditPartFromAdapter(TuiGraphicalViewer viewer, AbstractTuiAdapter adapter)
	{
		// Get the registry hash map.
		Map<?,?> mapRegistry = viewer.getEditPartRegistry();
		Set<?> setKeys = mapRegistry.keySet();
		Iterator<?> iter;

		// Tests for the desired object.

		if (adapter instanceof DesignerAdapter)
		{
			// Keys are matched by their model object using ==, so any registered adapter over the
			// same model matches. The first match in key order is returned.
			for (iter = setKeys.iterator(); iter.hasNext(); )
			{
				Object objKey = iter.next();
				if (objKey instanceof DesignerAdapter)
				{
					DesignerAdapter adapter1 = (DesignerAdapter)objKey;
					if (adapter.getModel() == adapter1.getModel())
					{
						Object object = mapRegistry.get(objKey);
						return (EditPart)object;
					}
				}
			}
			return null;
		}
		// Adapters that are not DesignerAdapter never match.
		return null;
	}

	/*
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo()
	{
		if (_elementParent == null || _listChildren == null || _listChildren.isEmpty())
			return;

		// The parent is cast unchecked to ITuiPositionable here and to ITuiContainer below, so it
		// must be both.
		ITuiPositionable parent = (ITuiPositionable)_elementParent;
		Rectangle rectParent = new Rectangle(parent.getColumn(), parent.getRow(),
											 parent.getSize().width, parent.getSize().height);
		boolean bEdgeLeft = false;
		boolean bEdgeRight = false;
		boolean bEdgeTop = false;
		boolean bEdgeBottom = false;

		/**
		 * Compute the new offset.
		 */
		int iOffsetX = 1;
		int iOffsetY = 1;
		// The edge flags accumulate over all children and are never reset. Take a parent at column
		// 1 with width 80: a child at column 1 sets left, and a child at column 80 or more sets
		// right. Left alone gives offset 1, right alone gives -1, and both give 0. Rows work the
		// same way, with bottom giving -1 and top giving 1.
		for (Iterator it = _listChildren.iterator(); it.hasNext(); )
		{
			ITuiPositionable child = (ITuiPositionable)it.next();
			int iRow = child.getRow();
			int iCol = child.getColumn();

			// Check positional offsets.
			if (iRow <= rectParent.y)
				bEdgeTop = true;
			else if (iRow >= (rectParent.y + rectParent.height) - 1)
				bEdgeBottom = true;

			if (iCol <= rectParent.x)
				bEdgeLeft = true;
			else if (iCol >= (rectParent.x + rectParent.width) - 1)
				bEdgeRight = true;

			if (bEdgeLeft && bEdgeRight)
				iOffsetX = 0;
			else if (bEdgeLeft)
				iOffsetX = 1;
			else if (bEdgeRight)
				iOffsetX = -1;

			if (bEdgeBottom && bEdgeTop)
				iOffsetY = 0;
			else if (bEdgeBottom)
				iOffsetY = -1;
			else if (bEdgeTop)
				iOffsetY = 1;
		}

		// Apply new location to copied children & add them to parent.
		for (Iterator it = _listChildren.iterator(); it.hasNext(); )
		{
			ITuiElement child = (ITuiElement)it.next();

			if (child instanceof ITuiChangeSupport)
				((ITuiChangeSupport)child).beginCompoundChange();

			String strName = child.getName();
			
			// Named fields keep at most nine characters of their name.
			if(child instanceof RdAdapterNamedField)
			{
				// Names of 10 or more characters keep their first 9, so CUSTOMERNO becomes
				// CUSTOMERN. A 9-character name is kept whole.
				if(strName != null && strName.length() >= 10) strName = strName.substring(0,9);
			}
			
			// Null or empty names skip the uniqueness check and are set unchanged.
			if (strName != null && strName.length() > 0)
			{
				// Uniqueness is checked before addChild, so it is tested against the parent's
				// existing children.
				if (!TuiUiFunctions.isUniqueName(strName, (ITuiContainer)parent))
					strName = TuiUiFunctions.getUniqueName(strName, (ITuiContainer)parent);
			}
			child.setName(strName);
			((ITuiContainer)parent).addChild(child);

			// Set new parent positional offsets.
			int iRow = ((ITuiPositionable)child).getRow() + iOffsetY;
			int iCol = ((ITuiPositionable)child).getColumn() + iOffsetX;

			// Now make sure the field is located in the correct position on the parent
			if (child instanceof RdAdapterAbstractField)
			{
				// Center the field near the top of the record's content area.
				RdAdapterAbstractField adapterField = (RdAdapterAbstractField)child;
				// The parent adapter is read after addChild. The cast assumes a field's parent is
				// a record.
				RdAdapterRecord adapterRecord = (RdAdapterRecord)adapterField.getParentAdapter();
				Area area = adapterRecord.getContentArea();
				Rectangle rectRecord = area.getBoundingRectangle();

				// This centers the field in the content area. With x 1, width 132 and display
				// length 10, the column is 1 + 66 - 5 = 62. The row is one below the area's top
				// when that row is still before iEndRow.
				iCol = rectRecord.x + (rectRecord.width / 2);
				int iLength = adapterField.getDisplayLength();
				iCol -= (iLength / 2);
				iRow = rectRecord.y;
				if (iRow + 1 < area.iEndRow)
					iRow++;

				// Place the field relative to the current selection, if any.
				if (_viewer != null)
				{
					ISelection selection = _viewer.getSelection();
					if (selection instanceof StructuredSelection)
					{
						Object selectedElement = ((StructuredSelection)selection).getFirstElement();
						if (selectedElement instanceof RdEditPartField)
						{
							RdEditPartField fieldEditPart = (RdEditPartField)selectedElement;
							RdAdapterAbstractField fieldAdapter = (RdAdapterAbstractField)fieldEditPart.getModel();
							// With a field selected, the paste goes at that field's position
							// shifted by the edge offset.
							iRow = fieldAdapter.getRow() + iOffsetY;
							iCol = fieldAdapter.getColumn() + iOffsetX;
						}
						else if (selectedElement instanceof RdEditPartRecord &&
								 _viewer instanceof RdGraphicalViewer)
						{
							ITuiLayoutMapper mapper = ((RdEditPartRecord)selectedElement).getTuiLayoutMapper();
							Rectangle rectEditPart = ((RdEditPartRecord)selectedElement).getContentBounds();
							Rectangle rectViewport = ((RdGraphicalViewer)_viewer).getVisibleArea();
							// Both rectangles are converted to TUI coordinates before they are
							// compared.
							rectEditPart = mapper.convertToTuiRectangle(rectEditPart);
							rectViewport = mapper.convertToTuiRectangle(rectViewport);

							// The later of the record's top and the viewport's top is used, which
							// is the record's first visible row. The column centers the field in
							// the viewport.
							if (rectViewport.y < rectEditPart.y)
								iRow = rectEditPart.y;
							else
								iRow = rectViewport.y;

							if (iRow + 1 < area.iEndRow)
								iRow++;
							iCol = rectViewport.x + (rectViewport.width / 2);
							iCol -= (adapterField.getDisplayLength() / 2);
						}
					}
				}

				// Reset the printed bounds so printed report reflects actual location.
				adapterField.setPrintedBounds(new Rectangle(0, 0, 0, 0));

				// Get to the positionable.
				DdsStatement field = (DdsStatement)adapterField.getModel();
				IPositionableField positionable = (IPositionableField)field;

				// If record is not relative based, then we are positioning things
				//   absolutely so we need to remove relative location keywords.
				if (!adapterRecord.isRelativeRecord())
				{
					IPosition position = null;
					// Position entries are removed one at a time until getPosition returns null.
					do
					{
						position = positionable.getPosition();
						if (position != null)
							positionable.removePosition(position);
					} while (position != null);
				}

				// Remove the skip and space keywords from the field.
				KeywordUtil.removeKeyword(field, KeywordId.SKIPA_LITERAL);
				KeywordUtil.removeKeyword(field, KeywordId.SKIPB_LITERAL);
				KeywordUtil.removeKeyword(field, KeywordId.SPACEA_LITERAL);
				KeywordUtil.removeKeyword(field, KeywordId.SPACEB_LITERAL);

				// OK, now assign it explicit coordinates to indicate its absolute placement.
				((IDesignerAdapterRelocatable)child).setLocation(iCol, iRow);

				// Notify the record's assembly manager of the added field.
				ReportManager parentAssemblyMgr = (ReportManager)adapterRecord.getAssemblyManager();
				// The record's assembly manager is cast unchecked to ReportManager.
				parentAssemblyMgr.childAddedToRecord(adapterRecord, (RdAdapterAbstractField)child);
			}
			else
			{
				((ITuiPositionable)child).setRow(iRow);
				((ITuiPositionable)child).setColumn(iCol);
			}

			// Each child's compound change is closed in the same pass. An exception before this
			// line leaves it open.
			if (child instanceof ITuiChangeSupport)
				((ITuiChangeSupport)child).endCompoundChange();
		}

		// Only the first pasted child gets selected.
		selectEditPart((DesignerAdapter)_listChildren.get(0));
	}

	/**
	 * Attempts to set the selection.
	 * @param adapter The DDS adapter that is to be selected.
	 */
	protected void selectEditPart(DesignerAdapter adapter)
	{
		if (_viewer == null)
			return;

		List<EditPart> editParts = null;
		EditPart editPart = findEditPartFromAdapter(_viewer, adapter);
		if (editPart != null && editPart instanceof EditPart)
		{
			editParts = new ArrayList<EditPart>();
			editParts.add(editPart);
		}

		// If found, select the edit parts.
		if (editParts != null)
		{
			_viewer.flush();
			_viewer.setSelection(new StructuredSelection(editParts));
			_viewer.getControl().setFocus();
		}
	}

	public void setChild(ITuiElement elementChild)
	{
		_elementChild = elementChild;
		super.setChild(elementChild);
	}

	public void setChildList(List listChildren)
	{
		// The list is stored as given, not copied, so later changes by the caller show up in redo.
		_listChildren = listChildren;
		super.setChildList(listChildren);
	}

	public void setParent(ITuiElement elementParent)
	{
		_elementParent = elementParent;
		super.setParent(elementParent);
	}

	/*
	 * @see com.ibm.etools.tui.ui.commands.PasteCommand#setTuiGraphicalViewer(com.ibm.etools.tui.ui.editors.TuiGraphicalViewer)
	 */
	public void setTuiGraphicalViewer(TuiGraphicalViewer viewer)
	{
		_viewer = viewer;
		super.setTuiGraphicalViewer(viewer);
	}

	/*
	 * Does nothing.
	 */
	public void undo()
	{
	}
}
