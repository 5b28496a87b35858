package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.XSLDebugPlugin;
import com.ibm.debug.xsl.internal.core.XSLResultDocument;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Provides a custom UI action with logic to create, provide and clean up the necessary
 * resources it needs, and provide a preview of the XSL Transform output using an 
 * embedded web browser in the Eclipse environment.
 */
public class PreviewInBrowserManager 
{
	/**
	 * Default file extension
	 */
	public static final String DEFAULT_FILE_EXTENSION = ".xml";
	
	// Where output files are created for resource handling
	private static final String OUTPUT_FOLDER = "Preview_Output";
	
	// Listener for calling back which web browser file to cleanup
	private DisposeListener fDisposeListener = null;
	
	// Directory in plugin's workspace where output files will reside
	private IPath fOutputDir = null;
	
	/**
	 * Create a new PreviewInBrowserManager object.
	 */
    public PreviewInBrowserManager()
    {
        // Get the path for where to put the files used to display outputs in the browser
    	fOutputDir = XSLDebugPlugin.getInstance().getStateLocation();
    	// All preview files go under "Preview_Output" in the plug-in state location, so dispose()
    	// removes them all at once.
    	fOutputDir = fOutputDir.append(OUTPUT_FOLDER);
    	
    	fDisposeListener = new PageDisposeListener();
    }

    /**
     * Serializes the content of the specified tab's XSL result document and stores it
     * in a temporary file.
     * 
     * @param tabItem  The TabItem whose result document will be written.
     * @return IPath representing the temporary file created to contain the output.
     */
    public IPath outputToFile(TabItem tabItem)
	{
    	// Create output files in folder based on hash value of parent 
    	IPath dir = fOutputDir.append(Integer.toString(tabItem.getParent().hashCode()));
    	// Each TabFolder gets its own subfolder named by its hash code (for example, hash 12345
    	// gives Preview_Output/12345); the dispose listener rebuilds the same name to delete it.
    	if(!dir.toFile().exists())
    	{
    		dir.toFile().mkdirs();
    	}

    	// Get extension for file
    	XSLResultDocument resultDoc = (XSLResultDocument)tabItem.getData("resultDoc");
    	// The file name is the tab text plus an extension chosen by output method: tab "out" with
    	// method 2 gives out.html. Tabs with the same text in one folder overwrite each other's
    	// file.
    	IPath outputFile = dir.append("/" + tabItem.getText() + getExtension(resultDoc));
        
        // Write the source to a temporary file
        FileOutputStream file = null;
        try
        {
            file = new FileOutputStream(outputFile.toOSString());
        }
        catch(FileNotFoundException e1)
        {
           e1.printStackTrace();
        }
        if(file != null)
        {
            PrintStream printstream = new PrintStream(file);
            printstream.print(resultDoc.getDocument().get());
            printstream.flush();
            printstream.close();
        }
        
        // Add dispose listener
        tabItem.getParent().addDisposeListener(fDisposeListener);
        
        return outputFile;
	}
	
	/**
	 * Cleanup necessary resources for the action this manager is controlling.
	 */
	public void dispose()
	{
		// Deletes the whole output folder, including subfolders of tab folders that are still
		// open.
		XSLUtils.cleanupFile(fOutputDir.toFile());
	}

	/**
	 * Output method codes 2, 3 and 4 map to .html, .txt and .xhtml; any other code, or a null
	 * document, gives .xml.
	 */
	private String getExtension(XSLResultDocument resultDoc)
	{
		if(resultDoc != null)		
		{
			int outputMethod = resultDoc.getOutputMethod();
			if(outputMethod == 2)
			{
				return ".html";
			}
			else if(outputMethod == 3)
			{
				return ".txt";
			}
			else if(outputMethod == 4)
			{
				return ".xhtml";
			}
			else
			{
				return DEFAULT_FILE_EXTENSION;
			}
		}
		
		return DEFAULT_FILE_EXTENSION;
	}

    /**
     * Checks to see if the output is a file, and checks to see if it exists.
     * If it does not, the output is written to a temporary file instead.
     *
     * @param tabItem  The TabItem which will contain the output.
     * @return The URI name of the location of the output file or of the temporary file
     */
    public String handleOutputFile(TabItem tabItem)
    {
    	// Uses the existing file's URL when the file is present; otherwise writes the content to a
    	// preview file and returns that file's URI.
    	String address;
        try
        {
            // Calculate URI to preview.  If the URI is inaccessible, then serialize the content in preview mode
            String name = ((XSLResultDocument)tabItem.getData("resultDoc")).getName();
            URL url = new URL(XSLUtils.getURIName(name));
       		// Existence is tested on the URL's authority joined with its file part.
       		String fileName = url.getAuthority() + url.getFile();
       		File file = new File(fileName);
       		
       		if(file.exists())
       		{
       			address = url.toString();
       		}
       		else
       		{
       			// A missing file is sent through the same catch as a malformed URL, so both fall
       			// back to a serialized copy.
       			throw new MalformedURLException();
       		}
        }
        catch (MalformedURLException e) 
        {
        	// Display the preview mode content
        	IPath file = outputToFile(tabItem);
        	address = XSLUtils.getURIName(file.toString());
        }
        
        return address;
    }
    
    /*
     * Listener for the dispose event of a TabFolder.  When the dispose event is received,
     * the files written for the disposed tab folder are cleaned up.
     */
    private class PageDisposeListener implements DisposeListener
    {
		public void widgetDisposed(DisposeEvent e)
		{
			// Find and remove the file for the tab folder that was disposed
			TabFolder disposedFolder = (TabFolder)e.getSource();
			// The name must match the one built in outputToFile, or the wrong folder would be
			// removed.
			IPath dir = fOutputDir.append(Integer.toString(disposedFolder.hashCode()));
			XSLUtils.cleanupFile(dir.toFile());
		}
    }
}
