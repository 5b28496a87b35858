package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapPartitionElement;
import com.ibm.debug.memorymap.renderer.MemoryMapRenderer;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;
import com.ibm.debug.pdt.internal.common.CommonUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

/**
 * Opens an editor field to modify the value or the description of the selected memory element
 */
public class EditValueAction extends SelectionProviderAction
{
	/**
	 * Stores the current selected element
	 */
	private MemoryMap fSelected;
	/**
	 * Stores the render tool to get the bytes and strings
	 */
	private MemoryMapRenderer fRenderTool;
	/**
	 * The composite for the editor
	 */
	protected Composite 	fComposite;
	/**
	 * The tree view for performing the editing actions
	 */
	protected TreeViewer fTreeViewer;
	/**
	 * The text widget that will perform the editing
	 */
    protected Text 			fEditorText;
    /**
     * The editing widget used to aid in editing cell items
     */
    protected TreeEditor 	fTreeEditor;
    /**
     * The column that is currently being edited
     */
    private int			fColumn;
    /**
     * True if there is a CR event that occurred
     */
    private boolean			crEvent;
    
    /**
     * Constructor for a EditValueAction
     * @param viewer
     * 		The <code>TreeViewer</code>
     * @param renderTool
     * 		The <code>MemoryMapRenderer</code> that will be used for the rendering
     */
	public EditValueAction(TreeViewer viewer, MemoryMapRenderer renderTool) 
	{
		super(viewer, MemoryMapLabels.edit_value_action_menu_item); 
		setToolTipText(MemoryMapLabels.edit_value_action_menu_item);
		fTreeViewer = viewer;
		fRenderTool = renderTool;
		fTreeEditor 		= new TreeEditor(fTreeViewer.getTree());
		setId("com.ibm.debug.memorymap.EditValueAction"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.debug.memorymap.EditValueAction"); //$NON-NLS-1$
	}
	
	/**
	 * Disposes the action
	 */
	@Override
	public void dispose() 
	{
		super.dispose();
	}
	
	/**
	 * Opens the editor field for the selected element in the current edit column
	 * (1 is the value column, 4 is the description column)
	 */
	public void run()
	{
		// An open editor is committed before a new one is opened, while fSelected and fColumn
		// still refer to the previous edit.
		if (fEditorText != null)
			doEditValue();
		// Only the first element of a multi-selection is edited, and it must be a MemoryMap.
		fSelected = (MemoryMap) getStructuredSelection().getFirstElement();
		int textStyles = SWT.LEFT;
		
		//Check whether we should edit this element
		if (fColumn == 4)
		{
			MemoryMap[] elements = new MemoryMap[1];
			elements[0] = fSelected;
			//the element is a ORG out of a partition, or a partition! Don't edit it!
			if (fSelected.isORGParent() || fSelected instanceof MemoryMapPartitionElement || !MemoryMapUtils.canEditGroupsOrDescriptions(elements))
			{
				return;
			}
		}
		
		
		fComposite = createComposite();

		// Create text editor
		if (SWT.getPlatform().equals("win32")) //$NON-NLS-1$
		{
			textStyles |= SWT.BORDER;
		}
		String valueString = "";//$NON-NLS-1$
		Tree tree = fTreeViewer.getTree();
		if (fColumn == 1)
		{
			MemoryByte[] memArray = null;
			try
			{
				memArray = fSelected.getBytes();
			}
			catch (DebugException e)
			{
				//just return, don't edit since we don't know the value
				fComposite.dispose();
				return;
			}
			valueString = fRenderTool.getString(fSelected.getType()+':'+fSelected.getDisplayType(), null, memArray, MemoryMapUtils.getPaddedString());
			// Strip out nonbit characters
			if(fSelected.getType().equals("BIT")) { //$NON-NLS-1$
				int bitOffset = fSelected.getBitOffset();
				// The BIT rendering has one character per bit, so only this field's bits are
				// shown. For example, offset 3 and length 2 on "01101100" gives "01".
				valueString = valueString.substring(bitOffset, bitOffset + fSelected.getLength());
			}
			
		}
		else if (fColumn == 4)
		{
			valueString = fSelected.getDescription();
			// The description column is scrolled into view before the editor is placed on it.
			tree.showColumn(tree.getColumn(4));
		}
		else
		{
			fComposite.dispose();
			return;
		}
			
		// Place the editor in the selected cell of the edited column
		fTreeEditor.horizontalAlignment = SWT.LEFT;
		fTreeEditor.grabHorizontal = true;
		// The editor is attached to the first selected tree item, in the column being edited.
		fTreeEditor.setEditor(fComposite, tree.getSelection()[0], fColumn);
		
		fEditorText = new Text(fComposite, textStyles);
		fEditorText.setLayoutData(new GridData(GridData.FILL_BOTH));
		fEditorText.setText(valueString);
		fEditorText.selectAll();
		fEditorText.setFocus();
		fComposite.layout(true);
		fComposite.setVisible(true);
		fEditorText.addKeyListener(new KeyAdapter()
				{
					public void keyPressed(KeyEvent event)
					{
						// Clean up the editor field
						if (fEditorText.isVisible() && event.character == SWT.CR){
							// The flag is set before committing, so the focus loss caused by
							// disposing the text field does not commit a second time.
							crEvent = true;
							doEditValue();
						}
						if (event.character == SWT.ESC)
						{
							cleanup();
						}
					}
				});
		fEditorText.addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent e) {}

			public void focusLost(FocusEvent e) {
				//the edit was already committed if the Enter key caused the focus loss
				if (!crEvent){
					doEditValue();
				}
				// The flag is reset so that the next focus loss commits normally.
				crEvent = false;
			}
			
		});
		// A new listener is added for each opened editor. It commits a pending edit when the
		// selection moves.
		fTreeViewer.addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				//see above focus lost on events
				if (!crEvent){
					doEditValue();
				}
				// The listener removes itself, so it acts only once for the editor that added it.
				fTreeViewer.removeSelectionChangedListener(this);
				crEvent = false;
			}});
	}
	
	/**
	 * Creates the composite that we want to edit
	 * @return Composite
	 * 		The <code>Composite</code> that was created
	 */
	private Composite createComposite()
	{
		Composite composite = new Composite(fTreeViewer.getTree(), SWT.NONE);
		composite.setBackground(fTreeViewer.getTree().getBackground());
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		return composite;
	}
	
	/**
	 * Cleans up the editor field
	 */
	private void cleanup()
	{
		if (fEditorText != null)
		{
			fEditorText.dispose();
			fEditorText = null;
			fTreeEditor.setEditor(null,null);
			fComposite.setVisible(false);
			fComposite.dispose();
		}
	}
	
	/**
	 * Saves the description of the selected memory element
	 */
	private void saveDescription()
	{
		if (fEditorText != null) //only autoexport the description if it's saved from the editing text box
		{
			String newDesc = fEditorText.getText();
			// The text is read before cleanup(), because cleanup() disposes the widget and clears
			// fEditorText.
			cleanup();
			// Only an actual change is stored and triggers the auto export of the layout.
			if (!newDesc.equals(fSelected.getDescription()))
			{
				fSelected.setDescription(newDesc);
				new AutoExportAction(fSelected.getLayout().getRendering(), new MemoryMapLayout[] {fSelected.getLayout()})
					.run();
			}
		}
		
	}
	
	/**
	 * Edit the value of the selected memory element
	 */
	private void doEditValue()
	{				
		// Value edits need an editable element in column 1. Column 4 commits a description
		// instead.
		if (fSelected.isEditable() && fColumn == 1)
		{	
            	if (fEditorText != null)
            	{
            		byte[] newMapInBytes = null;
            		MemoryMap selectedMap = fSelected;//the map where we'll poke new bytes!
            		MemoryMap changedMap;
            		String newMapString = null;
            		//if it's a BIT, poke to the parent, not me
            		String selectedMapString = fEditorText.getText();//the value of selected map, whether it's a BIT or non BIT
            		String selectedMapType = fSelected.getType();//the type of selected map
            		String currentMapString = null;//the string representation of current map
                    MemoryByte[] currentMapInBytes =null;
                    try
                    {
	                    currentMapInBytes = fSelected.getBytes();
						if (currentMapInBytes != null)
							currentMapString = fRenderTool.getString(selectedMapType+':'+fSelected.getDisplayType(), null, currentMapInBytes, MemoryMapUtils.getPaddedString());
						
					}
                    catch (DebugException e)
                    {
                    	// The current value cannot be read, so the edit is abandoned and the
                    	// editor is closed.
                    	ErrorDialog.openError(CommonUtils.getShell(), MemoryMapMessages.memory_map_error_edit,
                                MemoryMapMessages.MemoryMapLayout_Failed_to_edit_the_selected_field 
                                + fSelected.getName(),
                                    e.getStatus() );
                    	cleanup();
                    	return;
                    }
            		if (selectedMapType.equals("BIT")) //$NON-NLS-1$
            		{
            			// The entered bit string must have exactly as many characters as the field
            			// has bits.
            			if (selectedMapString == null || selectedMapString.length() == 0 || selectedMapString.length() != fSelected.getLength())
            			{//invalid string entered in the text box, delta is item's length must be preserved!
            				Shell shell = CommonUtils.getShell();
                            ErrorDialog.openError(shell, MemoryMapMessages.memory_map_error_edit, null, 
                                new Status(IStatus.ERROR, "com.ibm.debug.memorymap", IStatus.OK, MemoryMapMessages.MemoryMapLayout_Failed_to_edit_the_selected_field  //$NON-NLS-1$
                                + fSelected.getName(), null));
                            cleanup();
            				return;
            			}
            			// Bits are not addressable on their own, so the new bytes are written to
            			// the parent element.
            			selectedMap = (MemoryMap)selectedMap.getParent();
            			//it's a bit, we have to substitute it here to the correct position into the parent
            			int bitOffset = fSelected.getBitOffset();
            			// The new bits are spliced into the current string at the bit offset. For
            			// example, "01101100" with offset 3, length 2 and input "10" gives "011" +
            			// "10" + "100" = "01110100".
            			newMapString = currentMapString.substring(0, bitOffset);
                        newMapString += selectedMapString;
                        newMapString += currentMapString.substring(bitOffset + fSelected.getLength());
            		}
            		else
            		{ //just get the new value as entered by user
            			newMapString = selectedMapString;
            		}
            		// Unchanged values are never written to memory.
            		if (!currentMapString.equals(newMapString)) // Only write when the value has changed
            		{
                    changedMap = selectedMap;
            		try
            		{
            			newMapInBytes = fRenderTool.getBytes(selectedMap, newMapString);
           			}
                    catch (MemoryMapException e)
                    {
                        StringBuffer message = new StringBuffer(MemoryMapMessages.MemoryMapLayout_Failed_to_edit_the_selected_field);
                        message.append(selectedMap.getName());
                        message.append("\n\n"); //$NON-NLS-1$
                        message.append(e.getMessage());
                        Shell shell = CommonUtils.getShell();
                        ErrorDialog.openError(shell, MemoryMapMessages.memory_map_error_edit, null, 
                                 new Status(IStatus.ERROR, "com.ibm.debug.memorymap", IStatus.OK, message.toString(), null)); //$NON-NLS-1$
                        cleanup();
                        return;
                    }
                    // Check if user has entered invalid value that generates to no bytes
					if (newMapInBytes == null || newMapInBytes.length == 0 || newMapInBytes.length > selectedMap.getLength())
            		{
                        Shell shell = CommonUtils.getShell();
                        ErrorDialog.openError(shell, MemoryMapMessages.memory_map_error_edit, null, 
                                new Status(IStatus.ERROR, "com.ibm.debug.memorymap", IStatus.OK, MemoryMapMessages.MemoryMapLayout_Failed_to_edit_the_selected_field  //$NON-NLS-1$
                                + selectedMap.getName(), null));
                        cleanup();
            			return;
            		}
            		// For a BIT field, changedMap is the parent, so the write starts at the
            		// parent's address.
            		changedMap.getLayout().updateMemoryValue(changedMap.getAddress(), newMapInBytes);
            		}
            	}
            	// The editor is closed both after a write and when nothing changed.
            	cleanup();
        }
		else if (fColumn == 4)
		{
			saveDescription();
		}
		else
			cleanup();
	}
	
	/**
	 * Changes column the editor is looking at (value column or description column)
	 * @param column
	 * 		The column to edit
	 */
	public void setEditColumn(int column)
	{
		// Switching columns first commits any open edit under the old column.
		if (fEditorText != null)
		{
			doEditValue();
		}
		fColumn = column;
	}
	
	/**
	 * Returns the current column being edited
	 * @return int
	 * 		The column that is being edited
	 */
	public int getCurrentEditColumn()
	{
		return fColumn;
	}

}
