package com.ibm.etools.iseries.edit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.junit.Test;

import com.ibm.debug.TestRegistry;
import com.ibm.etools.iseries.rpgle.FileDeclaration;
import com.ibm.etools.iseries.rpgle.RPGModel;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * An RPG source is parsed through the RPG lexer and parser, and its externally described files
 * get the fields that the system of the source's connection describes.
 */
public class IFileUtilTest {

	/** The extension point of the remote resource properties factories, with none contributed. */
	private static void registerPropertiesFactories() throws Exception {
		IExtensionRegistry registry = TestRegistry.get();
		if (registry.getExtensionPoint("com.ibm.etools.systems.editor", "remoteResourcePropertiesExtender") == null) { //$NON-NLS-1$ //$NON-NLS-2$
			String xml = "<plugin><extension-point id=\"remoteResourcePropertiesExtender\" name=\"Factories\"/></plugin>"; //$NON-NLS-1$
			registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
					new RegistryContributor("com.ibm.etools.systems.editor", "com.ibm.etools.systems.editor", null, null), false, //$NON-NLS-1$ //$NON-NLS-2$
					"com.ibm.etools.systems.editor", null, TestRegistry.TOKEN); //$NON-NLS-1$
		}
	}

	/** A connection whose system holds the source file DATA/QRPGLESRC. */
	private static IBMiConnection connection(String name) throws Exception {
		File root = Files.createTempDirectory("ibmi-ifileutil").toFile(); //$NON-NLS-1$
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, root.getPath());
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(name, ibmi, name, name.toLowerCase() + ".example", ""); //$NON-NLS-1$ //$NON-NLS-2$
		IBMiConnection connection = IBMiConnection.getConnection(host);
		connection.getHostFactory().createLibrary("DATA", "Data"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().createSourceFile("DATA", "QRPGLESRC", 92, 37, "RPG sources"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return connection;
	}

	/** A local copy of a member of the connection's QSYS objects subsystem. */
	private static IFile memberCopy(IBMiConnection connection, String path) {
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("remoteFileSubSystem", RSECorePlugin.getTheSystemRegistry().getAbsoluteNameForSubSystem(connection.getQSYSObjectSubSystem())); //$NON-NLS-1$
		properties.put("remoteCCSID", "37"); //$NON-NLS-1$ //$NON-NLS-2$
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
			(proxy, method, args) -> method.getName().equals("getPersistentProperty") ? properties.get(((QualifiedName) args[0]).getLocalName()) //$NON-NLS-1$
				: method.getName().equals("getFullPath") ? new Path(path) : null); //$NON-NLS-1$
	}

	private static List<String> names(List<IQSYSFileField> fields) {
		return fields.stream().map(IQSYSFileField::getName).collect(java.util.stream.Collectors.toList());
	}

	@Test
	public void externallyDescribedFilesGetTheFieldsOfTheSystem() throws Exception {
		registerPropertiesFactories();
		IBMiConnection connection = connection("RPGEXT"); //$NON-NLS-1$
		IFile file = memberCopy(connection, "/proj/src/LISTSRC.rpgle"); //$NON-NLS-1$
		String source = "     FQRPGLESRC IF   E             DISK\n" //$NON-NLS-1$
			+ "     FREPORT    O    F  132        PRINTER\n" //$NON-NLS-1$
			+ "      /free\n" //$NON-NLS-1$
			+ "       dcl-f SOURCES disk extdesc('DATA/QRPGLESRC') extfile(*extdesc);\n" //$NON-NLS-1$
			+ "       dcl-f MISSING disk;\n" //$NON-NLS-1$
			+ "       *inlr = *on;\n"; //$NON-NLS-1$

		RPGModel model = IFileUtil.parseRpgleFile(file, source, null, new NullProgressMonitor());
		assertEquals("/proj/src/LISTSRC.rpgle", model.getModuleName()); //$NON-NLS-1$
		List<FileDeclaration> files = model.getFiles();
		assertEquals(4, files.size());
		assertFalse(files.get(0).isResolved());

		IFileUtil.resolveRpgleModel(model, true, file, new NullProgressMonitor());
		// found in the library list by its own name
		assertEquals(java.util.Arrays.asList("SRCSEQ", "SRCDAT", "SRCDTA"), names(files.get(0).getExternalFields())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// program described: nothing to look up
		assertEquals("REPORT", files.get(1).getName()); //$NON-NLS-1$
		assertFalse(files.get(1).isResolved());
		// described by the file EXTDESC names
		assertEquals(3, files.get(2).getExternalFields().size());
		// the system has no such file: resolved, without fields
		assertTrue(files.get(3).isResolved());
		assertTrue(files.get(3).getExternalFields().isEmpty());
	}
}
