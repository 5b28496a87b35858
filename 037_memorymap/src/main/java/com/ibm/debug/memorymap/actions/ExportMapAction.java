package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.ErrorMapElement;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.ORGParent;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapFileWriter;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;
import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.rsecommon.RSEUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * The extract memory map action for the Memory Map
 */
public class ExportMapAction extends Action  {
	
	private AbstractMemoryMapRendering fRendering;
	
    private String fDestDir;
    
	/**
	 * Constructs an extract memory map action for the view.
	 *
	 * 
	 */
	public ExportMapAction(AbstractMemoryMapRendering rendering) {
		super(MemoryMapLabels.GroupFieldsDialog_7);	
		fRendering = rendering;
		setId("com.ibm.debug.memorymap.ExportMapAction"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, getId());
	}	
	
	/**
	 * Clears the previous destination so getExportDestination returns null when the dialog is
	 * cancelled or an error stops the export.
	 */
	public void run() {
		fDestDir = null;
		
		try
		{
		   MemoryMapLayout[] layouts = fRendering.getAllLayouts(true, true);
		
		   // An error recorded by the rendering while collecting layouts stops the action before
		   // any dialog opens.
		   DebugException debugException = fRendering.getDebugException();
		   if (debugException != null)
		   {
		      MemoryMapUtils.openError(debugException, MemoryMapMessages.GroupFieldsDialog_8);
		      return;
		   }
		   StringBuffer message = new StringBuffer(MemoryMapLabels.GroupFieldsDialog_14);
		   message.append(":\n");	  //$NON-NLS-1$
		   for(int i = 0; i < layouts.length; i++){
		      File temp = new File(layouts[i].getMappingFile());
		      message.append(temp.getName()).append(", ");  //$NON-NLS-1$
		   }
		   // Drops the trailing ", " after the last name, so "a.xml, b.xml, " becomes "a.xml,
		   // b.xml". With no layouts it removes the ":\n" instead and leaves only the label.
		   message.deleteCharAt(message.length() - 1).deleteCharAt(message.length() - 1);
		   
		   Shell shell = CommonUtils.getShell();
		   DirectoryDialog dirDialog = new DirectoryDialog(shell);
		   dirDialog.setMessage(message.toString());
		   // The dialog starts in the directory stored under the memoryMapLocation preference.
		   dirDialog.setFilterPath(MemoryMapPlugin.getInstance().getPreferenceStore().getString("com.ibm.debug.memorymap.memoryMapLocation")); //$NON-NLS-1$
		   
		   fDestDir = dirDialog.open();
		   // A null result means the dialog was cancelled, so nothing is exported.
		   if(fDestDir != null){
			   exportMap(fDestDir, layouts);
		   }
		}
		catch(DebugException e)
		{
		   MemoryMapUtils.openError(e, MemoryMapMessages.GroupFieldsDialog_8);
		}
	}
	
	/**
     * Returns the destination directory for the last extract of a
     * mapping file.
     * @return the destination directory to which the mapping file was extracted
     */
    public String getExportDestination()
    {
    	return fDestDir;
    }
    
    /**
     * Writes every layout and returns false at the first failure. Layouts after that one are not
     * written, and the failing call has already shown an error. A null destDir writes each layout
     * back to its own mapping file with the rendering's encoding. Otherwise each goes into destDir
     * under its file name with no encoding.
     */
    public boolean exportAllLayouts( String destDir, MemoryMapLayout[] layouts )
    {
       // Saved so it can be restored once every layout has been written.
       String currentGroup = fRendering.getCurrentGroup();
       
       // unset the current group so that all elements on each layout are exported
       fRendering.setCurrentGroup(null);
       
       ArrayList<String> exportedFiles = new ArrayList<String>();
       
       boolean success = true;
       
       for (int i=0; i < layouts.length; i++)
       {
          boolean preserveFilename = false;
          boolean copyEncoding = true;
          String fileName  = layouts[i].getMappingFile();    
          String savePath  = fileName;
          
          if( destDir != null )
          {
             fileName  = MemoryMapUtils.getFileName(fileName);
             savePath  = new StringBuffer(destDir).append(File.separatorChar).append(fileName).toString();
             // Copies written to another directory get a null encoding.
             copyEncoding = false;
          }
          else
             preserveFilename = true;
          
          // make sure we don't write the same map twice
          if (!exportedFiles.contains(layouts[i].getMappingFile()))
          {
             exportedFiles.add(layouts[i].getMappingFile());
             
             success = exportLayout(savePath, layouts[i], preserveFilename, copyEncoding);
             
             if (!success)
                break;
                        
             IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
             // This returns null for locations outside the workspace, and those files are not
             // refreshed. Inside the workspace, refreshing at depth zero makes the workspace see
             // the new content.
             IFile f = workspaceRoot.getFileForLocation(new Path(savePath));
             
             if (f != null)
             {
                try 
                {
                   f.refreshLocal(IResource.DEPTH_ZERO, null);
                } 
                catch (CoreException e) 
                {
                	openExportMapFileError(fileName, e);
                	success = false;
                	break;
                }
             }              
          }
       }
       
       // reset group to what it was
       fRendering.setCurrentGroup(currentGroup);
       
       return success;
    }
 
