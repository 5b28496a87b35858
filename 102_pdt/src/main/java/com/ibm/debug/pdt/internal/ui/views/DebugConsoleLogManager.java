package com.ibm.debug.pdt.internal.ui.views;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.DebugConsoleUtils;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.ListIterator;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * The viewer always shows one blank row after the commands, so index getSize() is the blank entry
 * row and a valid current index runs from 0 to getSize() inclusive.
 */
public class DebugConsoleLogManager
{
	// Startup commands and the current command log
	private boolean fStartupCommandsAreSet = false;
	private ArrayList<String> fStartupCommands;
	private ArrayList<String> fCurrentCommands;
	private int fCurrentCommandIndex;
	// For drag and drop reordering in the command log
	private static final int NOT_DRAGGING = -1;
	private static final int BUTTON_DOWN = 0;
	private static final int DRAGGING = 1;
	private int fDraggingState = NOT_DRAGGING;
	private int fDraggingOldIndex = -1;
	private int fPickedUpIndex = -1;
	// Listeners on the command log viewer
	MySelectionListener fSelectionListener;
	MyMouseAdapter fMouseListener;
	MyMouseMoveListener fMouseMoveListener;
	MyKeyListener fKeyListener;
	// The widgets that make up the controls
	private List fCommandLogViewer;
	private Combo fCommandField;
	private DebugConsoleView fDebugConsoleView;
	// determines if the listeners are added
	private boolean fEventListenersAdded = false;
	public DebugConsoleLogManager(List commandLogViewer, DebugConsoleView debugConsoleView)
	{
		// initialize the widgets that create all the controls
		fCommandLogViewer = commandLogViewer;
		fCommandField = debugConsoleView.fCommandField;
		fDebugConsoleView = debugConsoleView;
		// create Arraylists
		fStartupCommands = new ArrayList<>();
		fCurrentCommands = new ArrayList<>();
		// listeners			
		fSelectionListener = new MySelectionListener();
		fMouseListener = new MyMouseAdapter();
		fMouseMoveListener = new MyMouseMoveListener();
		fKeyListener = new MyKeyListener();
	}
	/**
	 * Removes the listeners
	 */
	public void removeEventListeners()
	{
		fCommandLogViewer.removeSelectionListener(fSelectionListener);
		fCommandLogViewer.removeMouseListener(fMouseListener);
		fCommandLogViewer.removeMouseMoveListener(fMouseMoveListener);
		fCommandLogViewer.removeKeyListener(fKeyListener);
		fEventListenersAdded = false;
	}
	/**
	 * Adds the listeners
	 */
	public void resetEventListeners()
	{
		// The flag keeps each listener from being registered twice, which would run every handler
		// twice per event.
		if (fEventListenersAdded == false)
		{
			fEventListenersAdded = true;
			fCommandLogViewer.addSelectionListener(fSelectionListener);
			fCommandLogViewer.addMouseListener(fMouseListener);
			fCommandLogViewer.addMouseMoveListener(fMouseMoveListener);
			fCommandLogViewer.addKeyListener(fKeyListener);
		}
	}	
	/**
	 * Imports the commands from a file
	 * @return true the commands were imported, false otherwise
	 */
	public boolean doImport()
	{
		StringBuffer importCommands = DebugConsoleUtils.getImportedCommandsFromFile(fCommandLogViewer.getShell());
		if (importCommands != null && importCommands.length() != 0)
		{
			String [] cmds = DebugConsoleUtils.toArray(importCommands.toString());
			// Each insert moves the current index down one, so imported commands keep their file
			// order, e.g. importing a and b at index 2 puts a at 2, b at 3 and the current index
			// at 4.
			for (int i=0; i < cmds.length; i++)
			{
				insertCommand(cmds[i]);
			}
			return true;
		}
		return false;
	}
	/**
	 * Sets the startup commands for this command log
	 * 
	 * @param startCommands the startup commands
	 */
	public void setStartupCommands(String startCommands)
	{
		// Startup commands are also copied into the current log; the flag stays false for an empty
		// or null result.
		String [] cmds = DebugConsoleUtils.toArray(startCommands);
		if (cmds != null && cmds.length != 0)
		{
			for (int i=0; i < cmds.length; i++)
			{
				fStartupCommands.add(cmds[i]);
			}
			fStartupCommandsAreSet = true;			
			fCurrentCommands.addAll(fStartupCommands);
		}
	}	
	/**
	 * Determines if startup commands are set
	 * 
	 * @return if startup commands are set
	 */
	public boolean startupCommandsAreSet()
	{
		return fStartupCommandsAreSet;
	}
	/**
	 * Gets the commands as an ArrayList
	 * 
	 * @return the commands
	 */
	public ArrayList<String> getCommands()
	{
		// Returns the live list, so changes by the caller change the log.
		return fCurrentCommands;
	}
	/**
	 * Gets the startup commands as an ArrayList
	 * 
	 * @return the startup commands
	 */
	public ArrayList<String> getStartupCommands()
	{
		return fStartupCommands;
	}
	/**
	 * Set the current commands with the given string
	 * 
	 * @param commands the commands to set in the log
	 */
	public void setCurrentCommands(String commands)
	{
		String [] cmds = DebugConsoleUtils.toArray(commands);
		if (cmds != null && cmds.length != 0)
		{
			for (int i=0; i < cmds.length; i++)
			{
				fCurrentCommands.add(cmds[i]);
			}
		}
	}
	/**
	 * Gets the current command
	 * 
	 * @return the command
	 */
	public String getCommand()
	{
		// Null when the current index is on the trailing blank row.
		if (hasNextCommand())
		{
			return fCurrentCommands.get(fCurrentCommandIndex);
		}
		else
		{
			return null;
		}		
	}
	/**
	 * Get the current command number
	 * 
	 * @return the current command number
	 */
	public int getCurCommandNum()
	{
		return fCurrentCommandIndex;
	}
	/**
	 * Go to the command after the current command
	 */
	public void goToNextCommand()
	{		
		if (hasNextCommand())
		{
			fCurrentCommandIndex++;					
			fCommandLogViewer.setSelection(fCurrentCommandIndex);			
			if (hasNextCommand())
			{
				fCommandField.setText(fCurrentCommands.get(fCurrentCommandIndex));
			}
			else
			{
				fCommandField.setText("");
			}								
		}
		else
		{
			fCommandField.setText("");	
		}
	}
	/**
	 * Insert a new command at the current command number
	 * 
	 * @param cmd
	 *            the command to insert
	 */
	public void insertCommand(String cmd)
	{
		// The scroll position and index are saved because updateLogViewer clears the viewer and
		// may reset the index to 0; selecting cur + 1 keeps the same command current after the
		// shift.
		fCurrentCommands.add(fCurrentCommandIndex, cmd);				
		int top = fCommandLogViewer.getTopIndex();
		int cur = fCurrentCommandIndex;
		updateLogViewer();
		fCommandLogViewer.setTopIndex(top);
		setSelected(cur + 1);
	}
	/**
	 * Adds a command to the end of the command list
	 * 
	 * @param cmd the command
	 */
	public void appendCommand(String cmd)
	{
		// The viewer is not refreshed here.
		fCurrentCommands.add(cmd);				
		fCurrentCommandIndex = fCurrentCommands.size() - 1;
	}	
	/**
	 * Edits an command at the given index
	 * 
	 * @param pos the index
	 * @param newCommand the new command to replace the old command
	 */
	public void editCommand(int pos, String newCommand)
	{
		// pos must be at most getSize(); pos equal to getSize() appends the command and adds a
		// viewer row.
		if (pos < fCurrentCommands.size())
		{
			fCurrentCommands.set(pos, newCommand);
		}
		else
		{
			fCommandLogViewer.add("");
			fCurrentCommands.add(newCommand); 
			fCurrentCommands.set(pos, newCommand);			
		}	
	}
	/**
	 * Delete the current command
	 */
	public void deleteCommand()
	{
		if (hasNextCommand())
		{
			fCurrentCommands.remove(fCurrentCommandIndex);
			int top = fCommandLogViewer.getTopIndex();
			int cur = fCurrentCommandIndex;
			updateLogViewer();
			fCommandLogViewer.setTopIndex(top);
			// After removing the last command the index steps back one, e.g. size 3 at index 2
			// becomes index 1; an emptied list gives index 0.
			if (cur < fCurrentCommands.size())
			{
				fCurrentCommandIndex = cur;
			}
			else
			{
				fCurrentCommandIndex = cur - 1;
			}
			if (fCurrentCommandIndex < 0)
			{
				fCurrentCommandIndex = 0;
			}
			fCommandLogViewer.select(fCurrentCommandIndex);
		}		
	}
	/**
	 * Clears the command log
	 */
	public void clearCommands()
	{
		fCurrentCommands.clear();
		updateLogViewer();
	}
	/**
	 * Check to see if can delete
	 * 
	 * @return if can delete
	 */
	public boolean canDelete()
	{
		if (fCurrentCommandIndex < fCurrentCommands.size())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Check to see if can insert
	 * 
	 * @return if can insert
	 */
	public boolean canInsert()
	{
		if (fCurrentCommandIndex <= fCurrentCommands.size())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Check to see if can edit
	 * 
	 * @return if can edit
	 */
	public boolean canEdit()
	{
		if (fCurrentCommandIndex <= fCurrentCommands.size())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Sets the currently listed command
	 * 
	 * @param s the new command
	 */
	public void setSelectedTo(String s)
	{
		// On a real command the text is replaced; on the trailing blank row it becomes a new
		// command and a new blank row is added to keep one after the commands.
		if (fCurrentCommandIndex >= 0 && hasNextCommand())
		{
			fCurrentCommands.set(fCurrentCommandIndex, s);
			fCommandLogViewer.setItem(fCurrentCommandIndex, DebugConsoleUtils.formatCommandLogViewerCommand(s, fCurrentCommandIndex));
		}
		else if (fCurrentCommandIndex == fCurrentCommands.size())
		{
			fCurrentCommands.add(s);
			fCommandLogViewer.setItem(fCurrentCommandIndex, DebugConsoleUtils.formatCommandLogViewerCommand(s, fCurrentCommandIndex));
			fCommandLogViewer.add("");
		}
	}
	/**
	 * Sets the selected command
	 * 
	 * @param index the index of the new selected command
	 */
	public void setSelected(int index)
	{
		if (index >= 0 && index <= fCurrentCommands.size())
		{
			fCurrentCommandIndex = index;
			fCommandLogViewer.select(index);
		}
	}
	/**
	 * Check to see if theres another command
	 * 
	 * @return if theres another command
	 */
	public boolean hasNextCommand()
	{
		// False on the trailing blank row as well as past it.
		if (fCurrentCommandIndex < fCurrentCommands.size())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Gets the number of commands
	 * 
	 * @return the total
	 */
	public int getSize()
	{
		return fCurrentCommands.size();
	}
	/**
	 * Exports the command log
	 * 
	 * @param exportFilePath the path to export to
	 */
	public void exportCommandLog(String exportFilePath)
	{
		if (exportFilePath == null)
		{
			return;
		}
		try (FileWriter writer = new FileWriter(exportFilePath,false))
		{
			// Overwrites any existing file; each command is written on its own line with the
			// platform separator.
			ListIterator<String> iter = fCurrentCommands.listIterator();
			while (iter.hasNext())
			{					
			    writer.write(iter.next() + System.getProperty("line.separator")); //$NON-NLS-1$
			}
			writer.close();												
		}
		catch (Exception e)
		{
			// Write errors are logged, not passed to the caller.
			PICLUtils.logError(e);
		}
	}
	/**
	 * Updates the log viewer
	 */
	public void updateLogViewer()
	{
		if (fCommandLogViewer != null)
		{
			fCommandLogViewer.removeAll();
			if (fCurrentCommands != null)
			{
				for (int n=0; n < fCurrentCommands.size(); n++)
				{
					fCommandLogViewer.add(DebugConsoleUtils.formatCommandLogViewerCommand(fCurrentCommands.get(n), n));
				}
				// The blank row after the commands, used for typing a new command.
				fCommandLogViewer.add("");
				// An index on or past the blank row is reset to the first row.
				if (fCurrentCommandIndex >= fCurrentCommands.size())
				{
					fCurrentCommandIndex = 0;
				}
				fCommandLogViewer.setSelection(fCurrentCommandIndex);
				fCommandLogViewer.redraw();
			}		
			fDebugConsoleView.updateButtons();	
		}
		// Runs even when there is no viewer.
		fCommandField.setText("");		
	}
	/**
	 * The mouse adapter
	 */
	private class MyMouseAdapter extends MouseAdapter
	{
		/** (non-Javadoc)
		 * @see org.eclipse.swt.events.MouseAdapter#mouseDown(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseDown(MouseEvent e)
		{
			if ((e.button == 1 || e.button == 3) && fDraggingState == NOT_DRAGGING)
			{			
				// Row under the pointer is y / item height plus the top visible row, e.g. y=45
				// with 20-pixel rows and top row 3 gives row 5; a y just above the list truncates
				// to 0, and anything lower is clamped below.
				int index = (int)((float)e.y / fCommandLogViewer.getItemHeight()) + fCommandLogViewer.getTopIndex();				
				if (index < 0)
				{
					index = 0;
				}
				// A right click does not move the list selection by itself, so the row under the
				// pointer is selected here first.
				if (e.button == 3)
				{
					setSelected(index);
				}
				// The picked-up row is shown indented by two spaces; mouseUp and mouseDoubleClick
				// trim it back.
				fCommandLogViewer.setItem(fCommandLogViewer.getSelectionIndex(), ("  " + fCommandLogViewer.getItem(fCommandLogViewer.getSelectionIndex()))); 
				// Only a left press on a real command can start a drag; the trailing blank row
				// cannot be picked up.
				if (e.button == 1 && fCommandLogViewer.getSelectionIndex() < fCurrentCommands.size())
				{
					fDraggingState = BUTTON_DOWN;
					fDraggingOldIndex = fCommandLogViewer.getSelectionIndex();
					fPickedUpIndex = fCommandLogViewer.getSelectionIndex();
				}
			}
			// Any click in the log stops playback.
			fDebugConsoleView.stopCommandLogPlayback();
		}	
		/** (non-Javadoc)
		 * @see org.eclipse.swt.events.MouseAdapter#mouseUp(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseUp(MouseEvent e)
		{	
			// Change the order of the list of commands when dragging and re-order is detected
			if (fDraggingState == DRAGGING)
			{
				int index = (int)((float)e.y / fCommandLogViewer.getItemHeight()) + fCommandLogViewer.getTopIndex();				
				if (index < 0)
				{
					index = 0;
				}
				// Clamp to the last command so a drop never lands on the trailing blank row.
				if (index >= fCurrentCommands.size())
				{
					index = fCurrentCommands.size()-1;
				}
				// Only the viewer rows moved during the drag; the command list is reordered here,
				// once, from the original pick-up position.
				String val = fCurrentCommands.get(fPickedUpIndex);
				fCurrentCommands.remove(fPickedUpIndex);
				fCurrentCommands.add(index, val);					
				int topIndex = fCommandLogViewer.getTopIndex();				
				updateLogViewer();
				// updateLogViewer resets the selection, so the dropped row is selected again and
				// the scroll position is restored.
				setSelected(fDraggingOldIndex);
				fCommandLogViewer.setTopIndex(topIndex);
			}			
			fCommandLogViewer.setItem(fCommandLogViewer.getSelectionIndex(), (fCommandLogViewer.getSelection()[0]).trim());
			fDraggingState = NOT_DRAGGING;						
		}
		/** (non-Javadoc)
		 * @see org.eclipse.swt.events.MouseAdapter#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseDoubleClick(MouseEvent e)
		{
			fDraggingState = NOT_DRAGGING;
			fCommandLogViewer.setItem(fCommandLogViewer.getSelectionIndex(), (fCommandLogViewer.getSelection()[0]).trim());			
			fDebugConsoleView.stopCommandLogPlayback();
		}
	}	
	/**
	 * The mouse listener
	 */
	private class MyMouseMoveListener implements MouseMoveListener
	{			
		/**
		 * Created on the first drag move and reused afterwards; it is hidden, not disposed, when
		 * no drag is active.
		 */
		Shell dragInfoShell = null;
		Label dragInfoLabel = null;
		/** (non-Javadoc)
		 * @see org.eclipse.swt.events.MouseMoveListener#mouseMove(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseMove(MouseEvent e)
		{	
			if (fDraggingState != NOT_DRAGGING)
			{
				// The current 'hover over' element
				int index = (int)((float)e.y/fCommandLogViewer.getItemHeight()) + fCommandLogViewer.getTopIndex();
				// When the item goes over the top
				if (index < 0)
				{
					index = 0;
				}
				// When the item goes beyond the bottom
				if (index >= fCurrentCommands.size())
				{
					index = fCurrentCommands.size()-1;
					fDraggingState = DRAGGING;
				}
				// If the item is dragging it then change it
				if (index != fDraggingOldIndex && index < fCurrentCommands.size())
				{					 
					// Moves only the viewer row; fCurrentCommands stays untouched until mouseUp.
					String val = fCommandLogViewer.getItem(fDraggingOldIndex);
					fCommandLogViewer.remove(fDraggingOldIndex);
					fCommandLogViewer.add(("  " + val.trim()), index);
					fDraggingOldIndex = index;
					fDraggingState = DRAGGING;											
				}				
				if (dragInfoShell == null)
				{
					dragInfoShell = new Shell(fCommandLogViewer.getShell(), SWT.ON_TOP | SWT.TOOL);
					dragInfoShell.setLayout(new FillLayout());							
					dragInfoLabel = new Label(dragInfoShell, SWT.NONE);
					dragInfoLabel.setForeground(dragInfoShell.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
					dragInfoLabel.setBackground(dragInfoShell.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
				}
				dragInfoLabel.setText(" " + NLS.bind(PICLLabels.DebugConsoleView_draggingCommand, String.valueOf(fPickedUpIndex), String.valueOf(index)));
				// Placed 15 pixels left of and 20 pixels below the pointer, sized to the label
				// plus 5 by 3 pixels.
				dragInfoShell.setBounds((fCommandLogViewer.toDisplay(e.x,e.y)).x - 15, (fCommandLogViewer.toDisplay(e.x,e.y)).y + 20, dragInfoLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x + 5, dragInfoLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).y + 3);
				dragInfoShell.setVisible(true);
			}
			else if (dragInfoShell != null)
			{
				dragInfoShell.setVisible(false);
			}
		}
	}		
	/**
	 * The key listener
	 */
	private class MyKeyListener extends KeyAdapter
	{
		/** (non-Javadoc)
		 * @see org.eclipse.swt.events.KeyAdapter#keyReleased(org.eclipse.swt.events.KeyEvent)
		 */
		public void keyReleased(KeyEvent e)
		{
			if (e.character == SWT.CR)
			{ 
				fDebugConsoleView.checkAndPlayCommand();
			}
			else if (e.character == SWT.DEL)
			{				
				deleteCommand();
			}
		}		
	}
	/**
	 * The selection listener
	 */
	private class MySelectionListener implements SelectionListener
	{
		/** (non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent e) 
		{	
			if (fDebugConsoleView.getCurrentSession() != null)			
			{	
				int selected = fCommandLogViewer.getSelectionIndex();
				// Delete a blank line if we leave the blank line 
				if (fCurrentCommandIndex >= 0 && hasNextCommand() && fCurrentCommands.get(fCurrentCommandIndex).equals(""))
				{
					if (selected > fCurrentCommandIndex)
					{
						selected--;
					}
					deleteCommand();
					fCommandLogViewer.select(selected);
				}
				fCurrentCommandIndex = selected;
				if (fDebugConsoleView.getCommandLogManager().getCommand() == null)
				{
					fCommandField.setText("");
				}
				else
				{
					fCommandField.setText(fDebugConsoleView.getCommandLogManager().getCommand());
				}
				fDebugConsoleView.updateButtons();
			}
		}	
		/** (non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetDefaultSelected(SelectionEvent e) 
		{
			fDebugConsoleView.checkAndPlayCommand(false);
		}
	}	
}
