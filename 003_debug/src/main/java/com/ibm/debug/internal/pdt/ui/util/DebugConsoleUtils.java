package com.ibm.debug.internal.pdt.ui.util;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Helpers for console command strings and for the command import and export dialogs.
 */
public class DebugConsoleUtils
{
  /**
   * Get the line delimiter.
   */
  public static String getLineDelimiter()
  {
    return Text.DELIMITER;
  }

  /**
   * Convert a string command to an array of commands.
   * 
   * @param cmds String delimited by system line separator
   * @return String array of commands
   */
  public static String[] toArray(String cmds)
  {
    return toArray(cmds, getLineDelimiter());
  }

  /**
   * Convert a string command to an array of commands.
   * 
   * @param cmds String delimited by delimiter string
   * @param delimiter
   * @return String array of commands
   */
  public static String[] toArray(String cmds, String delimiter)
  {
    // StringTokenizer treats the delimiter as a set of characters. A "\r\n" delimiter splits on
    // either character, and empty lines are dropped.
    StringTokenizer tokenizer = new StringTokenizer(cmds, delimiter);

    if (cmds == null || cmds.length() == 0) {
      // An empty string gives null, not an empty array.
      return null;
    }

    int count = tokenizer.countTokens();
    String[] cmdList = new String[count];
    {
      int i = 0;
      while (tokenizer.hasMoreTokens()) {
        cmdList[i] = tokenizer.nextToken();
        i++;
      }
    }

    return cmdList;
  }    
  
  /**
   * Formats string comamnd for the command log viewer.
   * @param cmd - The command string
   * @param index - The index of the command
   * @return String - The formated command string
   */
  public static String formatCommandLogViewerCommand(String cmd, int index)
  {
    String indexString = Integer.toString(index);
    String fiveSpaces = "     ";//$NON-NLS-1$

    // For example, ("step", 3) gives "3     step".
    return indexString + fiveSpaces + cmd;
  }
  
  /**
   * Adds the delimiter at the end of each command in the array except the last.
   * @param cmds - The commands that need the delimiter
   * @return String
   */
  static String[] addDelimiter(String[] cmds)
  {
    // Changes the array in place. The last command gets no delimiter, so joined output has no
    // trailing delimiter.
    for (int i = 0; i < cmds.length - 1; i++)
    {
      cmds[i] = cmds[i] + Text.DELIMITER;
    }
    return cmds;
  }
  
  /**
   * Removes the command from the exported commands
   * @param commands The exported commands
   * @param index The index of the command to be removed
   * @return The string of the commands with the removed command
   */
  public static String removeCommand(String commands, int index) {
    String[] cmdsArray = toArray(commands);
    if (cmdsArray == null)
      return new String();
    ArrayList<String> cmds = new ArrayList<String>(Arrays.asList(cmdsArray));

    // An out-of-range index gives an empty string instead of the original commands.
    if (index < 0 || index >= cmdsArray.length)
      return new String(); 

    cmds.remove(index);
     cmds.trimToSize();
     cmdsArray = cmds.toArray(new String[cmds.size()]);
     addDelimiter(cmdsArray);

     StringBuffer buf = new StringBuffer();
     for (int i = 0; i < cmdsArray.length; i++)
    {
      buf.append(cmdsArray[i]);
    }
    return buf.toString();
  }
  
  /**
   * Inserts a command before another command
   * @param commands the exported commands
   * @param targetCommand The command to move
   * @param movedCommand The command before which targetCommand will be moved 
   * @return Exported commands string with the moved command
   */
  public static String insertCommand(String commands, String targetCommand, String movedCommand) 
  {
    String currentCommands = null;
    StringBuffer cmds = new StringBuffer(commands);
    // Inserts before the first occurrence of movedCommand, which may be a substring of a longer
    // command.
    int index = cmds.indexOf(movedCommand); 
    currentCommands = cmds.substring(0, index) + targetCommand + Text.DELIMITER + cmds.substring(index); 

    return currentCommands;
  }

  /**
   * gets the commands from a file specified by the user through
   * a file dialog
   *    
   * @param parent The parent shell of the file dialog
   * @return StringBuffer The strings containing the file contents
   */
  public static StringBuffer getImportedCommandsFromFile(Shell parent)
  {
    FileDialog fileDialog = new FileDialog(parent, SWT.OPEN);
    StringBuffer cmdsBuffer = new StringBuffer();
    String path = fileDialog.open();

    // A cancelled dialog or a read failure gives an empty buffer. Any partial read is kept, and
    // the error is logged. FileReader uses the platform default charset.
    if (path != null) {
      FileReader fileReader = null;
      try {
        fileReader = new FileReader(path);

        int i;
        while ( (i = fileReader.read()) != -1) {
          cmdsBuffer.append( (char) i);
        }
      }
      catch (Exception e) {
        PICLUtils.logError(e);
      }
      finally {
        if (fileReader != null) {
          try {
            fileReader.close();
          }
          catch (Exception e) {
            PICLUtils.logError(e);
          }
        }
      }
    }
    return cmdsBuffer;
  }
  
  public static String getExportFilePath(Shell parent)
  {
    FileDialog fileSaveDialog = new FileDialog(parent, SWT.SAVE);
    String fileSavePath = null;

    // Reprompts until the user picks a path that does not exist or confirms the overwrite. Cancel
    // returns null.
    while (true) {
      fileSavePath = fileSaveDialog.open();
      if (fileSavePath == null) {
        return null;
      }

      File file = new File(fileSavePath);
      if (!file.exists()) {
        break;
      }

      MessageBox mb = new MessageBox(fileSaveDialog.getParent(),
          SWT.YES | SWT.NO | SWT.ICON_WARNING);
      mb.setMessage(PICLMessages.bind(PICLMessages.DebugConsoleViewOverwritePrompt,
          fileSavePath));
      mb.setText(PICLMessages.DebugConsoleViewExportMBTitle);
      if (mb.open() == SWT.YES) {
        break;
      }
    }
    
    return fileSavePath;
  }
}