    /**
     * Display the export map error message. The saveFileName is appended to the
     * message, followed by any additional detail: if the exception is a DebugException
     * caused by a MemoryMapException, its field is written; if the exception message
     * is not null then that is written. Then log the exception.
     * @param saveFileName
     * @param e
     *
     */
    private void openExportMapFileError( String saveFileName, Exception e )
    {
       StringBuffer title = new StringBuffer(MemoryMapMessages.GroupFieldsDialog_8);
       StringBuffer message = new StringBuffer(MemoryMapMessages.SaveMap_1);
       message.append(" ").append(saveFileName); //$NON-NLS-1$
       
       if( e instanceof DebugException )
       {
          
          Throwable throwable = ((DebugException)e).getStatus().getException();
          if (throwable instanceof MemoryMapException)
          {
             String field = ((MemoryMapException)throwable).getField();
             // Assumes getField never returns null; an empty field adds nothing.
             if (field.length() != 0)
                message.append("\n\n").append(field);    //$NON-NLS-1$
          }   
       }
       
       String exceptionMessage = e.getMessage();
       if( exceptionMessage != null )
          message.append("\n\n").append(exceptionMessage);  //$NON-NLS-1$
          
       ErrorDialog.openError(CommonUtils.getShell(),
                             title.toString(),
                             null,
                             new Status(IStatus.ERROR, "com.ibm.debug.memorymap", 0, message.toString(), null)); //$NON-NLS-1$
       // Logged as well as shown, so the stack trace is kept.
       MemoryMapPlugin.logException(e);
    }

    /**
     * Export the given layouts to the specified directory. If any of the files already exist
     * and are write enabled, then warn the user and ask if the files should be overwritten.
     * @param destDir
     * @return boolean if export was successful
     */
    public boolean exportMap( String destDir, MemoryMapLayout[] layouts )
    {
       // check if any files will be overwritten 
       List<String> existingFiles = new ArrayList<String>();
       
       for (int i=0; i < layouts.length; i++)
       {
          // The target name is the last segment of each mapping file. Only existing writable
          // targets are listed here; read-only ones are refused later by exportLayout.
          IPath destPath = new Path(destDir);
          IPath srcPath = new Path(layouts[i].getMappingFile());
          File destFile = destPath.append(srcPath.lastSegment()).toFile();
          
          if( destFile.exists() && destFile.canWrite() )
          {
             existingFiles.add(destFile.getAbsolutePath());
          }
       }
       
       // warn user if any files will be overwritten
       if( existingFiles.size() != 0 )
       {
          StringBuffer title = new StringBuffer(MemoryMapLabels.GroupFieldsDialog_14);
          StringBuffer message = new StringBuffer(MemoryMapMessages.SaveMap_3);
          
          for(ListIterator<String> filesIterator = existingFiles.listIterator(); filesIterator.hasNext();)
             message.append("\n").append(filesIterator.next());   //$NON-NLS-1$
          message.append("\n\n").append(MemoryMapLabels.SaveMap_4); //$NON-NLS-1$
          
          // Declining cancels the whole export before anything, including the DTD, is written.
          if( !MessageDialog.openQuestion(CommonUtils.getShell(), title.toString(), message.toString())) 
             return false;
       }
       // copy the layout DTD next to the exported files
       if (!copyLayoutDTD(destDir))
          return false;
       
       return exportAllLayouts(destDir, layouts);
    }
    
