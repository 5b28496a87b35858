package com.ibm.debug.internal.pdt.ui.views;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ui.util.DebugConsoleUtils;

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
 * Keeps the debug console command log. fCurrentCommands holds the commands, and fCommandLogViewer
 * shows each one formatted with its index, followed by one blank row, so the viewer has size()+1
 * rows. fCurrentCommandIndex is kept in [0, size()], where size() means that trailing blank row.
 */
public class DebugConsoleLogManager
{  
   /**
    * Drag states: a left press on a real command moves from NOT_DRAGGING to BUTTON_DOWN. Moving
    * onto another row, or past the last command, moves it to DRAGGING. Only DRAGGING reorders
    * fCurrentCommands on release.
    */
   private static final int NOT_DRAGGING = -1;
   private static final int BUTTON_DOWN  = 0;
   private static final int DRAGGING     = 1;
   

   private boolean fStartupCommandsAreSet = false; //!< true if the class has been initialized with setStartupCommands
   private ArrayList<String> fStartupCommands;  //!< Stores and kees track of all the startup commands for a particular file
   private ArrayList<String> fCurrentCommands;  //!< Stores and keeps track of all the commands in the command log
                                                          //!< Includes startup commands and user entered commands
   
   private int fCurrentCommandIndex;            //!< Index position value that keeps track of the current position within the commands
   private int fDraggingState = NOT_DRAGGING;
   /**
    * fDraggingOldIndex is the viewer row that shows the dragged item right now. fPickedUpIndex is
    * the row it was picked up from, and the list entry at that row is moved on release.
    */
   private int fDraggingOldIndex = -1;
   private int fPickedUpIndex = -1;

   MySelectionListener fSelectionListener;
   MyMouseAdapter fMouseListener;
   MyMouseMoveListener fMouseMoveListener;
   MyKeyListener fKeyListener;
   
   private List         fCommandLogViewer; //!< List widget that displays the command log
   private Combo        fCommandField;     //!< Reference to the command field of DebugConsoleView
   private DebugConsoleView fDebugConsoleView = null;
   /**
    * Lets resetEventListeners add the listeners only once until removeEventListeners is called.
    */
   private boolean fEventListenersAdded = false;

   /************************************************************************************//**
    * @brief   CommandLogManager constructor
    ****************************************************************************************/
   public DebugConsoleLogManager(List commandLogViewer, DebugConsoleView debugConsoleView)
   {
      fCommandLogViewer = commandLogViewer;
      fCommandField      = debugConsoleView.fCommandField;
      fDebugConsoleView = debugConsoleView;
      fStartupCommands     = new ArrayList<String>();
      fCurrentCommands     = new ArrayList<String>();
      fSelectionListener = new MySelectionListener();
      fMouseListener = new MyMouseAdapter();
      fMouseMoveListener = new MyMouseMoveListener();
      fKeyListener = new MyKeyListener();
   }
   
   public void removeEventListeners(){
      fCommandLogViewer.removeSelectionListener(fSelectionListener);
      fCommandLogViewer.removeMouseListener(fMouseListener);
      fCommandLogViewer.removeMouseMoveListener(fMouseMoveListener);
      fCommandLogViewer.removeKeyListener(fKeyListener);
      fEventListenersAdded = false;
   }
   
   public void resetEventListeners(){
	   // Repeated calls must not register each listener a second time.
	   if(!fEventListenersAdded){
		   fEventListenersAdded = true;
		   fCommandLogViewer.addSelectionListener(fSelectionListener);
		   fCommandLogViewer.addMouseListener(fMouseListener);
		   fCommandLogViewer.addMouseMoveListener(fMouseMoveListener);
		   fCommandLogViewer.addKeyListener(fKeyListener);
	   }
   }
   
   /************************************************************************************//**
    * @brief   Pulls imported commands from a file and adds them to the command log
    * @return   boolean - true if commands are successfully imported, false otherwise      
    ****************************************************************************************/
   public boolean doImport()
   {
	   	
      // A null buffer and an empty buffer both mean there is nothing to import, and the log is
      // left untouched.
      StringBuffer importCommands = DebugConsoleUtils.getImportedCommandsFromFile(fCommandLogViewer.getShell());
      
      if (importCommands != null){
    	  if (importCommands.length() == 0){
    		  return false;
    	  }
      }
      else{
    	  return false;
      }
      
      String cmds[] = DebugConsoleUtils.toArray(importCommands.toString());

      // insertCommand puts each command before the current index and then selects one past it, so
      // the imported commands keep file order ahead of the current row. E.g. index 2, import A,B
      // gives A at 2 and B at 3, with the index at 4. Each insert rebuilds the viewer.
      for (int i = 0; i < cmds.length; i++)
      {
         // Don't use fStartupCommands here! Add to the current command list!
         insertCommand(cmds[i]);
      }
      return true;
   }

