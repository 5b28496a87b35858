package com.ibm.etools.iseries.dds.tui.commands;

import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterAbstractField;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterHelpSpecification;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterNamedField;
import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;
import com.ibm.etools.tui.models.ITuiPositionable;
import com.ibm.etools.tui.models.adapters.AbstractTuiAdapter;
import com.ibm.etools.tui.models.events.ITuiChangeSupport;
import com.ibm.etools.tui.ui.TuiUiFunctions;
import com.ibm.etools.tui.ui.commands.PasteCommand;
import com.ibm.etools.tui.ui.editors.TuiGraphicalViewer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * <p>SdCommandPaste handles paste operations for DDS designer.
 *
 */
public class SdCommandPaste extends PasteCommand {

	public static final String copyright =
		"(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	protected ITuiElement _elementParent = null;
	protected ITuiElement _elementChild = null;
	protected List _listChildren = null;
	protected TuiGraphicalViewer _viewer = null;

	/**
	 * The command can execute only when the first child to paste is a field or help specification.
	 */
	public boolean canExecute() {

		// Only the first element is checked, so a list whose later elements are other kinds of
		// element is still accepted.
		if (_listChildren == null) {
			return false;
		} else if (_listChildren.size() == 0) {
			return false;
		} else if (_listChildren.get(0) instanceof SdAdapterAbstractField
			|| _listChildren.get(0) instanceof SdAdapterHelpSpecification) {
			return true;
		}

		return false;
	}

	/**
		 * Within the specified viewer, locate and return the edit part that is associated with
		 * the Adapter specified. If the viewer does not contain the adapter, return null.
		 * @param viewer The parent viewer of the edit part.
		 * @param adapter The model (adapter) associated with the edit part required.
	 * @return EditPart
		 */
	protected EditPart findEditPartFromAdapter(
		TuiGraphicalViewer viewer,
		AbstractTuiAdapter adapter) {

		Map mapRegistry = viewer.getEditPartRegistry();
		Set setKeys = mapRegistry.keySet();

		// Determine if the adapter sent is a designer adapter.
		if (adapter instanceof DesignerAdapter) {
			for (Object objKey : setKeys) {
				// For each key
				if (objKey instanceof DesignerAdapter) {
					DesignerAdapter keyAdapter = (DesignerAdapter) objKey;
					// The match is by model identity, so a registry key that is a different
					// adapter wrapping the same model still matches. The first matching key found
					// is the one returned.
					if (adapter.getModel() == keyAdapter.getModel()) {
						// Compare the adapter's model to this key's model, if they are equal
						// obtain the edit part from the registry using the key.
						return (EditPart) mapRegistry.get(objKey);
					}
				}
			}
		}

		return null;
	}

