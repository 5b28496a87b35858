package com.ibm.debug.xsl.internal.launch;

import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLUtils;
import com.ibm.xtt.xsl.core.launch.IJVMConfigProvider;
import com.ibm.xtt.xsl.core.launch.JVMConfigProviderRegistry;
import com.ibm.xtt.xsl.core.launch.JVMConfiguration;
import com.ibm.xtt.xsl.core.launch.XSLLaunchUtils;
import com.ibm.xtt.xsl.core.launch.plugin.XSLLaunchPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.Serializer;
import org.apache.xml.serialize.SerializerFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.w3c.dom.Document;

/**
 * This class is used as a utility for other launch related classes. It provides repetitive methods such as class path
 * determination, string serialisation etc.
 * 
 */
public class XSLDebugLaunchUtils extends XSLLaunchUtils
{

	/**
	 * Rows of the debug jar tables are {plugin id, jar path inside that plugin}, resolved through
	 * getRequiredJar.
	 */
	private static final String XDI_COMMON_PLUGIN_ID = "com.ibm.debug.xdi.common";
	private static final String XDI_ENGINE_V1_PLUGIN_ID = "com.ibm.debug.xdi.engine.v1";
	private static final String XDI_ENGINE_V2_PLUGIN_ID = "com.ibm.debug.xdi.engine.v2";
	private static final String XSLT4J_PLUGIN_ID = "com.ibm.ccl.xtt.xslt4j";
	private static final String XTT_XLTXE2_PLUGIN_ID = "com.ibm.xtt.xsl.core.xltxej2";

	public static final String XSLT10_PROCESSOR_ID = "com.ibm.xtt.xslt4j";
	public static final String XSLT20_PROCESSOR_ID = "com.ibm.xtt.xltxej2";

	private static final String XALAN_JAR = "lib/xalan.jar";
	private static final String XDI_COMMON_JAR = "xdi_common.jar";
	private static final String XDI_ENGINE_v1_JAR = "xdi_engine_v1.jar";
	private static final String XDI_ENGINE_v2_JAR = "xdi_engine_v2.jar";
	private static final String XSLT20_JAR = "lib/xml.jar";
	private static final String XTT_TRANSFORM_JAR = "dependencies/transform.jar";

	/**
	 * List of XDI jars needed to run a XSL 1.0 debug launch.
	 */
	private static final String[][] XSL10_DEBUG_JARS = { { XDI_COMMON_PLUGIN_ID, XDI_COMMON_JAR },
			{ XDI_ENGINE_V1_PLUGIN_ID, XDI_ENGINE_v1_JAR }, { "com.ibm.xtt.xsl.core", XTT_TRANSFORM_JAR } };

	/**
	 * List of XDI jars needed to run a XSL 2.0 debug launch.
	 */
	private static final String[][] XSL20_DEBUG_JARS = { { XDI_COMMON_PLUGIN_ID, XDI_COMMON_JAR },
			{ XDI_ENGINE_V2_PLUGIN_ID, XDI_ENGINE_v2_JAR }, { "com.ibm.xtt.xsl.core.xltxej2", XTT_TRANSFORM_JAR } };
	
	/**
	 * List of XDI jars needed to run any debug launch.
	 */
	private static final String[][] XSL10_20_DEBUG_JARS = { { XDI_COMMON_PLUGIN_ID, XDI_COMMON_JAR },
			{ XDI_ENGINE_V1_PLUGIN_ID, XDI_ENGINE_v1_JAR }, { XDI_ENGINE_V2_PLUGIN_ID, XDI_ENGINE_v2_JAR },
			{ "com.ibm.xtt.xsl.core", XTT_TRANSFORM_JAR },
			{ XTT_XLTXE2_PLUGIN_ID, XTT_TRANSFORM_JAR } };

	private static final String[] PLUGIN_JARS = { "org.eclipse.osgi" };
	
	public static final String XSLT20_MAIN_TYPE_NAME = "com.ibm.xtt.xsl.core.xltxej2.transform.InvokeTransformation";

	private static String fXDITracingOptions = null;
	private static final String XDI_DEBUG_PROPERTY = "com.ibm.debug.xsl.xdidebugopt";
	
	/**
	 * Read once at class load. An unset property becomes "", so later code can test the length
	 * without a null check.
	 */
	static
	{
		fXDITracingOptions = System.getProperty(XDI_DEBUG_PROPERTY);
		if (fXDITracingOptions == null)
			fXDITracingOptions = "";
	}

	/**
	 * This method takes a Document type and serialises it to a byte array then encoded to a UTF8 string.
	 * 
	 * @param doc
	 *            This is a Document or a|any NODE
	 * @return This method returns a String containing the UTF8 serialised representation of the document (XML) supplied.
	 * @exception IOException
	 *                if there are issues encoding or decoding the byte|string to|from UTF8.
	 */
	public static String serializeDocument(Document doc) throws IOException
	{

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		OutputFormat of = new OutputFormat();
		of.setIndenting(true);
		of.setLineSeparator(System.getProperty("line.separator"));

		Serializer serializer;
		// The writer encodes as UTF8 and the bytes are decoded as UTF8 below, so characters
		// survive the round trip. Output is indented using the platform line separator.
		serializer = SerializerFactory.getSerializerFactory("xml").makeSerializer(new OutputStreamWriter(out, "UTF8"), of);

		serializer.asDOMSerializer().serialize(doc);

		return out.toString("UTF8");
	}