   /************************************************************************************//**
    * @brief   Adds all commands in a file to the command log
    * @param   String - commands - contains all commands found in a file
    ****************************************************************************************/
   public void setStartupCommands(String startCommands)
   {
      String cmds[] = DebugConsoleUtils.toArray(startCommands);
      
      // Null or empty input leaves both lists unchanged and the flag false.
      if ((cmds == null) || (cmds.length == 0))
         return;

      for (int i = 0; i < cmds.length; i++)
      {
         fStartupCommands.add(cmds[i]);
      }
      
      fStartupCommandsAreSet = true;
      // Startup commands go after whatever the current list already holds; the viewer is not
      // refreshed here.
      fCurrentCommands.addAll(fStartupCommands);
   }
   
   /************************************************************************************//**
    * @brief   checks to see if startUpCommands
    * @return   the boolean value startupCommandsAreSet
    ****************************************************************************************/
   public boolean startupCommandsAreSet()
   {
      return fStartupCommandsAreSet;
   }
   
   /**
    * The live list is returned, so changes a caller makes show up in the log.
    */
   public ArrayList<String> getCommands(){
      return fCurrentCommands;
   }
   
   public ArrayList<String> getStartupCommands(){
   	return fStartupCommands;
   }
   
   /************************************************************************************//**
    * @brief   Appends the commands specified in parameter string to the command log
    * @param   String commands
    ****************************************************************************************/
   public void setCurrentCommands(String commands)
   {
      // Appends only; the index and the viewer are not updated.
      String cmds[] = DebugConsoleUtils.toArray(commands);
      
      if ((cmds == null) || (cmds.length == 0))
         return;
      
      for (int i = 0; i < cmds.length; i++)
      {
         fCurrentCommands.add(cmds[i]);
      }
   }
   
   /************************************************************************************//**
    * @brief   Keeps track of the index of the commands, returning the current command
    * @return   the current command, or null if there are no more commands remaining
    ****************************************************************************************/
   public String getCommand()
   {
      // An index equal to size() is the blank row, which has no command, so null is returned.
      if (hasNextCommand())
         return fCurrentCommands.get(fCurrentCommandIndex);
      else
         return null;
   }
   
   /************************************************************************************//**
    * @brief   retrieves the index value of the current command
    * @return   the index value
    ****************************************************************************************/
   public int getCurCommandNum()
   {
      return fCurrentCommandIndex;
   }
   
