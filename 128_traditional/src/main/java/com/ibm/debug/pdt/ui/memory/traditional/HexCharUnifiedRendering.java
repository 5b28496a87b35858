/*
 * Builds a memory-view rendering that stacks a memory grid (created as an EBCDICRendering) above a
 * go-to-address pane in a vertical sash form, keeping the pane collapsed at zero weight until the
 * popup go-to action opens it. createControl wires the pane's OK and Cancel buttons and its Enter
 * key to move the grid, reads the text mode from the plugin preference store, and registers a menu
 * listener that adds the text-mode, go-to, print and display-mode items when the menu is about to
 * show. printMemory walks the selection or the visible viewport row by row, formatting each line
 * through getMemoryRowContents as an address, radix cells and text cells. activated and
 * deactivated pair up through the shared fContextActivation handle to turn a workbench context on
 * and off.
 */
package com.ibm.debug.pdt.ui.memory.traditional;

import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.ui.memory.internal.traditional.EBCDICRendering;
import com.ibm.debug.pdt.ui.memory.internal.traditional.IBMTraditionalLabels;

import java.math.BigInteger;

import org.eclipse.cdt.debug.ui.memory.traditional.IMemorySelection;
import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalMemoryByte;
import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRendering;
import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRenderingMessages;
import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRenderingPlugin;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.views.memory.renderings.GoToAddressComposite;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

public class HexCharUnifiedRendering extends TraditionalRendering
{
	/**
	 * Preference key read in createControl; a stored 0 falls back to text mode 100, the same mode
	 * the EBCDIC menu item sets and checks against.
	 */
	public static final String PREFTEXTMODE = "textMode"; //$NON-NLS-1$

	/**
	 * Two spaces separating the address, the radix cells and the text cells in each printed row.
	 */
	static final String PANE_SPACING= "  "; //$NON-NLS-1$

	/**
	 * One weight for each child of the sash form (the rendering and the go-to address pane); a 0
	 * weight hides that child, and 9:1 gives the go-to pane a tenth of the height.
	 */
	private static int[] INVISIBLE_SASHFORM_WEIGHT = new int[] { 10, 0 };
	/**
	 * Set by the go-to address action; Cancel sets the invisible weights again.
	 */
	private static int[] VISIBLE_SASHFORM_WEIGHT   = new int[] { 9, 1 };

	/**
	 * Printer offsets for the left edge of every line and the top of the first line on each page
	 * in printMemory.
	 */
	private static int PRINTER_X_MARGIN = 10;
	private static int PRINTER_Y_MARGIN = 10;

	/**
	 * Assigned at menu time to the reset-base-address item, which is found by its localized text,
	 * so the go-to and print actions can be placed relative to it.
	 */
	private static final String RESET_BASE_ADDR_ID = "com.ibm.reset.base.address.action.id";
	private static final String CONTEXT_ID_UNIFIED_RENDERING = "com.ibm.debug.pdt.ui.memory.unified.rendering";
	/**
	 * Items with these IDs are removed from the inherited popup menu each time it is about to
	 * show.
	 */
	private static final String MONITOR_MEMORY_ACTION_ID = "com.ibm.debug.pdt.ui.actions.mapstorage.menu";
	private static final String CHANGE_REPRESENTATION_ACTION_ID = "com.ibm.debug.pdt.ui.actions.ChangeRepresentation.menu";
	private static final String CHANGE_INDEX_RANGE_ACTION_ID = "com.ibm.debug.pdt.ui.actions.ChangeIndexRangeDelegate";

    /**
     * Handle returned by activateContext in activated and needed by deactivated to turn the
     * context off; while null, deactivated does nothing.
     */
    private IContextActivation fContextActivation;

	public HexCharUnifiedRendering(String id)
	{
		super(id);
	}

	// sashform holding the rendering and the goto address composite
	SashForm fThisPage;

	protected GoToAddressComposite fGoToAddressComposite;
	protected Control fGoToAddressControl;