	/**
	 * This method just sets up the array of arguments to pass to the newly spawned JVM for XDI. There are a few properties
	 * we need to specify. These are documented below.
	 * 
	 * @param port
	 *            This is the port the inspector JVM will use to connect back to the workbench JVM.
	 */
	public static String[] getJVMArguments(String port)
	{
		// The one-argument form assumes XSLT 1.0.
		return getJVMArguments(port, 1);
	}
	
	/**
	 * Always adds the port, server=false and suspend=true. Version 1 adds the debug
	 * TransformerFactory, version 2 adds two trace settings, and version 0 adds both. Example:
	 * version 2 without tracing options gives 5 entries; version 0 gives 6.
	 */
	public static String[] getJVMArguments(String port, int xsltVersion)
	{
		// Create a new Vector to hold our property elements.
		Vector v = new Vector();
		
		// Define the port chosen by the standalone launch connector.
		v.add("-Dcom.ibm.debug.xdi.port=" + port);
		
		// Define the flag stating we are in a client/server situation.
		v.add("-Dcom.ibm.debug.xdi.server=false");
		
		// State we want to suspend the transformation on startup.
		v.add("-Dcom.ibm.debug.xdi.suspend=true");
		
		// Set the debug options to whatever was set with the XDI debug property.
		if (fXDITracingOptions.length() > 0)
			v.add("-Dcom.ibm.debug.xdi.debugopt=" + fXDITracingOptions);
		
		// Version 0 gets the settings of both processors.
		if (xsltVersion == 1 || xsltVersion == 0)
		{
			v.add("-Djavax.xml.transform.TransformerFactory="
						+ "com.ibm.debug.xdi.jaxp.xalan.interpreted.DebugTransformerFactory");
		}
		if (xsltVersion == 2 || xsltVersion == 0)
		{
			v.add("-Dcom.ibm.xml.xci.exec.trace.traceEnabled=yes");
			v.add("-Dcom.ibm.xml.xci.exec.trace.XSLT2TraceListeners=" +
					"com.ibm.debug.xdi.engine.v2.impl.DebugTraceListener");
		}

		return (String[]) v.toArray(new String[v.size()]);
	}

	/**
	 * This returns an array of Strings containing filenames for the classpath to satisfy XSL debug launches.
	 * 
	 * @exception CoreException
	 *                This is thrown if a required JAR file for the XSL debug launch cannot be resolved.
	 */
	public static String[] getXSLClasspathEntries() throws CoreException
	{
		ArrayList jars = new ArrayList();
		addXSLDebugJars(jars, XSL10_DEBUG_JARS);
		try
		{
			String jar = getRequiredJar(XSLT4J_PLUGIN_ID, XALAN_JAR);
			// Resolve the JAR, if it fails to resolve nothing is added to the list.
		    if(jar!=null)
		    {
		    	jars.add(jar);
		    }
		}
		catch (IOException e)
		{
			// do nothing
		}
		// And return it as a string array.
		return (String[]) jars.toArray(new String[jars.size()]);
	}
	
	/**
	 * Return the classpath entries for the specified debug process
	 * @param xsltVersion
	 * 		  The version - 1 or 2, any other value for both
	 * @param configuration
	 *        The launch configuration
	 * @return The array of fully qualified filenames for the launch configuration
	 * @throws CoreException
	 */
	
	public static String[] getXSLClasspathEntries(int xsltVersion, ILaunchConfiguration configuration) throws CoreException
	{
		// Any version other than 1 or 2, including the 0 returned by getXSLProcessorVersion, gets
		// the jars of both debug engines, or of the 1.0 engine alone where no 2.0 engine is installed.
		String[][] XSL_DEBUG_JARS = null;
		
		if (xsltVersion == 2)
			XSL_DEBUG_JARS = XSL20_DEBUG_JARS;
		else if (xsltVersion == 1 || Platform.getBundle(XDI_ENGINE_V2_PLUGIN_ID) == null)
			XSL_DEBUG_JARS = XSL10_DEBUG_JARS;
		else
			XSL_DEBUG_JARS = XSL10_20_DEBUG_JARS;

		ArrayList jars = new ArrayList();

		IJVMConfigProvider configProvider = null;
		// Only version 2 uses the 2.0 provider; 0 and 1 both use the 1.0 provider.
		if (xsltVersion == 2)
			configProvider = JVMConfigProviderRegistry.getInstance().getJVMConfigProvider(
					XSLT20_PROCESSOR_ID, "2.0");
		else
			configProvider = JVMConfigProviderRegistry.getInstance().getJVMConfigProvider(
					XSLT10_PROCESSOR_ID, "1.0");

		JVMConfiguration jvmConfig = configProvider.getJVMConfiguration(configuration);
		
		String launcherClassPath = jvmConfig.getClasspath();
		// The provider's classpath is split on the platform path separator, and StringTokenizer
		// drops empty entries. Debug jars are appended afterwards, so provider entries come first.
		StringTokenizer cpTokens = new StringTokenizer(launcherClassPath,
				File.pathSeparator);
		while (cpTokens.hasMoreTokens())
		{
			String entry = cpTokens.nextToken();
			jars.add(entry);
		}
		
		addXSLDebugJars(jars, XSL_DEBUG_JARS);
				
		return (String[]) jars.toArray(new String[jars.size()]); 
	}
	
