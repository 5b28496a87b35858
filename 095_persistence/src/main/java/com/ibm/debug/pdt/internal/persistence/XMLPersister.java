/*
 * Keeps a single object that serializes objects to XML and back through one shared XStream
 * instance. The constructor builds that instance in a fixed order: an XML-friendly name coder, no
 * reference tracking, and a class loader that falls back to extension-contributed classes. It then
 * discovers extensions, registers converters and registers aliases. Extensions must be loaded
 * before aliases are registered, because both the alias step and the fallback loader read
 * fExtensions. The allowed-type list handed to XStream holds the built-in aliased classes plus
 * every class an extension lists.
 */
package com.ibm.debug.pdt.internal.persistence;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

@SuppressWarnings("restriction")
public class XMLPersister
{
	/**
	 * The instance is created eagerly when the class is initialized, so the extension registry is
	 * read once and later contributions are not picked up.
	 */
	private static XMLPersister instance = new XMLPersister();

	private XStream xstream = null;

	/**
	 * This list is filled once by initializeExtenders and read by registerClassAliasses and, on
	 * each failed class lookup, by the custom loader.
	 */
	private List<IXMLPersistanceExtension> fExtensions = new ArrayList<IXMLPersistanceExtension>();

	public static XMLPersister getInstance()
	{
		return instance;
	}

	private XMLPersister()
	{
		// With these arguments a name such as A$B is written as A__B, while a single underscore
		// stays as is.
		XmlFriendlyNameCoder replacer = new XmlFriendlyNameCoder("__", "_"); // Need to make it xml friendly as the PDT class names contains $ and xml element names can't contains $

		xstream = new XStream(new XppDriver(replacer));
		// An object reached more than once is written out in full each time instead of as a
		// reference.
		xstream.setMode(XStream.NO_REFERENCES);
		// The previous loader is captured so every lookup tries it first.
		final ClassLoader original = xstream.getClassLoader();
		xstream.setClassLoader(new ClassLoader(original)
		{
			@Override
			public Class<?> loadClass(String className) throws ClassNotFoundException
			{
				Class<?> result = null;
				try
				{
					result = original.loadClass(className);
					return result;
				}
				catch (ClassNotFoundException e)
				{
					// Fall back to the class loaders of classes contributed by extensions
					for (IXMLPersistanceExtension extension : fExtensions)
					{
						Map<String, Class<?>> map = extension.getAliasMap();
						for (Class<?> c : map.values())
						{
							// The class is matched by fully qualified name against the values of
							// each extension's alias map and then loaded through that class's own
							// loader, so the first matching extension wins.
							if (c.getName().equals(className))
							{
								result = c.getClassLoader().loadClass(className);
								if (result != null)
								{
									return result;
								}
							}
						}

					}
					// If no extension lists the class, the original exception propagates
					// unchanged.
					throw e;
				}
			}
		});
		// This call must precede registerClassAliasses, which iterates fExtensions to add
		// contributed aliases.
		initializeExtenders();
		registerConverters();
		registerClassAliasses();
	}

	private void registerConverters()
	{
		// Registered converters take over the types they accept; for example, EStdString is
		// written through EStdStringConverter instead of field by field.
		xstream.registerConverter(new DebugTargetConverter());
		xstream.registerConverter(new EStdStringConverter());
	}

