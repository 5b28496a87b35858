package com.ibm.debug.memorymap.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import com.ibm.debug.memorymap.MapElement;

/**
 *
 * Builds the Memory Map XML text file.
 * 
 */
public class MemoryMapFileWriter 
{
	
	/**
	 * Prolog left open on purpose: openMapFile adds an optional encoding attribute and then ?> to
	 * finish it.
	 */
	public static final String VERSION = "<?xml version=\"1.0\"  "; //$NON-NLS-1$

	/**
	 * Body text: fields and the closing LAYOUT tag. versionAndGroupBuffer holds the prolog, the
	 * LAYOUT start tag and every GROUP element. closeMapFile puts it in front of the body, so
	 * groups written at any point still come before the fields.
	 */
	private StringBuffer fOutputBuffer;
	private StringBuffer versionAndGroupBuffer;
	private String fSaveFileName;
	private String fEncoding;
	
	/**
	 * Constructor
	 * 
	 * @param saveFile - the file to save to
	 * @param layoutHeader - the layout title/header attribute
	 * @param layoutDesc - the layout description attribute
	 * @param layoutLength - the layout length attribute 
	 * @param encoding - the encoding of the saved file
	 */
	public MemoryMapFileWriter(File saveFile, String layoutHeader, String layoutDesc, int layoutLength, String encoding)
	{
		fOutputBuffer = new StringBuffer();
		versionAndGroupBuffer = new StringBuffer();
		// Only the path is kept; the file is not created or truncated until closeMapFile.
		fSaveFileName = saveFile.getAbsolutePath();
		openMapFile(layoutHeader, layoutDesc, layoutLength, encoding);
		fEncoding = encoding;
	}
	
	/**
	 * 
	 * Write <GROUP> element to file.
	 * 
	 * @param groupName - group name value
	 */
	public void writeGROUPTag( String groupName )
	{
		// Open <GROUP
		versionAndGroupBuffer.append("<"); //$NON-NLS-1$

		versionAndGroupBuffer.append(MemoryMapConstants.GROUP).append(" "); //$NON-NLS-1$
		versionAndGroupBuffer.append(MemoryMapConstants.NAME).append(" = \"").append(MapElement.escapeAttribute(groupName)).append("\" ");  //$NON-NLS-1$,//$NON-NLS-2$
		versionAndGroupBuffer.append("></"); // closing char.  tag unused, no child elements //$NON-NLS-1$
		versionAndGroupBuffer.append(MemoryMapConstants.GROUP).append(">\r\n"); //$NON-NLS-1$
	}

	/**
	 * offset is an indent depth in tabs, as in append; zero or less gives no indent.
	 */
	public void closeFIELDTag( int offset )
	{
		for( int i = 0; i < offset; i++ )
		{
			fOutputBuffer.append("\t"); //$NON-NLS-1$
		}
		
		fOutputBuffer.append("</").append(MemoryMapConstants.FIELD).append(">\r\n").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Appends tabs followed by a string representing a member of a structure
	 * 
	 * @param offset the offset, in tabs, that the variable needs to be at
	 * @param string the text to append
	 */
	public void append( int offset, String string )
	{
		// A null string adds nothing, not even the indent.
		if( string != null )
		{
			for( int i = 0; i < offset; i++ )
			{
				fOutputBuffer.append("\t"); //$NON-NLS-1$
			}
			fOutputBuffer.append(string);
		}
	}
	
	/**
	 * Adds the closing </LAYOUT> tag and writes the buffer to the user-selected save file.
	 * 
	 * @throws IOException if the file could not be written
	 */
	public void closeMapFile() throws IOException
	{
		fOutputBuffer.append("</").append(MemoryMapConstants.LAYOUT_ELEMENT).append(">\r\n");		 //$NON-NLS-1$ //$NON-NLS-2$
		// Must run after the closing tag is appended, and only once; a second call prepends the
		// header again and adds another closing tag.
		fOutputBuffer.insert( 0, versionAndGroupBuffer.toString() );

		// With a null or empty encoding the prolog names none and the bytes use the platform default
		// charset; otherwise they use the charset the prolog declares.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fSaveFileName), fEncoding != null && fEncoding.length() > 0 ? fEncoding : Charset.defaultCharset().name()));
		writer.write(fOutputBuffer.toString());
		writer.close();
	}
	
	/**
	 * 
	 * Writes opening tags needed for the output file.
	 * 
	 * @param layoutHeader - layout header initial value
	 * @param layoutDesc - layout desc initial value
	 * @param layoutLength - layout length value
	 * @param encoding - encoding declared in the XML prolog
	 */
	private void openMapFile(String layoutHeader, String layoutDesc , int layoutLength, String encoding)
	{
		versionAndGroupBuffer.append(VERSION);
		if( encoding != null && encoding.length() > 0 )
		{
			versionAndGroupBuffer.append("encoding = \"").append(encoding).append("\" ");
		}
		versionAndGroupBuffer.append("?>\r\n"); 
		versionAndGroupBuffer.append("<"); //$NON-NLS-1$

		versionAndGroupBuffer.append(MemoryMapConstants.LAYOUT_ELEMENT).append(" "); //$NON-NLS-1$
 		
 		// A null header is written as the text null, while a null description is left out.
 		versionAndGroupBuffer.append(MemoryMapConstants.HEADER).append(" = \"").append(MapElement.escapeAttribute(String.valueOf(layoutHeader))).append("\" ");  //$NON-NLS-1$,//$NON-NLS-2$
 		if( layoutDesc != null )
 		{
 			versionAndGroupBuffer.append(MemoryMapConstants.DESCRIPTION).append(" = \"").append(MapElement.escapeAttribute(layoutDesc)).append("\"  ");  //$NON-NLS-1$,//$NON-NLS-2$
 		}
 		// Length is written in decimal, e.g. 256 gives length = "256"; the LAYOUT element stays
 		// open until closeMapFile adds its end tag.
 		versionAndGroupBuffer.append(MemoryMapConstants.LENGTH).append(" = \"").append(layoutLength).append("\" >\r\n");  //$NON-NLS-1$,//$NON-NLS-2$
	}
}
