package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostObject;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClStatement;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Retrieves the definition of a command from the system: the XML that describes the command (as
 * the command definition API gives it), kept as the contents of the command object (*CMD) in its
 * library. A command not qualified by a library (or qualified by *LIBL) is looked for in the
 * libraries the prompter added to the library list, then QSYS, then the system's other libraries.
 */
class ClCommand
{
	private final ClStatement m_statement;
	private byte[] m_xml;
	private String m_library;

	ClCommand(ClStatement statement, ClPanel panel, boolean showError)
	{
		// messages go back to the caller as exceptions; the panel and showError are the caller's to use
		m_statement = statement;
	}

	void load() throws ClCommandException
	{
		IBMiConnection connection = ClPanel.m_connection;
		String command = m_statement.getCommand().toUpperCase(Locale.ENGLISH);
		String library = m_statement.getLibrary();
		if (connection == null)
			throw new ClCommandException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_COMMAND_NOT_FOUND,
					CLPrompterResources.CLPROMPTER_MESSAGE_COMMAND_NOT_FOUND_DETAILS, "EVFCL0031", 4, command, library, ""), ClCommandException.TYPE_SYSTEM); //$NON-NLS-1$ //$NON-NLS-2$
		QSYSHostFactory system;
		try
		{
			system = connection.getHostFactory();
		}
		catch (SystemMessageException e)
		{
			throw new ClCommandException(e.getSystemMessage(), ClCommandException.TYPE_SYSTEM);
		}
		for (String lib : getSearchLibraries(system, library))
		{
			IQSYSObject o = system.getObject(lib, command, "CMD"); //$NON-NLS-1$
			if (o instanceof QSYSHostObject && ((QSYSHostObject) o).getLocalFile() != null && ((QSYSHostObject) o).getLocalFile().isFile())
			{
				File f = ((QSYSHostObject) o).getLocalFile();
				try
				{
					m_xml = withoutDeclaration(Files.readAllBytes(f.toPath()));
				}
				catch (IOException e)
				{
					throw new ClCommandException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_READ_DEFINITION,
							CLPrompterResources.CLPROMPTER_MESSAGE_READ_DEFINITION_DETAILS, "EVFCL0032", 4, command, e.toString()), ClCommandException.TYPE_DEFINITION); //$NON-NLS-1$
				}
				m_library = lib;
				return;
			}
		}
		throw new ClCommandException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_COMMAND_NOT_FOUND,
				CLPrompterResources.CLPROMPTER_MESSAGE_COMMAND_NOT_FOUND_DETAILS, "EVFCL0031", 4, command, //$NON-NLS-1$
				library == null || library.length() == 0 ? "*LIBL" : library, connection.getConnectionName()), ClCommandException.TYPE_NOT_FOUND); //$NON-NLS-1$
	}

	/** The libraries to look in for the command, in order. */
	static List<String> getSearchLibraries(QSYSHostFactory system, String library)
	{
		List<String> result = new ArrayList<String>();
		String lib = library == null ? "" : library.trim().toUpperCase(Locale.ENGLISH); //$NON-NLS-1$
		if (lib.length() > 0 && !lib.equals("*LIBL")) //$NON-NLS-1$
		{
			result.add(lib);
			return result;
		}
		result.addAll(Arrays.asList(ClPanel.getAddedLibraries()));
		if (!result.contains("QSYS")) //$NON-NLS-1$
			result.add("QSYS"); //$NON-NLS-1$
		IQSYSLibrary[] all = system.listLibraries();
		List<String> others = new ArrayList<String>();
		for (int i = 0; i < all.length; i++)
			if (!result.contains(all[i].getName()))
				others.add(all[i].getName());
		java.util.Collections.sort(others);
		result.addAll(others);
		return result;
	}

	/** The XML without its declaration (the prompter puts its own, with the DTD, ahead of it). */
	static byte[] withoutDeclaration(byte[] xml)
	{
		String text = new String(xml, StandardCharsets.UTF_8);
		if (text.startsWith("\uFEFF")) //$NON-NLS-1$
			text = text.substring(1);
		String trimmed = text.trim();
		if (trimmed.startsWith("<?xml")) //$NON-NLS-1$
		{
			int end = trimmed.indexOf("?>"); //$NON-NLS-1$
			trimmed = trimmed.substring(end + 2).trim();
		}
		return trimmed.getBytes(StandardCharsets.UTF_8);
	}

	byte[] getXML()
	{
		return m_xml;
	}

	/** The library the definition was found in. */
	String getLibrary()
	{
		return m_library;
	}
}
