/*
 * Parses a comma-separated startup key into a boolean flag and a CCParams property set, and
 * records a test id or tags both in a coverage XML file and in the info.properties file in the
 * same directory. processStartupkey walks the split parameters in order: the first decides the
 * return value, the second may set programName, and the rest are key=value pairs whose quoted
 * values may contain commas. setTestId and setTags write the XML attribute first and update the
 * properties file only if that step returned true.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.utilities;

import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class CCCoreUtilities
{	
	/**
	 * Parse the startup key.
	 * @param startupKey to process
	 * @param properties receives the parsed property keys
	 * @return true if the first parm is CC
	 */
	public static boolean processStartupkey(String startupKey, CCParams properties)
	{
		// Returned as false when startupKey is null or empty, since the loop never runs.
		boolean CC = false;
		
		if (startupKey != null && !startupKey.isEmpty())
		{	
			String[] parms = startupKey.split(",");  //$NON-NLS-1$
			String keyValuePair;
			for (int i = 0; i < parms.length; i++)
			{
				if (i == 0)
				{
					// Exact, case-sensitive match after trimming: " CC " gives true, "cc" gives
					// false.
					CC = parms[0].trim().equals("CC"); //$NON-NLS-1$
				} 
				// second parm is the program name
				else if (i == 1)
				{
					String pgmName = parms[1].trim();
					// An empty second parameter leaves programName and the override flag as they
					// were.
					if (!pgmName.isEmpty())
					{
						properties.setProperty("programName", pgmName); //$NON-NLS-1$
						properties.setPgmNameOverride(false);
					}
				}
				// all following parms keys=value pairs
				else if (i > 1)
				{
					keyValuePair = parms[i];
					if (!keyValuePair.isEmpty())
					{
						// Limit 2 keeps later '=' signs in the value: "a=b=c" gives key "a" and
						// value "b=c". Entries without any '=' fail the next test and are skipped
						// silently.
						String[] keyValuePairs = keyValuePair.split("=", 2); //$NON-NLS-1$
						if (keyValuePairs.length > 1)
						{	
							String actualValue = keyValuePairs[1]; 
							String trimmedValue = actualValue.trim(); // we allow spaces in value if in quotes
							// could be single or double quote values
							if (trimmedValue.startsWith("'") || trimmedValue.startsWith("\"")) //$NON-NLS-1$ //$NON-NLS-2$
							{
								char delimiter = trimmedValue.charAt(0); // and remember the quote type
								// remove the open quote from the StringBuilder
								StringBuilder value =  new StringBuilder(actualValue.substring(actualValue.indexOf(delimiter)+1));
								try
								{
									// Rejoins following parameters with the comma that split
									// removed, until the last non-whitespace character is the same
									// quote. Example: "t='a,b'" splits into "t='a" and "b'"; the
									// value starts as "a", gains ",b'" and stops.
									while (value.charAt(trimmedEnd(value)-1) != delimiter)
									{
										// The pre-increment advances the outer loop index, so
										// consumed parameters are not parsed again as pairs.
										value.append(',').append(parms[++i]);
									}
								}
								catch (Exception e)
								{
									// Reached when the parameters run out before a closing quote,
									// or when a lone quote leaves the builder empty and charAt(-1)
									// throws.
									CCUtilities.log("CC startupkey contains unbalanced quotes, parms after the quote are ignored"); //$NON-NLS-1$
									// Returns at once: pairs set before this stay in properties
									// and later parameters are never read.
									return CC;
								}
								// remove whitespace after the close delimiter, then the close delimiter from the StringBuilder
								value.setLength(trimmedEnd(value));
								value.deleteCharAt(value.lastIndexOf(String.valueOf(delimiter)));
								
								actualValue = value.toString();
							}
							
							// if the string is empty, the value is effectively removed from the startup key
							if (actualValue.isEmpty()) 
							{
								if (CCUtilities.fLogging)
								{
									CCUtilities.log(String.format("key %s removed", keyValuePairs[0].trim())); //$NON-NLS-1$
								}
								
								properties.remove(keyValuePairs[0].trim());
							}	
							// it is a valid key=value
							else 
							{
								if (CCUtilities.fLogging)
								{
									CCUtilities.log(String.format("key=value %s=%s", keyValuePairs[0].trim(), actualValue)); //$NON-NLS-1$
								}
								properties.setProperty(keyValuePairs[0].trim(), actualValue);
							}
						}
					}
				}
			}
		}
		return CC;
	}
	
	/**
	 * Returns the length without trailing characters at or below a space, control characters
	 * included; 0 for empty or all-blank input.
	 */
	private static int trimmedEnd(CharSequence s)
	{
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) <= ' ')
		{
			end--;
		}
		return end;
	}
	
	public static final boolean setTestId (String filePath, String testId)
	{
		// If the attribute is written but the properties update fails, the XML change stays and
		// false is returned.
		boolean result = setAttribute(filePath, "testcase", testId); //$NON-NLS-1$
		if (result)
		{
			result = setProperty(filePath, "testcase", testId); //$NON-NLS-1$
		}
		return result;
	}
	
	private static boolean setAttribute (String filePath, String key, String value)
	{
		// A null path or a missing file gives false without logging anything.
		if (filePath!=null)
		{
			File coverageFile = new File(filePath);
			if (coverageFile.exists())
			{
				InputStream coverageDataStream = null;
				FileOutputStream fileOutputStream = null;
				try
				{
					coverageDataStream = new FileInputStream(coverageFile);
					
					DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
					// do not resolve external entities
					docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
					docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
					docBuilderFactory.setXIncludeAware(false);
					docBuilderFactory.setExpandEntityReferences(false);
					DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
					
					Document document = docBuilder.parse(coverageFile);
				
					Element rootElement = document.getDocumentElement();
					// The attribute is only set on an LLC root, but the document is still
					// rewritten and true returned otherwise.
					if (rootElement.getNodeName().equals("LLC")) //$NON-NLS-1$
					{
						rootElement.setAttribute(key, value);
					}
					
					Transformer xformer = TransformerFactory.newInstance().newTransformer();
					xformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
					
					// Opened only after parsing, because opening the stream truncates the file
					// that was just read.
					fileOutputStream = new FileOutputStream(coverageFile);
					
					StreamResult result = new StreamResult(fileOutputStream);
					DOMSource source = new DOMSource(document);
					xformer.transform(source, result);
					
				}
				catch (FileNotFoundException e)
				{
					CCUtilities.log(e);
					return false;
				}
				catch (ParserConfigurationException e)
				{
					CCUtilities.log(e);
					return false;
				}
				catch (SAXException e)
				{
					CCUtilities.log(e);
					return false;
				}
				catch (IOException e)
				{
					CCUtilities.log(e);
					return false;
				}
				catch (TransformerConfigurationException e)
				{
					CCUtilities.log(e);
					return false;
				}
				catch (TransformerFactoryConfigurationError e)
				{
					CCUtilities.log(e);
					return false;
				}
				catch (TransformerException e)
				{
					CCUtilities.log(e);
					return false;
				}
				finally
				{
					if (coverageDataStream != null)
					{
						try
						{
							coverageDataStream.close();
						}
						catch (IOException e)
						{
							// ignore
						}
					}
					if (fileOutputStream != null)
					{
						try
						{
							fileOutputStream.close();
						}
						catch (IOException e)
						{
							// ignore
						}
					}
				}
				
				return true;
			}
		}

		return false;		
	}
	
	private static boolean setProperty(String filePath, String key, String value)
	{
		// info.properties is found by replacing the coverage file's last path segment.
		IPath p = new Path(filePath);
		p = p.removeLastSegments(1);
		p = p.append("info.properties"); //$NON-NLS-1$
		
		Properties p1 = new Properties();
		FileInputStream fis = null;
		try
		{
			// A missing properties file is logged and gives false; nothing is created.
			fis = new FileInputStream(p.toFile());
			p1.load(fis);
			fis.close();
		}
		catch (FileNotFoundException e)
		{
			CCUtilities.log(e);
			return false;
		}
		catch (IOException e)
		{
			CCUtilities.log(e);
			return false;
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					// ignore
				}
			}
		}
		
		// Replaces any existing value for the key.
		p1.put(key, value);
		
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(p.toFile());
			// Rewrites the whole file, with a comment line and a timestamp line written before the
			// entries.
			p1.store(fos, ""); //$NON-NLS-1$
		}
		catch (FileNotFoundException e)
		{
			CCUtilities.log(e);
			return false;
		}
		catch (IOException e)
		{
			CCUtilities.log(e);
			return false;
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					// ignore
				}
			}
		}
		return true;
	}

	public static boolean setTags(String filePath, String tags)
	{
		// The XML attribute is "tag" but the property key is "tags".
		boolean result = setAttribute(filePath, "tag", tags); //$NON-NLS-1$
		if (result)
		{
			result = setProperty(filePath, "tags", tags); //$NON-NLS-1$
		}
		return result;
	}
}