	/**
	 * fRendering must exist before the listeners, preferences and menus that use it are set up;
	 * the sash form is returned so that both children are laid out together.
	 */
	public Control createControl(Composite parent)
	{
		allocateColors();

		fThisPage = new SashForm(parent, SWT.VERTICAL);
		// The grid is the sash form's first child and the go-to pane its second, matching the
		// order of the entries in both weight arrays.
		fRendering = new EBCDICRendering(fThisPage, this);

		// create the new composite
		fGoToAddressComposite = new GoToAddressComposite();
		fGoToAddressControl = fGoToAddressComposite.createControl(fThisPage);
		// Visible as a widget, but the zero weight set below keeps it collapsed until the go-to
		// action runs.
		fGoToAddressControl.setVisible(true);

		// add the listener for the "OK" button
		Button okButton = fGoToAddressComposite.getButton(Window.OK);
		if(okButton != null)
		{
			okButton.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					BigInteger baseAddress = getRendering().getBigBaseAddress();

					BigInteger selectedAddress = getRendering().getCaretAddress();
					// Base and caret addresses are both handed to the pane, which turns the typed
					// expression into the target address.
					BigInteger goToAddress = fGoToAddressComposite.getGoToAddress(baseAddress,selectedAddress);

					getRendering().gotoAddress(goToAddress);
				}
			});
		}

		// add the listener for the "Cancel" button
		final Button cancelButton = fGoToAddressComposite.getButton(Window.CANCEL);
		if(cancelButton != null)
		{
			cancelButton.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					// Cancel only collapses the pane; the typed text and the grid position are
					// left as they are.
					fThisPage.setWeights(INVISIBLE_SASHFORM_WEIGHT);
				}
			});
		}

		// add the listener to the expression field
		Text expressionField = fGoToAddressComposite.getExpressionWidget();
		// widgetDefaultSelected fires when Enter is pressed in the text field, so Enter does the
		// same as OK.
		expressionField.addSelectionListener(new SelectionAdapter()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{
				BigInteger baseAddress = getRendering().getBigBaseAddress();
				BigInteger selectedAddress = getRendering().getCaretAddress();
				BigInteger goToAddress = fGoToAddressComposite.getGoToAddress(baseAddress,selectedAddress);
				getRendering().gotoAddress(goToAddress);
			}
		});

		// set the default weights
		fThisPage.setWeights(INVISIBLE_SASHFORM_WEIGHT);

		IPreferenceStore prefStore = TraditionalRenderingPlugin.getDefault().getPreferenceStore();
		int textMode = prefStore.getInt(PREFTEXTMODE);
		// IPreferenceStore.getInt returns 0 when the key has no value, so an unset preference
		// selects mode 100.
		if (textMode == 0)
			textMode = 100;

		applyPreferences();

		fRendering.setTextMode(textMode);

		createMenus();

		// add menu listener to add the EBCDIC, go to address, print and display mode options
		getPopupMenuManager().addMenuListener( new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager manager)
			{
				//get localized text for custom menu item
				String findText = TraditionalRenderingMessages.getString("TraditionalRendering.TEXT");
				String resetBaseAddrName = TraditionalRenderingMessages.getString("TraditionalRendering.RESET_TO_BASE_ADDRESS");

				MenuManager textMenuManager = null;

				// remove some menu items
				for (IContributionItem item : manager.getItems()) {
					// getItems returns an array, so removing items inside this loop does not
					// disturb the iteration; items without an ID are kept.
					if (item != null && item.getId() != null &&
							(item.getId().equals(MONITOR_MEMORY_ACTION_ID) ||
							 item.getId().equals(CHANGE_REPRESENTATION_ACTION_ID) ||
							 item.getId().equals(CHANGE_INDEX_RANGE_ACTION_ID))) {
						manager.remove(item);
					}

					// The text submenu is identified by comparing its label with the localized
					// TraditionalRendering.TEXT string, not by an ID.
					if (item instanceof MenuManager) {
						if (((MenuManager)item).getMenuText().equals(findText)) {
							textMenuManager = (MenuManager)item;
						}
					}
					else if (item instanceof ActionContributionItem
							&& ((ActionContributionItem)item).getAction() != null
							&& resetBaseAddrName.equals(((ActionContributionItem)item).getAction().getText())) {
						//set ID of custom menu item so it can be repositioned below
						((ActionContributionItem)item).setId(RESET_BASE_ADDR_ID);
					}
				}

				// create new menu item to switch the text mode to EBCDIC
				final Action newAction = new Action( IBMTraditionalLabels.EBCDICRendering_name, IAction.AS_CHECK_BOX )
				{
					public void run()
					{
						fRendering.setTextMode(100);
					}
				};

				// Checked only while the grid is in mode 100, so the box mirrors the current text
				// mode.
				newAction.setChecked( fRendering.getTextMode() ==100 );

				textMenuManager.add(newAction);

				final Action gotoAddressAction = new Action( IBMTraditionalLabels.GoToAddressAction_name)
				{
					public void run()
					{
						// asyncExec defers opening the pane until after the menu action has
						// returned on the UI thread.
						Display.getDefault().asyncExec(new Runnable()
						{
							public void run()
							{
								// open the go to address composite
								fThisPage.setWeights(VISIBLE_SASHFORM_WEIGHT);

								// get the start address from the selection
								IMemorySelection selection = fRendering.getSelection();

								BigInteger startAddress = selection.getStart();
								BigInteger endAddress = selection.getEnd();

								int byteToRequest = 0;
								// With no selection end, one column's worth of bytes is requested,
								// starting at the selection's low start.
								if(endAddress == null)
								{
									startAddress = selection.getStartLow();
									byteToRequest = fRendering.getBytesPerColumn();
								}
								else
								{
									// compute how many bytes will be requested
									BigInteger bytesSelected = endAddress.subtract(startAddress);

									// For example, a selection from 0x1000 to 0x1008 requests 8
									// bytes.
									byteToRequest = bytesSelected.intValue();
								}

								// get the memory for the start address
								TraditionalMemoryByte[] tmbs = null;

								try
								{
									// A DebugException is ignored, leaving tmbs null, so the
									// expression field is cleared below.
									if(startAddress != null)
									{
										tmbs = fRendering.getBytes(startAddress, byteToRequest);
									}
								}
								catch(DebugException e){
								}

								// Nothing was read: the field is blanked and given focus so an
								// address can be typed.
								if(tmbs == null || tmbs.length == 0)
								{
									// set the expression to the empty string
									fGoToAddressComposite.getExpressionWidget().setText(""); //$NON-NLS-1$

									// set the focus
									fGoToAddressComposite.getExpressionWidget().setFocus();
								}
								else
								{
									// get the current memory reprensentation
									int radix = fRendering.getRadix();
									// get the endianess for this memory rendering
									boolean isLittleEndian = fRendering.isTargetLittleEndian();
									// convert to a string
									String thisColumnContents = fRendering.getRadixText(tmbs, radix, isLittleEndian);

									// set the expression to what is formatted in the rendering
									fGoToAddressComposite.getExpressionWidget().setText(thisColumnContents);

									// set the focus
									fGoToAddressComposite.getExpressionWidget().setFocus();
								}
							}
						});
					}
				};

				// add the custom actions
				Action changeToAddressModeAction = new Action(IBMTraditionalLabels.DisplayMode_Hex_Name, IAction.AS_CHECK_BOX )
				{
					public void run()
					{
						// Mode 0 is paired with the DisplayMode_Hex_Name label and mode 1 with
						// DisplayMode_Offset_Name; each checkbox is checked when its mode is the
						// current one.
						getRendering().setDisplayMode(0);
					}
				};

				changeToAddressModeAction.setChecked(getRendering().getDisplayMode() == 0);

				Action changeToOffsetModeAction = new Action(IBMTraditionalLabels.DisplayMode_Offset_Name, IAction.AS_CHECK_BOX )
				{
					public void run()
					{
						getRendering().setDisplayMode(1);
					}
				};

				changeToOffsetModeAction.setChecked(getRendering().getDisplayMode() == 1);

				// add print action
				Action printAction = new Action(IBMTraditionalLabels.PrintActionName)
				{
					public void run()
					{
						Display.getDefault().asyncExec(new Runnable()
						{
							public void run()
							{
								printMemory();
							}
						});
					}
				};

				// add the go to address action
				manager.insertAfter(RESET_BASE_ADDR_ID,  gotoAddressAction);
				manager.insertBefore(RESET_BASE_ADDR_ID, printAction);

				MenuManager subMenuParent = new MenuManager(IBMTraditionalLabels.DisplayModeAction_name);
				subMenuParent.add(changeToAddressModeAction);
				subMenuParent.add(changeToOffsetModeAction);

				manager.add(subMenuParent);
			}
		});

		this.getRendering().configureToolTipForPane();

		return fThisPage;
	}

	EBCDICRendering getRendering()
	{
		return (EBCDICRendering)fRendering;
	}

	/**
	 * Prints the selected range when the selection has an end, otherwise the viewport; returns
	 * early when the viewport bounds are null or the print dialog is cancelled.
	 */
	void printMemory()
	{
		// without a selection end, print the visible viewport
		BigInteger startAddress = fRendering.getSelection().getStart();
		BigInteger endAddress = fRendering.getSelection().getEnd();

		if(endAddress == null)
		{
			startAddress = fRendering.getViewportStartAddress();
			endAddress = fRendering.getViewportEndAddress();

			if(startAddress == null || endAddress == null)
				return;
		}

		PrintDialog printDialog = new PrintDialog(PICLUtils.getShell());
		PrinterData printerData = printDialog.open();

		if(printerData == null)
			return;

		Printer printer = new Printer(printerData);
		GC printerGC = new GC(printer);

		int bytesPerColumn = fRendering.getBytesPerColumn();
		int columnCount = fRendering.getColumnCount();
		// For example, 4 bytes per column and 4 columns give 16 bytes per row.
		int bytesPerRow = (bytesPerColumn * columnCount);

		BigInteger bytesSelected = endAddress.subtract(startAddress);
        // Rounded up below: 40 bytes at 16 per row divides to 2 rows, and since 32 is less than 40
        // a third row is added.
        int rowsSelected = bytesSelected.divide(BigInteger.valueOf(bytesPerRow)).intValue();

		if((rowsSelected * bytesPerRow < bytesSelected.intValue()))
			rowsSelected += 1;

		int lineInPage = 0;
		int hightSoFar = PRINTER_Y_MARGIN;

		printer.startJob(getLabel());
		printer.startPage();

		for(int i = 0; i < rowsSelected; i++)
		{
			BigInteger rowStartAddress = startAddress.add(BigInteger.valueOf(i * bytesPerRow));
			String thisRowContents = getMemoryRowContents(rowStartAddress);
			// An unreadable row prints as a single space, so it still takes up one line.
			if(thisRowContents == null)
				thisRowContents = " ";

			// check if we need to start a new page
			if(hightSoFar >= printer.getClientArea().height)
			{
				printer.endPage();
				printer.startPage();
				lineInPage = 0;
				hightSoFar = PRINTER_Y_MARGIN;
			}

			// draw the row dependent on the hight so far
			hightSoFar = PRINTER_Y_MARGIN + (lineInPage * printerGC.getFontMetrics().getHeight());
            printerGC.drawString(thisRowContents, PRINTER_X_MARGIN, hightSoFar);

			lineInPage += 1;
			// Top of the next line, used by the page-break check on the next iteration.
			hightSoFar = PRINTER_Y_MARGIN + (lineInPage * printerGC.getFontMetrics().getHeight());
		}

		printer.endPage();
		printer.endJob();

		// cleanup
		printerGC.dispose();
		printer.dispose();
	}

	/**
	 * Builds one printed line: the row address, then columnCount cells in the grid's radix, then
	 * the same cells as text; a failed read anywhere in the row returns null.
	 */
	String getMemoryRowContents(BigInteger rowStartAdddress)
	{
		int radix = fRendering.getRadix();
		boolean isLittleEndian = fRendering.isTargetLittleEndian();
		int textMode = fRendering.getTextMode();
		int bytesPerColumn = fRendering.getBytesPerColumn();
		int columnCount = fRendering.getColumnCount();

		StringBuffer memoryContents = new StringBuffer();

		try
		{
			String rowStartingAddressString = fRendering.getAddressString(rowStartAdddress);
			memoryContents.append(rowStartingAddressString);
			memoryContents.append(PANE_SPACING);

			for (int j= 0; j < columnCount; j++)
			{
				// Compute the column offset
				long columnOffset = (bytesPerColumn * j);
				// Compute the start address for this cell
				BigInteger cellAddress = rowStartAdddress.add(BigInteger.valueOf(columnOffset));
				// Obtain the bytes in the column
				TraditionalMemoryByte[] bytes= fRendering.getBytes(cellAddress, bytesPerColumn);
				// Format the cell
				String thisColumnContents = fRendering.getRadixText(bytes, radix, isLittleEndian);
				memoryContents.append(thisColumnContents);
			}

			memoryContents.append(PANE_SPACING);

			// The second pass reads the same cells again and formats them with the current text
			// mode instead of the radix.
			for (int j= 0; j < columnCount; j++)
			{
				// Compute the column offset
				long columnOffset = (bytesPerColumn * j);
				// Compute the start address for this cell
				BigInteger cellAddress = rowStartAdddress.add(BigInteger.valueOf(columnOffset));
				// Obtain the bytes in the column
				TraditionalMemoryByte[] bytes= fRendering.getBytes(cellAddress, bytesPerColumn);
				// Format the cell
				String thisColumnContents = fRendering.formatText(bytes, isLittleEndian,textMode);
				memoryContents.append(thisColumnContents);
			}
		}
		catch (DebugException e)
		{
			// memory may not be readable
			return null;
		}

		return memoryContents.toString();
	}

	/*
	 * @see TraditionalRendering#firePropertyChangedEvent(PropertyChangeEvent)
	 */
	@Override
	public void firePropertyChangedEvent(PropertyChangeEvent event)
	{
		super.firePropertyChangedEvent(event);
	}

	public int getRowCount()
	{
		// Also returns 0 before createControl, while fRendering is still null, since instanceof is
		// false for null.
		if(!( fRendering instanceof EBCDICRendering)) return 0;
		return ((EBCDICRendering) fRendering).getRowCount();
	}

	public int getBytesPerLine()
	{
		// The same row width that printMemory uses to step from row to row.
		return fRendering.getBytesPerColumn() * fRendering.getColumnCount();
	}

	@Override
    public void activated()
	{
		super.activated();

		IWorkbench workbench = PlatformUI.getWorkbench();
		IContextService contextService = workbench.getAdapter(IContextService.class);
		// Without a context service nothing is activated and fContextActivation is left unchanged.
		if (contextService == null)
			return;

		// Turns on the rendering's own context while the rendering is active; deactivated turns it
		// off again with the stored handle.
		fContextActivation = contextService.activateContext(CONTEXT_ID_UNIFIED_RENDERING);
	}

	@Override
    public void deactivated()
	{
		super.deactivated();

		// Skips deactivation when no activation was ever recorded.
		if (fContextActivation == null)
		{
			return;
		}

		IWorkbench workbench = PlatformUI.getWorkbench();
		IContextService contextService = workbench.getAdapter(IContextService.class);
		if (contextService == null)
			return;

		contextService.deactivateContext(fContextActivation);
	}

}