	/**
	 * Add the XSLT Debug jars to the list for which the debug is being run
	 * @param jarList
	 * @param debugJars
	 * @throws CoreException
	 */
	private static void addXSLDebugJars(ArrayList jarList, String[][] debugJars) throws CoreException
	{
		// An IOException counts as unresolved. An unresolved jar aborts with a CoreException,
		// except on rows whose plugin is the XSLT4J plugin.
		for (int i = 0; i < debugJars.length; i++)
		{
			String jar = null;
			
			try 
			{
				jar = getRequiredJar(debugJars[i][0], debugJars[i][1]);
			}
			catch (IOException ex)
			{
				//do nothing
			}
			// Resolve the JAR, if it fails to resolve then abort the launch.
			if (jar != null)
			{
				jarList.add(jar);
			}
			else if (!debugJars[i][0].equals(XSLT4J_PLUGIN_ID))
			{
				XSLUtils.abort(XSLMessages.xsl_debug_launch_utils_no_xalan_runtime);
			}
		}			
	}
	
	/**
	 * Returns the OS path of the plugin's root, or null when the plugin is not found. A trailing
	 * "!\" (2 chars) and a leading "file:" (5 chars) are stripped.
	 */
	public static String getPluginJar(String pluginid) throws IOException
	{
		Plugin plugin = Platform.getPlugin(pluginid);

		if (plugin == null)
		{
			XSLLaunchPlugin.logText(XSLLaunchPlugin.getString("XSLLaunchUtils.pluginNotFoundError") + pluginid);
			return null;
		}

		// Obtain a URL for this plugin's runtime environment.
		URL url = plugin.getBundle().getEntry("/");

		// Resolve the obtained URL. This should get us a file: protocol URL.
		IPath thePath = new Path(Platform.resolve(url).getPath());

		// Obtain the OS representation of this path.
		String location = thePath.toOSString();

		// Strip a trailing "!\" left on the path
		if (location.endsWith("!\\"))
		{
			location = location.substring(0, location.length() - 2);
		}

		// Strip a leading "file:" prefix
		if (location.startsWith("file:"))
		{
			location = location.substring(5);
		}

		return location;
	}

	/**
	 * Returns 1 or 2 from the processor id. An empty id falls back to the version declared in the
	 * XSL file. Any other id, an undetected version, or a CoreException gives 0.
	 */
	public static int getXSLProcessorVersion(ILaunchConfiguration config)
	{
		int processorVersion = 0;
		try
		{
			final String processorId = config.getAttribute(
					"com.ibm.xtt.xsl.core.attr_xsl_processor", "");
			if (XSLDebugLaunchUtils.XSLT10_PROCESSOR_ID.equals(processorId))
			{
				processorVersion = 1;
			}
			else if (XSLDebugLaunchUtils.XSLT20_PROCESSOR_ID
					.equals(processorId))
			{
				processorVersion = 2;
			}
			else if (processorId.length() == 0)
			{
				String xslFileName = config.getAttribute(
						"com.ibm.xtt.xsl.core.attr_source_xsl", "");
				if (xslFileName.length() > 0)
				{
					String versionFromFile = XSLLaunchUtils
							.getXSLTVersion(xslFileName);
					if ("2.0".equals(versionFromFile))
						processorVersion = 2;
					else if ("1.0".equals(versionFromFile))
						processorVersion = 1;
				}
			}
			
		} catch (CoreException e)
		{
			//do nothing
		}
		return processorVersion;

	}
	
	/**
	 * Returns the JVMConfiguration associated with the Launch Config for the
	 * appropriate XSLT processor.
	 * 
	 * @param config
	 * @return the JVM configuration supplied by the selected processor's provider
	 */
	public static JVMConfiguration getJVMConfiguration(
			ILaunchConfiguration config) throws CoreException
	{
		// Version 0 falls through to the 1.0 provider.
		int processorVersion = getXSLProcessorVersion(config);
		IJVMConfigProvider configProvider = null;
		if (processorVersion == 2)
			configProvider = JVMConfigProviderRegistry.getInstance()
					.getJVMConfigProvider(
							XSLT20_PROCESSOR_ID, "2.0");
		else
			configProvider = JVMConfigProviderRegistry.getInstance()
					.getJVMConfigProvider(
							XSLT10_PROCESSOR_ID, "1.0");

		return configProvider.getJVMConfiguration(config);

	}

}