   /************************************************************************************//**
    * @brief   Checks to if the next index position exists and if it does increments the
    *          index position and sets text in a command field to be a command with the
    *          same index position 
    ****************************************************************************************/
   public void goToNextCommand()
   {
      if (hasNextCommand())
      {
         fCurrentCommandIndex++;
         // The index may now equal size(), which selects the trailing blank row; the field is then
         // cleared.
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
   
   /************************************************************************************//**
    * @brief   Inserts a command into the CommandLogManagers List of commands
    * @param   String cmd - holds a string of a command
    ****************************************************************************************/
   public void insertCommand(String cmd)
   {
      // The command needs to be added before the current, but we don't lose the 
      // current selection row's index because we are increasing the index size by one.
      
      fCurrentCommands.add(fCurrentCommandIndex, cmd);
      
      // this fixes the scroll down problem when you add by doubleClicking
      final int top = fCommandLogViewer.getTopIndex();
      // cur and top are taken before updateLogViewer, which may reset the index and scroll the
      // list. cur+1 keeps the same command selected, now shifted down one row.
      final int cur = fCurrentCommandIndex;
      updateLogViewer();
      fCommandLogViewer.setTopIndex(top);
      setSelected(cur + 1);

   }
   
   /************************************************************************************//**
    * @brief   appends a command to the end of the CommandLogManagers list of commands
    * @param   String cmd - holds a string of a command
    ****************************************************************************************/
   public void appendCommand(String cmd)
   {
      // This method always appends to the end of the commands currently in the list 
      fCurrentCommands.add(cmd);
      // The index points at the appended command, not past it; the viewer is not rebuilt.
      fCurrentCommandIndex = fCurrentCommands.size() - 1;
   }
   
   /************************************************************************************//**
    * @brief   Edits a commands string at a specified index location
    * @param   int pos - index location of fCommandLogViewer
    * @param   String newCommand - command that will replace the one being edited
    ****************************************************************************************/
   public void editCommand(int pos, String newCommand)
   {
      if (pos < fCurrentCommands.size()){
         fCurrentCommands.set(pos, newCommand);
      }
      else{  // adding to array size needed to be taken care of

         // When pos equals the old size, the viewer gets one more row and the list grows by one.
         // The set that follows rewrites the same element at pos.
         fCommandLogViewer.add("");  // make sure that list is at least this big. If we don't do this, the recording adds in wrong place
         fCurrentCommands.add(newCommand);
         fCurrentCommands.set(pos, newCommand);
      }
   }
   
   /************************************************************************************//**
    * @brief   Deletes a selected command from the DebugConsoleView window
    ****************************************************************************************/
   public void deleteCommand()
   {
      // Only a real command can be deleted; on the blank row this does nothing.
      if (hasNextCommand())
      {
         fCurrentCommands.remove(fCurrentCommandIndex);
         // this fixes the problem of when deleting a command, the scrollbar moves to the end
         final int top = fCommandLogViewer.getTopIndex();
         // If the last command was removed, cur equals the new size and the index falls back to
         // cur-1. E.g. with 3 commands, deleting index 2 leaves index 1. Deleting the only command
         // gives -1, which is clamped to 0, the blank row.
         final int cur = fCurrentCommandIndex;
         updateLogViewer();
         fCommandLogViewer.setTopIndex(top);

         // set current command index to original command index which should
         // be different since one has been removed
         if (cur < fCurrentCommands.size())
            fCurrentCommandIndex = cur;
         else
            fCurrentCommandIndex = cur - 1;

         // if current command index is < 0, then there are probably no commands left to
         // delete and set the index back to 0 so we cannot delete anymore.
         if (fCurrentCommandIndex < 0)
            fCurrentCommandIndex = 0;

         // Highlight the new current command (which is the same index)
         fCommandLogViewer.select(fCurrentCommandIndex);
      }
   }
   
   /************************************************************************************//**
    * @brief   Wipes all the commands from the DebugConsoleView window
    ****************************************************************************************/
   public void clearCommands()
   {
      // updateLogViewer then resets the index to 0, leaving only the blank row. fStartupCommands
      // is untouched.
      fCurrentCommands.clear();
      updateLogViewer();
   }
   
   /************************************************************************************//**
    * @brief   Determines whether or not fCurrentCommandIndex can delete the command being used
    * @return   true if the index value is less than the size of fCurrentCommands
    *           false if otherwise
    ****************************************************************************************/
   public boolean canDelete()
   {
      // fCurrentCommandIndex is in the range [0, fCurrentCommands.size())

      if (fCurrentCommandIndex < fCurrentCommands.size())
         return true;
      else
         return false;
   }
   
   /************************************************************************************//**
    * @brief   Determines whether or not an entered command can be added to the current
    *          commands based on the index value
    * @return   true if the index value is less than or equal to the size of fCurrentCommands
    *           false if otherwise
    ****************************************************************************************/
   public boolean canInsert()
   {
      // fCurrentCommandIndex is valid in the range [0, fCurrentCommands.size()]

      if (fCurrentCommandIndex <= fCurrentCommands.size())
         return true;
      else
         return false;
   }
   
   /************************************************************************************//**
    * @brief   Determines whether or not a selected command can be changed or not
    * @return   true if the index value is less than or equal to the size of fCurrentCommands
    *           false if otherwise
    ****************************************************************************************/
   public boolean canEdit()
   {
      // fCurrentCommandIndex is valid in the range [0, fCurrentCommands.size()]
      // Note: fCurrentCommands.size() is the next entry in the list

      if (fCurrentCommandIndex <= fCurrentCommands.size())
         return true;
      else
         return false;
   }
   
   /************************************************************************************//**
    * @brief    Changes an index location commands string to the newly entered s
    * @param    String s - a new String to replace the current position at fCurrentCommands
    ****************************************************************************************/
   public void setSelectedTo(String s)
   {      
      // On a real command the text is replaced in place and the row is reformatted with its index.
      // At size() the blank row becomes the new command and a fresh blank row is added, so one
      // always follows the last command.
      if (fCurrentCommandIndex >= 0 && hasNextCommand())
      {
         fCurrentCommands.set(fCurrentCommandIndex, s);
         fCommandLogViewer.setItem(fCurrentCommandIndex, DebugConsoleUtils.formatCommandLogViewerCommand(s, fCurrentCommandIndex));
      }
      else if (fCurrentCommandIndex == fCurrentCommands.size())
      {
         // This can happen when we want to append to the end of the commands.
        
         fCurrentCommands.add(s);
         fCommandLogViewer.setItem(fCurrentCommandIndex, DebugConsoleUtils.formatCommandLogViewerCommand(s, fCurrentCommandIndex));
         
         // Add a blank line to the commandLog
         fCommandLogViewer.add("");
      }
   }

   
   /************************************************************************************//**
    * @brief    sets the index that the DebugConsoleView is on to the index provided by its
    *           parameter provided that the index value is valid
    * @param    int index - a value that is to replace this classes fCurrentCommandIndex
    ****************************************************************************************/
   public void setSelected(int index)
   {
      // size() is accepted so that the blank row can be selected; values out of range are ignored
      // with no error.
      if (index >= 0 && index <= fCurrentCommands.size())
      {
         fCurrentCommandIndex = index;
         fCommandLogViewer.select(index);
      }
   }
   
   /************************************************************************************//**
    * @brief    ensures that the next index value in fCurrentCommands is valid
    * @return   true if the next value in fCurrentCommands is valid
    *           false if otherwise
    ****************************************************************************************/
   public boolean hasNextCommand()
   {
      if (fCurrentCommandIndex < fCurrentCommands.size())
         return true;
      else
         return false;
   }
   
   /************************************************************************************//**
    * @brief    Gets how many commands exist in fCurrentCommands
    * @return   the size of the fCurrentCommands list
    ****************************************************************************************/
   public int getSize()
   {
      return fCurrentCommands.size();
   }
   
   /************************************************************************************//**
    * @brief    export the entire command log to the specified file path
    * @param    exportFilePath - The absolute path including host, disk, file name, and extension
    *                            to the directory where the command file will be saved
    ****************************************************************************************/
   public void exportCommandLog(String exportFilePath)
   {
     try
     {
        // With a null path nothing is written.
        if(exportFilePath == null){
          return; //assumption: no exportFilePath means that the user has pushed the cancel button
        }

        // false truncates any existing file. try-with-resources closes the writer even when a
        // write fails. Each command is followed by PDTCoreUtils.LINE_SEPARATOR.
        try (FileWriter writer = new FileWriter(exportFilePath, false)) {
           ListIterator<String> iter = fCurrentCommands.listIterator();
            while (iter.hasNext()) {
              writer.write(iter.next() + PDTCoreUtils.LINE_SEPARATOR);
            }
        }
            
    } catch (Exception e) {

      // Errors are logged, not thrown, and the file may already be partly written.
      PICLUtils.logError(e);
    }      
   }
   
   /************************************************************************************//**
    * @brief    restarts the fCommandLogManager's list and displays all the existing commands
    *           which is then set by the DebugConsoleView in a TableViewer.
    ****************************************************************************************/
   public void updateLogViewer()
   {
      // Rebuilds every row from fCurrentCommands so that row numbers match list indexes after any
      // insert, delete or move. The selection and the scroll position are reset as a side effect,
      // which is why callers save and restore them.
      if (fCommandLogViewer != null)
      {
         // remove all commands from the command log view
         fCommandLogViewer.removeAll();
         
         // add all commands to the log view
         if (fCurrentCommands != null)
         {
            for(int n = 0; n < fCurrentCommands.size(); n++)
            {
               fCommandLogViewer.add(DebugConsoleUtils.formatCommandLogViewerCommand(fCurrentCommands.get(n), n));
            }
            
            // Add a blank line to the commandLog. This allows for entering stuff past the last command.
            fCommandLogViewer.add("");
            
            // Adjust the fCurrentCommandIndex to a valid range if necessary.
            if (fCurrentCommandIndex >= fCurrentCommands.size())
               fCurrentCommandIndex = 0;
            
            // The index is now in [0, size()) or 0 on an empty list, so this selects a command or
            // the blank row.
            fCommandLogViewer.setSelection(fCurrentCommandIndex);
            fCommandLogViewer.redraw();
         }
         
         fDebugConsoleView.updateButtons();
      }
      
      // Since we modified fCurrentCommands and the periods of modification are known points, empty out
      // the widget here.
      fCommandField.setText("");
   }
   
   private class MyMouseAdapter extends MouseAdapter {
  
      @Override
      public void mouseDown(MouseEvent e)
      {
         if ((e.button == 1) || (e.button == 3))
         {
            if (fDraggingState == NOT_DRAGGING)
            {
               // Row under the pointer is y divided by row height plus the top row. E.g. height
               // 18, y 40, top 10 gives 2+10 = 12. A negative y is clamped to row 0.
               int index = (int) ((float)e.y/fCommandLogViewer.getItemHeight()) +
                           fCommandLogViewer.getTopIndex();
               if (index < 0)
                  index = 0;
               
               // if doing right click, set selection to where ever mouse is pointing
               if (e.button == 3)
                  setSelected(index);

               // add spaces to make it look like button push
               fCommandLogViewer.setItem(fCommandLogViewer.getSelectionIndex(),
                             "  " + fCommandLogViewer.getItem(fCommandLogViewer.getSelectionIndex()));
               
               // handle dragging
               if ((e.button == 1) && (fCommandLogViewer.getSelectionIndex() < fCurrentCommands.size()))
               {
                  // Dragging starts only on a real command, never on the trailing blank row.
                  fDraggingState = BUTTON_DOWN;
                  fDraggingOldIndex = fCommandLogViewer.getSelectionIndex();
                  fPickedUpIndex = fCommandLogViewer.getSelectionIndex();
               }
		   }
         }
         // Any button press stops log playback, even when no drag starts.
         fDebugConsoleView.stopCommandLogPlayback();
      }
   
      @Override
      public void mouseUp(MouseEvent e)
      {
         // Only DRAGGING moves the list; a press and release without a move just restores the row
         // text.
         if (fDraggingState == DRAGGING)
         {
            // get the index where the mouse is pointing to
            int index = (int) ((float)e.y/fCommandLogViewer.getItemHeight()) +
                         fCommandLogViewer.getTopIndex();
   
            if (index < 0)
               index = 0;
            
            // A drop at or below the blank row lands on the last command's position.
            if (index >= fCurrentCommands.size())
               index = fCurrentCommands.size() - 1;
               
            // remove the old value
            String val = fCurrentCommands.get(fPickedUpIndex);
            fCurrentCommands.remove(fPickedUpIndex);
            
            // now add the value to the new location
            fCurrentCommands.add(index, val);
            
            // The rebuild drops the selection and scroll position, so the row where the item was
            // dropped becomes the current command and the top row is restored.
            int topIndex = fCommandLogViewer.getTopIndex();
            updateLogViewer();
            setSelected(index);
      	   fCommandLogViewer.setTopIndex(topIndex);
         }

         // the item will have two spaces before the command since it was pushed as a button
         // so clean it up and push it back as a command.
         fCommandLogViewer.setItem(fCommandLogViewer.getSelectionIndex(),
                                 fCommandLogViewer.getSelection()[0].trim());
         
         // Also ends BUTTON_DOWN, which the mouseMove handler checks before it starts a drag.
         fDraggingState = NOT_DRAGGING;
      }
      
      @Override    
      public void mouseDoubleClick(MouseEvent e)
      {
         // A double click cancels any drag that its first press started.
         fDraggingState = NOT_DRAGGING;
   
         // the item will have two spaces before the command since it was pushed as a button
         // so clean it up and push it back as a command.
         fCommandLogViewer.setItem(fCommandLogViewer.getSelectionIndex(),
                                 fCommandLogViewer.getSelection()[0].trim());
   
         fDebugConsoleView.stopCommandLogPlayback();
      }
   }
   
   private class MyMouseMoveListener implements MouseMoveListener
   {
      Shell dragInfoShell = null;
      Label dragInfoLabel = null;
      
      public void mouseMove(MouseEvent e)
      {
         if (fDraggingState != NOT_DRAGGING)
         {
            // Same row calculation as in mouseDown; see the example there.
            int index = (int) ((float)e.y/fCommandLogViewer.getItemHeight()) +
                               fCommandLogViewer.getTopIndex();
   
            if (index < 0)
               index = 0;
               
            // Moving past the last command clamps to it and counts as a drag, even when the row
            // did not change.
            if (index >= fCurrentCommands.size())
            {
               index = fCurrentCommands.size() - 1;
               fDraggingState = DRAGGING;
            }
            
            // Only the visible row moves here; fCurrentCommands changes on mouseUp, from
            // fPickedUpIndex to the final row.
            if ((index != fDraggingOldIndex) && (index < fCurrentCommands.size()))
            {
               // move the item to the new location
               String val = fCommandLogViewer.getItem(fDraggingOldIndex);
               fCommandLogViewer.remove(fDraggingOldIndex);
               
               // restore the spaces so it looks like button pushed
               val = "  " + val.trim();
               fCommandLogViewer.add(val,index);
               
               fDraggingOldIndex = index;
               fDraggingState = DRAGGING;
               
            }
            // Create a popup showing the drag info
            if (dragInfoShell == null)
            {
               // The popup is created once and reused for every move. It shows the picked-up row
               // and the target row, placed 15 px left of and 20 px below the pointer, with 5 x 3
               // px of padding.
               dragInfoShell = new Shell(fCommandLogViewer.getShell(), SWT.ON_TOP | SWT.TOOL);
               dragInfoShell.setLayout(new FillLayout());
               dragInfoLabel = new Label(dragInfoShell, SWT.NONE);
               dragInfoLabel.setForeground(dragInfoShell.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
               dragInfoLabel.setBackground(dragInfoShell.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND)); 
            }
            dragInfoLabel.setText(" " + NLS.bind(PICLMessages.DebugConsoleView_draggingCommand, String.valueOf(fPickedUpIndex), String.valueOf(index)));
            dragInfoShell.setBounds((fCommandLogViewer.toDisplay(e.x, e.y).x - 15), fCommandLogViewer.toDisplay(e.x, e.y).y + 20,
                        (dragInfoLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x + 5),  (dragInfoLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).y + 3));
            dragInfoShell.setVisible(true);

   
         }
         else if (dragInfoShell != null)
            dragInfoShell.setVisible(false);
      }
   }
   
   /**
    * Enter plays the command; the DEL character (0x7F) deletes the current command.
    */
   private class MyKeyListener extends KeyAdapter {
	   @Override
	   public void keyReleased(KeyEvent e){
	      // check and play command if user hits carraige return
	      if (e.character == '\r')            
	         fDebugConsoleView.checkAndPlayCommand();
	      // check to see if command deleted if user hits <DEL> key
	      else if (e.character == SWT.DEL)
	         deleteCommand();

	   }
   }
   
   private class MySelectionListener implements SelectionListener
   {
      // called when an item is selected with the mouse
      public void widgetSelected(SelectionEvent e)
      {
    	 // Selection does nothing while there is no current session.
    	 if (fDebugConsoleView.getCurrentSession() != null) {
            if (fCurrentCommandIndex >= 0 && hasNextCommand())
            {
            	   // If they selected an empty command, delete it out
            	   if ((fCurrentCommands.get(fCurrentCommandIndex)).equals("")){
            		   // An empty command left on the row being left is removed before the new row
            		   // is taken. This rebuilds the viewer.
            		   int clicked = fCommandLogViewer.getSelectionIndex();
            		   int removed = fCurrentCommandIndex;
            		   deleteCommand();
            		   if (clicked != removed)
            		      fCommandLogViewer.select(clicked > removed ? clicked - 1 : clicked);
            	   }

            }
             
	         // set command index to row selected
	         fCurrentCommandIndex = fCommandLogViewer.getSelectionIndex();
	         
	         // set command field text to selected item
	         if (fDebugConsoleView.getCommandLogManager().getCommand() == null)
	            fCommandField.setText("");
	         else
	            fCommandField.setText(fDebugConsoleView.getCommandLogManager().getCommand());
	         
	         fDebugConsoleView.updateButtons();
    	 }
    		 
      }

      // called when an item is double clicked
      public void widgetDefaultSelected(SelectionEvent e)
      {           
         // double clicking should play next command and not reuse this command! 
         fDebugConsoleView.checkAndPlayCommand(false);
         
      }
   }

}
