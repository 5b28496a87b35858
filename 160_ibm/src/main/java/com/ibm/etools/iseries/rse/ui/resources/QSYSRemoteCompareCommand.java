package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.systems.editor.IRemoteResourceProperties;
import com.ibm.etools.systems.editor.RemoteResourcePropertiesFactoryManager;
import com.ibm.etools.systems.editor.SystemTextEditorProfileDefault;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/**
 * This command handles the compare verb. Simple commands are passed along
 * unchanged; when the last parameter is a quoted local file, sequence number
 * and encoding settings are added before issuing the default compare command.
 */

public class QSYSRemoteCompareCommand implements LpexCommand
{
	public static final String Copyright = "(C) Copyright Acme Software 2003  All Rights Reserved.";

	/**
	 * Every path ends in the default compare command. Only a quoted last parameter can get
	 * sequence number and encoding settings added.
	 */
	public boolean doCommand(LpexView lpexView, String parameters)
	{
		LpexStringTokenizer st = new LpexStringTokenizer(parameters);

		String token = null;				 
			
		// The loop returns early on a subcommand keyword in any position. Otherwise it leaves
		// token holding the last parameter.
		while (st.hasMoreTokens()) 
		{ 
			token = st.nextToken();
			if (token.equals("clear") || token.equals("refresh") || token.equals("next") || token.equals("previous") || token.equals("prompt"))
			{
		    	return lpexView.doDefaultCommand("compare " + parameters);
			}
		
			if (!st.hasMoreTokens())
			  break;
		}

		// no parameters, so just pass along the verb
		if (token == null)
		{
			// token stays null only when the parameters contain no tokens.
			return lpexView.doDefaultCommand("compare " + parameters);
		}
			
		// check if the last token is a fully quoted string 
		//
		boolean isValid = LpexStringTokenizer.isValidQuotedString(token);
		if (isValid)
		{
			// If sequence numbers was specified don't turn this off and simply pass along parms
			//
			if (parameters.indexOf("sequenceNumbers") != -1)
			{
				return lpexView.doDefaultCommand("compare " + parameters);
			}
			
			//
			// Strip off the quotes to get at the local name:
			//
		    String localPath = token.substring(1,token.length()-1);
		    FileInputStream stream = null;
		    try{

				boolean hasEncoding = false;
				String encoding = null;
				
				// Get encoding for local file
				IFile file = IBMiRSEPlugin.getWorkspaceRoot().getFileForLocation(new Path(localPath));
				
				// Encoding is added only for an existing workspace file. Files outside the
				// workspace get no encoding parameter.
				if (file != null && file.exists())
				{
					
					try
					{		    
						encoding = file.getCharset();
					} catch (CoreException e)
					{
						IBMiRSEPlugin.logError("Error trying to get warning", e);
					}

					// The order of lookups is the file charset, then the remote resource
					// properties, then UTF-8.
					if (encoding == null || encoding.equals(""))
					{
						// fall back to the remote resource properties
					IRemoteResourceProperties props = RemoteResourcePropertiesFactoryManager.getInstance().getRemoteResourceProperties(file);
					encoding = props.getEncoding();
					}
					
					if (encoding == null || encoding.equals(""))
						encoding = "UTF-8";

					hasEncoding = true;
				}
				
				// build encoding string - null when the file is not in the workspace
				String encodingParam = null;
				if (hasEncoding)
					encodingParam = "encoding " + encoding + " "; //$NON-NLS-1$ //$NON-NLS-2$	
		    	
				// scan the local file to determine sequenceNumbers
				stream =
	              new FileInputStream(localPath);

				// 1 means sequence numbers were found and 0 means none. Any other value is treated
				// as undetermined and only the encoding is added.
				int hasSequenceNumbers = SystemTextEditorProfileDefault.hasSequenceNumbers(stream);
				stream.close();
		    
				StringBuffer newParameters;
				String seqNumStr;
				int idx;
				
				// if sequence numbers
				if (hasSequenceNumbers == 1)
		    	{	    	
					// set sequence numbers in columns 1-6
					newParameters = new StringBuffer(parameters);
					seqNumStr = "sequenceNumbers 1 6 7 6 ";
					// Both inserts go just before the file name, with the sequence setting first.
					// For example, "sequenceNumbers 1 6 7 6 encoding Cp037 " is followed by the
					// quoted path.
					idx = newParameters.lastIndexOf(token);
					newParameters = newParameters.insert(idx, seqNumStr);					
					// turn on encoding
					if (encodingParam != null)
						{
							idx = newParameters.lastIndexOf(token);
							newParameters = newParameters.insert(idx, encodingParam);		
						}	
			         return lpexView.doDefaultCommand("compare " + newParameters);
				}
				else if (hasSequenceNumbers == 0)
				{
					// turn off sequence numbers
					newParameters = new StringBuffer(parameters);
					// This setting turns sequence numbers off when the scan found none.
					seqNumStr = "sequenceNumbers 1 0 1 0 ";
					idx = newParameters.lastIndexOf(token);
					newParameters = newParameters.insert(idx, seqNumStr);					
					// turn on encoding
					if (encodingParam != null)
						{
							idx = newParameters.lastIndexOf(token);
							newParameters = newParameters.insert(idx, encodingParam);		
						}	
			         return lpexView.doDefaultCommand("compare " + newParameters);
				}
				else // sequence numbers not determined
				{

					newParameters = new StringBuffer(parameters);
					
					// turn on encoding
					if (encodingParam != null)
					{
						idx = newParameters.lastIndexOf(token);
						newParameters = newParameters.insert(idx, encodingParam);		
					}	

					return lpexView.doDefaultCommand("compare " + newParameters);
				}
		    }
		    catch(FileNotFoundException e)
			{
		    	IBMiRSEPlugin.logError("File not found for " + localPath, e);
		       	return lpexView.doDefaultCommand("compare " + parameters);
				
			}
		    catch(IOException e)
			{
		    	IBMiRSEPlugin.logError("I/O exception for " + localPath, e);
		    	if (stream != null)
		    	{
		    		try
		    		{
		    			stream.close();
		    		} catch (IOException ex)
		    		{
		    			IBMiRSEPlugin.logError("I/O exception closing " + localPath, ex);
		    		}
		    	}
		       	return lpexView.doDefaultCommand("compare " + parameters);
			}
		}
		
		// not a quoted file name, so just issue the verb
		return lpexView.doDefaultCommand("compare " + parameters);
	
	}
}
