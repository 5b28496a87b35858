package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.FileLevel;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.dom.dev.HelpAreaType;
import com.ibm.etools.iseries.dds.dom.dev.HelpSpecification;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.HLPARA;
import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;
import com.ibm.etools.tui.models.ITuiMap;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * This is the adapter class for a HelpSpecification element.
 */
public class SdAdapterHelpSpecification extends DesignerAdapter implements IDesignerAdapterCopyable, ITuiMap
{
	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009.";

	protected boolean _bInCompoundChange = false;
	protected Rectangle _rectCompoundChange = new Rectangle();

	public SdAdapterHelpSpecification(final EObject model)
	{
		super(model);

		// Only a detached model (no container yet) gets this listener. On the first SET
		// notification whose notifier belongs to a DDS model, it makes sure the file level has
		// HELP and ALTHELP keywords.
		if (model.eContainer() == null) {
			// Once the detached model is set into a file, make sure the file has HELP and ALTHELP keywords
			model.eAdapters().add(new AdapterImpl()
			{
				public void notifyChanged(Notification notification)
				{
					if (notification.getEventType() == Notification.SET) {
						if (notification.getNotifier() instanceof IDdsElement) {
							IDdsElement element = (IDdsElement) notification.getNotifier();
							// Notifications before the element belongs to a model leave the
							// listener in place. After one pass it removes itself, so the keywords
							// are checked at most once.
							if (element.getModel() != null) {
								FileLevel file = element.getModel().getFileLevel();

								KeywordContainer keys = file.getKeywordContainer();
								Keyword help = keys.findKeyword(KeywordId.HELP_LITERAL);
								if (help == null) {
									keys.createKeyword(KeywordId.HELP_LITERAL, DdsType.DSPF_LITERAL);
								}

								Keyword althelp = keys.findKeyword(KeywordId.ALTHELP_LITERAL);
								if (althelp == null) {
									keys.createKeyword(KeywordId.ALTHELP_LITERAL, DdsType.DSPF_LITERAL);
								}

								((EObject) notification.getNotifier()).eAdapters().remove(this);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * This method signals the start of multiple element change operations.
	 */
	public void beginCompoundChange()
	{
		// While this flag is set, setColumn, setRow and setSize only record into
		// _rectCompoundChange. endCompoundChange applies the recorded values together.
		_bInCompoundChange = true;
		super.beginCompoundChange();
	}

	/**
	 * This method signals the end of multiple element change operations.
	 */
	public void endCompoundChange()
	{
		// Cleared before the setters below run, so they write to the help area instead of
		// recording again.
		_bInCompoundChange = false;

		SdAdapterRecord adapterRecord = (SdAdapterRecord) getParentAdapter();

		// Without a parent record there is no device to clamp against. The recorded values stay in
		// the rectangle, and the superclass end is not called.
		if (adapterRecord == null) {
			return;
		}

		Device device = adapterRecord.getAssemblyManager().getCurrentDevice();

		// Turn the width and height into right and bottom edges:
		_rectCompoundChange.width += _rectCompoundChange.x;
		_rectCompoundChange.height += _rectCompoundChange.y;

		// Clamp the edges to the device bounds:
		_rectCompoundChange.x = Math.min(Math.max(_rectCompoundChange.x, 1), device.getMaximumColumn());
		_rectCompoundChange.y = Math.min(Math.max(_rectCompoundChange.y, 1), device.getMaximumRow());
		// Right and bottom edges are exclusive, hence the +1 limit. On an 80-column device, x 78
		// with width 5 gives edge 83, which clamps to 81, so the width becomes 3.
		_rectCompoundChange.width = Math.min(Math.max(_rectCompoundChange.width, 1), device.getMaximumColumn() + 1);
		_rectCompoundChange.height = Math.min(Math.max(_rectCompoundChange.height, 1), device.getMaximumRow() + 1);

		// Turn the edges back into width and height:
		_rectCompoundChange.width -= _rectCompoundChange.x;
		_rectCompoundChange.height -= _rectCompoundChange.y;

		// The size is read before setColumn and setRow move the left and top edges, because moving
		// them alone changes what getSize derives.
		Dimension dimSize = getSize();
		setColumn(_rectCompoundChange.x);
		setRow(_rectCompoundChange.y);

		// The rectangle is empty when only a move was recorded: width and height start at 0 and
		// end at 0 after clamping. The original size is then kept.
		if (_rectCompoundChange.isEmpty()) {
			setSize(dimSize);
		} else {
			setSize(_rectCompoundChange.getSize());
		}

		// Reset the rectangle:
		_rectCompoundChange.x = 0;
		_rectCompoundChange.y = 0;
		_rectCompoundChange.width = 0;
		_rectCompoundChange.height = 0;

		_bInCompoundChange = false;

		super.endCompoundChange();
	}

	/**
	 * Determines if this adapter applies to the specified model.
	 *
	 * @param type the model to perform the test on.
	 */
	public boolean isAdapterForType(Object type)
	{
		if (type instanceof HelpSpecification) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Returns <code>null</code>; a help specification has no opaque rows.
	 */
	public int[] getOpaqueRows()
	{
		return null;
	}

	/**
	 * Does nothing; the <code>opaqueRows</code> property cannot be set.
	 *
	 * @param value ignored.
	 */
	public void setOpaqueRows(int[] value)
	{
	}

	/**
	 * Retrieves the starting row for newly-added elements in this map, always 0.
	 */
	public int getFirstCreatableRow()
	{
		return 0;
	}

	/**
	 * Does nothing; the <code>firstCreatableRow</code> property cannot be set.
	 *
	 * @param value ignored.
	 */
	public void setFirstCreatableRow(int value)
	{
	}

	/**
	 * Retrieves the ending row for newly-added elements in this map, always 0.
	 */
	public int getLastCreatableRow()
	{
		return 0;
	}

	/**
	 * Does nothing; the <code>lastCreatableRow</code> property cannot be set.
	 *
	 * @param value ignored.
	 */
	public void setLastCreatableRow(int value)
	{
	}

	/**
	 * Gets the rectangle type.
	 * @return true if it is a rectangle
	 */
	public boolean isRectangle()
	{
		HelpSpecification helpSpec = (HelpSpecification) getModel();
		KeywordContainer keywords = helpSpec.getKeywordContainer();
		HLPARA helpArea = (HLPARA) keywords.findKeyword(KeywordId.HLPARA_LITERAL);
		// A help specification without an HLPARA keyword counts as a rectangle. An HLPARA with no
		// type or another type does not.
		if (helpArea != null) {
			HelpAreaType type = helpArea.getType();
			if (type == null || !type.equals(HelpAreaType.RECTANGLE_LITERAL)) {
				return false;
			}
		}
		return true;
	}   

	/**
	 * Returns <code>false</code>; a help specification is never opaque.
	 */
	public boolean isOpaque()
	{
		return false;
	}

	/**
	 * Does nothing; the <code>opaque</code> property cannot be set.
	 *
	 * @param value ignored.
	 */
	public void setOpaque(boolean value)
	{
	}

	/**
	 * Gets the name of this map.
	 */
	public String getName()
	{
		// The name is fixed; setName and canRename keep it from changing.
		return "HLPRCD";
	}

	/**
	 * Does nothing; the name of this map cannot be changed.
	 *
	 * @param name ignored.
	 */
	public void setName(String name)
	{
	}

	/**
	 * Returns <code>false</code>; this map's name cannot be changed.
	 */
	public boolean canRename()
	{
		return false;
	}

	/**
	 * Determines whether an element can legally be renamed to the specified name.
	 *
	 * @param name the proposed name for this map.
	 */
	public boolean isNameValid(String name)
	{
		return false;
	}

	/**
	 * Returns the given element without adding it.
	 *
	 * @param adapter the element to be added.
	 */
	public ITuiElement addChild(ITuiElement adapter)
	{
		return adapter;
	}

	/**
	 * Does nothing; this element has no children.
	 *
	 * @param adapter the child element to be removed.
	 */
	public void removeChild(ITuiElement adapter)
	{
	}

	/**
	 * Returns an empty list; this element has no children.
	 */
	public List getChildren()
	{
		// Collections.EMPTY_LIST is a shared immutable list, so callers cannot add to it.
		return Collections.EMPTY_LIST;
	}

	/**
	 * Determines whether the specified element can legally be added to this element.
	 *
	 * @param adapter the element to potentially be added to this element.
	 */
	public boolean canAddChild(ITuiElement adapter)
	{
		return false;
	}

	/**
	 * Retrieves the column at which this element will be rendered, within its enclosing zone.
	 */
	public int getColumn()
	{
		HelpSpecification helpSpecification = (HelpSpecification) getModel();

		// Without a parent record there is no device, so the help area is shown at column 1.
		if (getParentAdapter() == null) {
			return 1;
		}

		Device device = ((SdAdapterRecord) getParentAdapter()).getAssemblyManager().getCurrentDevice();
		HLPARA helpArea = helpSpecification.getHelpArea(device);

		// A missing or non-rectangular help area is shown at column 1.
		if (helpArea == null || helpArea.getType() != HelpAreaType.RECTANGLE_LITERAL) {
			return 1;
		}

		SdAdapterRecord recordAdapter = (SdAdapterRecord) getParentAdapter();

		// In a window the view column is two right of the stored column, e.g. HLPARA column 5
		// shows at 7. setColumn reverses this.
		if (recordAdapter != null && recordAdapter.isWindow()) {
			return helpArea.getCol() + 2;
		}

		// Otherwise the stored column is absolute and the view column is relative to the record.
		// With the record at column 10, help column 15 shows at 6.
		int iRecordColumn = recordAdapter.getColumn();
		return helpArea.getCol() - iRecordColumn + 1;
	}

	public int getRow()
	{
		HelpSpecification helpSpecification = (HelpSpecification) getModel();

		if (getParentAdapter() == null) {
			return 1;
		}

		Device device = ((SdAdapterRecord) getParentAdapter()).getAssemblyManager().getCurrentDevice();
		HLPARA helpArea = helpSpecification.getHelpArea(device);

		if (helpArea == null || helpArea.getType() != HelpAreaType.RECTANGLE_LITERAL) {
			return 1;
		}

		SdAdapterRecord recordAdapter = (SdAdapterRecord) getParentAdapter();

		// In a window the view row is one below the stored row. setRow reverses this.
		if (recordAdapter != null && recordAdapter.isWindow()) {
			return helpArea.getRow() + 1;
		}

		int iRecordRow = recordAdapter.getRow();
		return helpArea.getRow() - iRecordRow + 1;
	}

	public Dimension getSize()
	{
		HelpSpecification helpSpecification = (HelpSpecification) getModel();

		if (getParentAdapter() == null) {
			return new Dimension(0, 0);
		}

		Device device = ((SdAdapterRecord) getParentAdapter()).getAssemblyManager().getCurrentDevice();
		HLPARA helpArea = helpSpecification.getHelpArea(device);

		if (helpArea == null || helpArea.getType() != HelpAreaType.RECTANGLE_LITERAL) {
			return new Dimension(0, 0);
		}

		// Edges are inclusive: left 5 and right 14 give a width of 10.
		int iW = helpArea.getRightPosition() - helpArea.getLeftPosition() + 1;
		int iH = helpArea.getBottomLine() - helpArea.getTopLine() + 1;

		return new Dimension(iW, iH);
	}

	public void setColumn(int column)
	{
		// During a compound change the value is only recorded.
		if (_bInCompoundChange) {
			_rectCompoundChange.x = column;
			return;
		}

		SdAdapterRecord recordAdapter = (SdAdapterRecord) getParentAdapter();

		if (recordAdapter != null) {
			if (recordAdapter.isWindow()) {
				// This is the inverse of getColumn's +2. View columns below 3 store column 1, so
				// the stored column stays at least 1.
				column = Math.max(1, column - 2);
			}

			else {
				int iRecordColumn = recordAdapter.getColumn();

				// This is the inverse of getColumn: view column 6 in a record at column 10 stores
				// 15.
				column += iRecordColumn - 1;
			}
		}

		HelpSpecification helpSpecification = (HelpSpecification) getModel();
		Device device = ((SdAdapterRecord) getParentAdapter()).getAssemblyManager().getCurrentDevice();
		HLPARA helpArea = helpSpecification.getHelpArea(device);

		// Only the left edge moves. The right edge stays put, so the width changes unless setSize
		// follows.
		if (helpArea != null && helpArea.getType() == HelpAreaType.RECTANGLE_LITERAL) {
			helpArea.setLeftPosition(column);
		}
	}

	public void setRow(int row)
	{
		if (_bInCompoundChange) {
			_rectCompoundChange.y = row;
			return;
		}

		SdAdapterRecord recordAdapter = (SdAdapterRecord) getParentAdapter();

		if (recordAdapter != null) {
			if (recordAdapter.isWindow()) {
				row = Math.max(1, row - 1);
			}

			else {
				int iRecordRow = recordAdapter.getRow();

				row += iRecordRow - 1;
			}
		}

		HelpSpecification helpSpecification = (HelpSpecification) getModel();
		Device device = ((SdAdapterRecord) getParentAdapter()).getAssemblyManager().getCurrentDevice();
		HLPARA helpArea = helpSpecification.getHelpArea(device);

		// Only the top edge moves. The bottom edge stays put, so the height changes unless setSize
		// follows.
		if (helpArea != null && helpArea.getType() == HelpAreaType.RECTANGLE_LITERAL) {
			helpArea.setTopLine(row);
		}
	}

	public void setSize(Dimension size)
	{
		if (_bInCompoundChange) {
			_rectCompoundChange.width = size.width;
			_rectCompoundChange.height = size.height;

			return;
		}

		HelpSpecification helpSpecification = (HelpSpecification) getModel();
		Device device = ((SdAdapterRecord) getParentAdapter()).getAssemblyManager().getCurrentDevice();
		HLPARA helpArea = helpSpecification.getHelpArea(device);

		if (helpArea != null && helpArea.getType() == HelpAreaType.RECTANGLE_LITERAL) {
			// Right and bottom are derived from the current left and top, so set column and row
			// first. Width 10 at left 5 gives right 14.
			helpArea.setRightPosition(helpArea.getLeftPosition() + size.width - 1);
			helpArea.setBottomLine(helpArea.getTopLine() + size.height - 1);
		}
	}

	/**
	 * Determines whether this element can be moved to the specified location.
	 *
	 * @param constraint the new location of this element, as a rectangle.
	 * @param newParent the new parent of this element.
	 */
	public boolean canMove(Rectangle constraint, ITuiContainer newParent)
	{
		return true;
	}

	/**
	 * Determines whether this element can be moved to the specified location.
	 *
	 * @param constraint the new location of this element, as a rectangle.
	 * @param newParent the new parent of this element.
	 * @param movingElements a list of all elements being moved in this operation.
	 */
	public boolean canMove(Rectangle constraint, ITuiContainer newParent, List movingElements)
	{
		return true;
	}

	/**
	 * Returns <code>null</code>; this element has no filterable item identifier.
	 */
	public String getFilterableItemId()
	{
		return null;
	}

	/**
	 * Produces a copy of this adapter with its listeners removed.
	 */
	public DesignerAdapter createCopy()
	{
		SdAdapterHelpSpecification adapterCopy = (SdAdapterHelpSpecification) super.createClone();
		if (adapterCopy == null) {
			return null;
		}

		// The copy keeps none of the listeners it was cloned with.
		if (adapterCopy.listeners != null) {
			while (adapterCopy.listeners.size() > 0) {
				adapterCopy.listeners.remove(0);
			}
		}
		return adapterCopy;
	}
}