    /**
     * Copies Layout.dtd from the directory of the rendering's mapping file, so /maps/a.xml gives
     * /maps/Layout.dtd. A missing source, or a target that already exists, is not an error and
     * nothing is copied. An existing target is never overwritten.
     */
    private boolean copyLayoutDTD( String destDir )
    {
       IPath destPath = new Path(destDir);
       destPath = destPath.addTrailingSeparator().append("Layout.dtd"); //$NON-NLS-1$
       File destDTD = destPath.toFile();
    
       IPath sourcePath = new Path (fRendering.getMappingFile());
       sourcePath = sourcePath.removeLastSegments(1).addTrailingSeparator().append("Layout.dtd"); //$NON-NLS-1$
       File sourceDTD = sourcePath.toFile();
       
       if (sourceDTD.exists())
       {
          if( !destDTD.exists() )
          {
             try
             {
                BufferedReader inFile = new BufferedReader(new FileReader (sourceDTD));
                try
                {
                   BufferedWriter outFile = new BufferedWriter(new FileWriter(destDTD));
                   try
                   {
                      for (String line = inFile.readLine(); line != null; line = inFile.readLine())
                      {
                         // readLine strips line terminators, so every copied line, the last one
                         // included, ends with a single "\n" whatever the source used.
                         outFile.write(line+"\n");      //$NON-NLS-1$
                      }
                   }
                   finally
                   {
                      outFile.close();
                   }
                }
                finally
                {
                   inFile.close();
                }
             }
             catch (IOException e)
             {
                openExportMapFileError(sourceDTD.getName(), e);
                return false;
             }
          }
       }
       return true;
    }
    /**
     * Exports the layout
     * 
     * @param savePath The path to save the UMFX file to
     * @param layout The layout to export
     * @param preserveDirStructure If true, then the save file should go where it was imported from,
     *  if false then it should be exported to the directory specified by savePath.
     * @param copyEncoding If true, then the File encoding is set to the file encoding specified for <tt>layout</tt>,
     * If false, then the file encoding is left as null.
     * @return true if the layout was exported successfully
     */
    private boolean exportLayout(String savePath, MemoryMapLayout layout, boolean preserveDirStructure, boolean copyEncoding)
    {
       File outputFile = new File(savePath);
       if (outputFile.exists())
       {
          if( !outputFile.canWrite() || RSEUtils.isReadOnly(savePath) )
          { 
             // check for read only disk
             savePath = MemoryMapUtils.getFileName(savePath);
        	  
        	String msg = NLS.bind(MemoryMapMessages.CannotExportMsg, savePath);
 
        	openExportMapFileError(outputFile.getName(), new Exception(msg));
        	  
        	return false;
          }
       }  
       
       try 
       {
    	   String encoding = fRendering.getEncoding();
          if( !copyEncoding )
             encoding = null;

          MemoryMapFileWriter writer = new MemoryMapFileWriter(outputFile, layout.getName(), layout.getRootElement().getDescription(), layout.getLength(), encoding );

          try
          {
             // Fields are written first and then one GROUP tag per rendering group. The file is
             // closed only after both succeed.
             writeFIELDs( writer, layout.getRootElement(), 0, preserveDirStructure);

             Iterator<String> iter = fRendering.getGroups();
             while( iter.hasNext() )
                writer.writeGROUPTag(iter.next());
          }
          catch( Exception e )
          { 
        	  openExportMapFileError(outputFile.getName(), e);
        	  
              return false;
          }

          writer.closeMapFile();
       }
       catch (IOException e)
       {              
          openExportMapFileError(outputFile.getName(), e);
          return false;
       }
       return true;
    }