	public void redo() {

		// A missing parent or an empty child list makes redo do nothing, including no selection
		// change.
		if (_elementParent != null && _listChildren != null && !_listChildren.isEmpty()) {

			ITuiPositionable parent = (ITuiPositionable) _elementParent;
			// A help specification cannot hold the pasted children itself, so they are placed in
			// its parent adapter and measured against that adapter's bounds.
			if (parent instanceof SdAdapterHelpSpecification) {
				parent = (ITuiPositionable) ((SdAdapterHelpSpecification) parent).getParentAdapter();
			}

			Rectangle rectParent = new Rectangle(parent.getColumn(), parent.getRow(), parent.getSize().width, parent.getSize().height);

			boolean bEdgeLeft = false;
			boolean bEdgeRight = false;
			boolean bEdgeTop = false;
			boolean bEdgeBottom = false;

			int iOffsetX = 1;
			int iOffsetY = 1;

			// Check for children located at the edges of the parent.
			// If so, determine an alternative offset to allow the
			// pasted expression to fit in the visible portion of the parent.

			Iterator offsetIterator = _listChildren.iterator();
			// The edge flags only ever turn on, so the offsets after the loop reflect every child.
			// For example, take a parent at column 1 with width 80. A child at column 80 sits at
			// the right edge (80 >= 1 + 80 - 1), which gives an X offset of -1. If another child
			// also touches the left edge, the X offset becomes 0.
			while (offsetIterator.hasNext()) {
				ITuiPositionable child = (ITuiPositionable) offsetIterator.next();

				int iRow = child.getRow();
				int iCol = child.getColumn();

				// The checks use else-if, so a child already counted at the top or left edge is
				// not also tested against the bottom or right edge. In a parent one row high, a
				// child on that row counts as top only.
				if (iRow <= rectParent.y) {
					bEdgeTop = true;
				} else if (iRow >= rectParent.y + rectParent.height - 1) {
					bEdgeBottom = true;
				}

				if (iCol <= rectParent.x) {
					bEdgeLeft = true;
				} else if (iCol >= rectParent.x + rectParent.width - 1) {
					bEdgeRight = true;
				}

				if (bEdgeLeft && bEdgeRight) {
					iOffsetX = 0;
				} else if (bEdgeLeft) {
					iOffsetX = 1;
				} else if (bEdgeRight) {
					iOffsetX = -1;
				}

				if (bEdgeBottom && bEdgeTop) {
					iOffsetY = 0;
				} else if (bEdgeBottom) {
					iOffsetY = -1;
				} else if (bEdgeTop) {
					iOffsetY = 1;
				}
			}

			// Execute the paste command.
			Iterator childIterator = _listChildren.iterator();
			while (childIterator.hasNext()) {
				ITuiElement child = (ITuiElement) childIterator.next();

				// The begin and end compound-change calls bracket the rename, add and move, so
				// each child's changes are grouped together.
				if (child instanceof ITuiChangeSupport) {
					// Action required of model objects
					((ITuiChangeSupport) child).beginCompoundChange();
				}

				// Ensure the new child has a valid, non-duplicate name in the parent container.
				String strName = child.getName();
				// Named-field names of 10 or more characters are cut to their first 9 before the
				// uniqueness check. For example, a 10-character name keeps characters 0 to 8.
				if (child instanceof SdAdapterNamedField && strName != null && strName.length() >= 10) {
					strName = strName.substring(0, 9);
				}
				// A null or empty name skips the uniqueness check but is still passed to setName
				// below.
				if (strName != null && strName.length() > 0) {
					// If there is a duplicate, modify the new name to ensure
					// the new child is added and visible.
					if (!TuiUiFunctions.isUniqueName(strName, (ITuiContainer) parent)) {
						strName = TuiUiFunctions.getUniqueName(strName, (ITuiContainer) parent);
					}
				}
				// The name is settled before the child is added, and the child is shifted only
				// after it has been added to the parent.
				child.setName(strName);

				// Add the new child to the parent.
				((ITuiContainer) parent).addChild(child);

				// Shift the child by the offsets determined above.
				int iRow = ((ITuiPositionable) child).getRow() + iOffsetY;
				int iCol = ((ITuiPositionable) child).getColumn() + iOffsetX;

				((ITuiPositionable) child).setRow(iRow);
				((ITuiPositionable) child).setColumn(iCol);

				if (child instanceof ITuiChangeSupport) {
					// Action required of model objects
					((ITuiChangeSupport) child).endCompoundChange();
				}

			}

			// Only the first pasted child is selected, and it is cast to DesignerAdapter.
			this.selectEditPart((DesignerAdapter) _listChildren.get(0));
		}
	}

	/**
	 * Find and select the edit part associated with the model (adapter) specified.
	 * @param adapter The model (adapter) of the edit part to be selected.
	 */
	protected void selectEditPart(DesignerAdapter adapter) {

		if (_viewer == null) {
			return;
		}

		List<EditPart> editParts = null;

		EditPart editPart = this.findEditPartFromAdapter(_viewer, adapter);
		if (editPart != null && editPart instanceof EditPart) {
			editParts = new ArrayList<EditPart>();
			editParts.add(editPart);
		}

		if (editParts != null) {
			_viewer.flush();

			_viewer.setSelection(new StructuredSelection(editParts));
			_viewer.getControl().setFocus();
		}
	}

	/**
	 * Each setter keeps its own copy of the value for this class and also forwards it to the
	 * superclass.
	 */
	public void setChild(ITuiElement elementChild) {
		_elementChild = elementChild;
		super.setChild(elementChild);
	}

	public void setChildList(List listChildren) {
		_listChildren = listChildren;
		super.setChildList(listChildren);
	}

	public void setParent(ITuiElement elementParent) {
		_elementParent = elementParent;
		super.setParent(elementParent);
	}

	public void setTuiGraphicalViewer(TuiGraphicalViewer viewer) {
		_viewer = viewer;
		super.setTuiGraphicalViewer(viewer);
	}

	/**
	 * Undo is not supported; does nothing.
	 */
	public void undo() {
	}

}