	private void registerClassAliasses()
	{
		// Every aliased class is collected here so that it can be granted deserialization
		// permission in one call at the end.
		List<Class> allowed = new ArrayList<Class>();

		// Each alias sets the XML element name used for a class, and that class is added to the
		// allowed list right after it; keep the pairs together when adding a type, or the type may
		// be written but refused on reading.
		xstream.alias("LocalFilter", com.ibm.debug.pdt.internal.core.model.LocalFilter.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.LocalFilter.class);

		xstream.alias("ProgramProfile2", com.ibm.debug.pdt.internal.core.model.ProgramProfile2.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.ProgramProfile2.class);

		xstream.alias("GlobalProfile2", com.ibm.debug.pdt.internal.core.model.GlobalProfile2.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.GlobalProfile2.class);

		xstream.alias("AddressBreakpoint", com.ibm.debug.pdt.internal.core.model.AddressBreakpoint.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.AddressBreakpoint.class);

		xstream.alias("AddressRangeBreakpoint", com.ibm.debug.pdt.internal.core.model.AddressRangeBreakpoint.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.AddressRangeBreakpoint.class);

		xstream.alias("ZeroAddressBreakpoint", com.ibm.debug.pdt.internal.core.model.ZeroAddressBreakpoint.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.ZeroAddressBreakpoint.class);

		xstream.alias("DebuggeeException", com.ibm.debug.pdt.internal.core.model.DebuggeeException.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.DebuggeeException.class);

		xstream.alias("ECPBreakpoint", com.ibm.debug.pdt.internal.epdc.ECPBreakpoint.class);
		allowed.add(com.ibm.debug.pdt.internal.epdc.ECPBreakpoint.class);

		xstream.alias("EEveryClause", com.ibm.debug.pdt.internal.epdc.EEveryClause.class);
		allowed.add(com.ibm.debug.pdt.internal.epdc.EEveryClause.class);

		xstream.alias("ERepGetExceptions", com.ibm.debug.pdt.internal.epdc.ERepGetExceptions.class);
		allowed.add(com.ibm.debug.pdt.internal.epdc.ERepGetExceptions.class);

		xstream.alias("EStdEnhancedWatchBPData", com.ibm.debug.pdt.internal.epdc.EStdEnhancedWatchBPData.class);
		allowed.add(com.ibm.debug.pdt.internal.epdc.EStdEnhancedWatchBPData.class);

		xstream.alias("EStdExpression2", com.ibm.debug.pdt.internal.epdc.EStdExpression2.class);
		allowed.add(com.ibm.debug.pdt.internal.epdc.EStdExpression2.class);

		xstream.alias("ECPMonitorExpr", com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr.class);
		allowed.add(com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr.class);

		xstream.alias("ECPMonitorExpr2", com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr2.class);
		allowed.add(com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr2.class);

		xstream.alias("EStdModuleLoadData", com.ibm.debug.pdt.internal.epdc.EStdModuleLoadData.class);
		allowed.add(com.ibm.debug.pdt.internal.epdc.EStdModuleLoadData.class);

		xstream.alias("EStdOccurrenceBPData", com.ibm.debug.pdt.internal.epdc.EStdOccurrenceBPData.class);
		allowed.add(com.ibm.debug.pdt.internal.epdc.EStdOccurrenceBPData.class);

		xstream.alias("EStdString", com.ibm.debug.pdt.internal.epdc.EStdString.class);
		allowed.add(com.ibm.debug.pdt.internal.epdc.EStdString.class);

		xstream.alias("EStdView", com.ibm.debug.pdt.internal.epdc.EStdView.class);
		allowed.add(com.ibm.debug.pdt.internal.epdc.EStdView.class);

		xstream.alias("EStdWatchBPData", com.ibm.debug.pdt.internal.epdc.EStdWatchBPData.class);
		allowed.add(com.ibm.debug.pdt.internal.epdc.EStdWatchBPData.class);

		xstream.alias("EntryBreakpoint", com.ibm.debug.pdt.internal.core.model.EntryBreakpoint.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.EntryBreakpoint.class);

		xstream.alias("Expression", com.ibm.debug.pdt.internal.core.model.Expression.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.Expression.class);

		xstream.alias("Expression2", com.ibm.debug.pdt.internal.core.model.Expression2.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.Expression2.class);

		xstream.alias("ExpressionLocal", com.ibm.debug.pdt.internal.core.model.ExpressionLocal.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.ExpressionLocal.class);

		xstream.alias("ExpressionLocal2", com.ibm.debug.pdt.internal.core.model.ExpressionLocal2.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.ExpressionLocal2.class);

		xstream.alias("Language", com.ibm.debug.pdt.internal.core.model.Language.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.Language.class);

		xstream.alias("LineBreakpoint", com.ibm.debug.pdt.internal.core.model.LineBreakpoint.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.LineBreakpoint.class);

		xstream.alias("MacroBreakpoint", com.ibm.debug.pdt.internal.core.model.MacroBreakpoint.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.MacroBreakpoint.class);

		xstream.alias("ModuleLoadBreakpoint", com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint.class);

		xstream.alias("OccurrenceBreakpoint", com.ibm.debug.pdt.internal.core.model.OccurrenceBreakpoint.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.OccurrenceBreakpoint.class);

		xstream.alias("PICLDebugTarget", com.ibm.debug.pdt.internal.ui.PICLDebugTarget.class);
		allowed.add(com.ibm.debug.pdt.internal.ui.PICLDebugTarget.class);

		xstream.alias("Type", com.ibm.debug.pdt.internal.core.model.Type.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.Type.class);

		xstream.alias("Watchpoint", com.ibm.debug.pdt.internal.core.model.Watchpoint.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.Watchpoint.class);

		xstream.alias("EnhancedWatchpoint", com.ibm.debug.pdt.internal.core.model.EnhancedWatchpoint.class);
		allowed.add(com.ibm.debug.pdt.internal.core.model.EnhancedWatchpoint.class);

		// Each extension's map is used twice, for aliases here and as a source for the fallback
		// class loader, so a listed class is both named and loadable.
		for (IXMLPersistanceExtension extension : fExtensions)
		{
			Map<String, Class<?>> map = extension.getAliasMap();
			for (Map.Entry<String, Class<?>> entry : map.entrySet())
			{
				String key = entry.getKey();
				Class<?> clazz = entry.getValue();

				xstream.alias(key, clazz);
				allowed.add(clazz);
			}
		}

		// Permission is granted once, after all aliases are known, and covers exactly the
		// collected classes.
		xstream.allowTypes(allowed.toArray(new Class[allowed.size()]));
	}

	public void marshal(Object obj, OutputStream out) throws XStreamException
	{
		// Serialization errors reach the caller as XStreamException.
		xstream.toXML(obj, out);
	}

	public Object unmarshal(InputStream in) throws XStreamException
	{
		// The result is whatever root object the XML describes, so callers must check and cast its
		// type.
		return xstream.fromXML(in);
	}

	/**
	 * Each contribution's class attribute is instantiated, and only objects implementing
	 * IXMLPersistanceExtension are kept; any other object is skipped silently. A contribution that
	 * fails to instantiate is logged, and the loop carries on with the rest.
	 */
	private void initializeExtenders()
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry.getExtensionPoint("com.ibm.debug.pdt.persistance.xmlPersisterExtension"); //$NON-NLS-1$
		// When the extension point is absent, fExtensions stays empty and only the built-in
		// aliases apply.
		if (extensionPoint != null)
		{
			IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
			for (int i = 0; i < elements.length; i++)
			{
				IConfigurationElement element = elements[i];
				try
				{
					Object callback = element.createExecutableExtension("class"); //$NON-NLS-1$
					if (callback instanceof IXMLPersistanceExtension)
					{
						fExtensions.add((IXMLPersistanceExtension) callback);
					}
				}
				catch (CoreException e1)
				{
					PersistencePlugin.log("Error loading com.ibm.debug.pdt.persistance.xmlPersisterExtension ", e1); //$NON-NLS-1$
				}
			}
		}
	}
}