    /**
     * Recursive algorithm to write the mapping file
     * @param writer
     * @param element
     * @param numTabs
     *
     */
    private void writeFIELDs(MemoryMapFileWriter writer, MapElement element, int numTabs, boolean preserveDirStructure)
    {
       MapElement[] children = new MapElement[0];
       boolean errorOccurred = false;
       try
       {
          children = element.getChildren(true);
       }
       catch (DebugException e)
       {
    	  // A read failure only sets the flag, and the fallback below handles it.
    	  errorOccurred = true;
       }
    	  
       // the children could not be read, so export the map's fields from its XML
       if( errorOccurred == true )
       {
          // The cast assumes that an element whose children cannot be read is a MemoryMap.
          MemoryMap map = (MemoryMap) element;
          map.exportFromXML(writer, numTabs);
          return;
       }

       /* if the start of the map has not been generated we need to do that here
        * we only need to do this once so only process the external ORG elements
        * for the first level external elements that can map to the root element */
       if( children.length == 0 && element instanceof MemoryMap )
       {
          MemoryMap map = (MemoryMap) element;

          if( map.containsORGElement() )
          {
             ArrayList<ORGParent> externalChildren = map.getExternalOrgChildren();

             for( int i = 0; i < externalChildren.size(); i++ )
             {
                ORGParent orgChild = externalChildren.get(i);
                writer.append(numTabs, orgChild.getTagForExport(preserveDirStructure));

                if( orgChild.hasChildren() )
                {
                   // An ORG group with content is written as a line break, its fields one tab
                   // deeper, and a closing tag at this indentation. An empty group is closed on
                   // the same line.
                   writer.append(0, "\r\n");    //$NON-NLS-1$
                   writeFIELDs(writer, orgChild, numTabs + 1, preserveDirStructure);
                   writer.append(numTabs, "</ORG_GROUP>\r\n");  //$NON-NLS-1$
                }
                else
                   writer.append(0, "</ORG_GROUP>\r\n");   //$NON-NLS-1$
             }
          }
       }

       MemoryMap parent = null;
       int numExportedORGs = 0;
       int numExpectedORGs = 0;
       // Only a MemoryMap can have ORG children. For other elements numExpectedORGs stays 0 and
       // the loop covers the children only.
       if( element instanceof MemoryMap )
       {
          parent = (MemoryMap)element;
          numExpectedORGs = parent.getExternalOrgChildren().size();
       }

       // The loop keeps going past the last child until every expected ORG child has been written,
       // so ORG groups placed after the final field are not lost. With 2 children and an ORG child
       // only at position 2, i runs 0, 1 and 2, and at 2 only the ORG group is written.
       for (int i=0;i<children.length || numExpectedORGs > numExportedORGs;i++)
       {
          if (parent != null && parent.containsORGElement())
          {
             ORGParent orgChild = parent.getORGChild(i);

             if( orgChild != null )
             {
                writer.append(numTabs, orgChild.getTagForExport(preserveDirStructure));

                if( orgChild.hasChildren() )
                {
                   writer.append(0, "\r\n");    //$NON-NLS-1$
                   writeFIELDs(writer, orgChild, numTabs + 1, preserveDirStructure);
                   writer.append(numTabs, "</ORG_GROUP>\r\n"); //$NON-NLS-1$
                }
                else
                   writer.append(0, "</ORG_GROUP>\r\n");  //$NON-NLS-1$

                numExportedORGs++;
             }
          }

          if( i < children.length )
          {
             MapElement child = children[i];

             // Children that are ORG parents tied to another element are skipped in this pass.
             if (!child.isORGParent() || ((ORGParent)child).getORGedToElement() == null)
             {
                if (child instanceof MemoryMap)
                {
                   MemoryMap map = (MemoryMap)child;
                   // Only these kinds are written with nested fields; anything else, external
                   // structures included, becomes a single self-contained tag.
                   boolean hasEmbeddedFIELDs = ((map.isStructure() && !map.isExternalMapOrStructure()) || map.isUnion() || map.isORGParent() || map.isBitmask());
                   writer.append(numTabs, map.getTagForExport(preserveDirStructure));

                   // The closing tag must match the opening one: ORG_GROUP for ORG parents, FIELD
                   // otherwise.
                   String nodeName = "FIELD";    //$NON-NLS-1$
                   if (child.isORGParent())
                      nodeName = "ORG_GROUP";  //$NON-NLS-1$

                   if (hasEmbeddedFIELDs)
                   {
                      writer.append(0, "\r\n"); //$NON-NLS-1$
                      writeFIELDs(writer, child, numTabs+1, preserveDirStructure);
                      writer.append(numTabs, new StringBuilder("</").append(nodeName).append(">\r\n").toString());//$NON-NLS-1$  //$NON-NLS-2$
                   }
                   else
                      writer.append(0, new StringBuilder("</").append(nodeName).append(">\r\n").toString());//$NON-NLS-1$  //$NON-NLS-2$
                }
                else if (child instanceof ErrorMapElement)
                {
                   ErrorMapElement errorMap = (ErrorMapElement)child;
                   boolean hasEmbeddedFIELDs = ((errorMap.isStructure()) || errorMap.isBitmask());
                   writer.append(numTabs, errorMap.getTagForExport(preserveDirStructure));

                   if (hasEmbeddedFIELDs)
                   {
                      writer.append(0, "\r\n"); //$NON-NLS-1$
                      writeFIELDs(writer, child, numTabs+1, preserveDirStructure);
                      writer.closeFIELDTag(numTabs);
                   }
                   else
                      writer.closeFIELDTag(0);
                }
             }
          }
       }
    }
}
