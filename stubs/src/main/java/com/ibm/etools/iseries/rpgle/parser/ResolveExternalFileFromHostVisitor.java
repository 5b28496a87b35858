// Stand-in for the RPG ILE parser's ResolveExternalFileFromHostVisitor (outside code, not on any registry): visits the
// files of an RPGModel and gives each externally described one the fields that the system describes for it. A file
// described from the library list is looked up in the system's libraries by name, the first holding it wins (the
// system keeps no library list of its own).
package com.ibm.etools.iseries.rpgle.parser;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import com.ibm.etools.iseries.rpgle.FileDeclaration;
import com.ibm.etools.iseries.rpgle.RPGModel;
import com.ibm.etools.iseries.rpgle.activator.Logger;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;

public class ResolveExternalFileFromHostVisitor implements IAstVisitor
{
	private final IExternalFileHost host;
	private final boolean updateCache;
	private boolean interrupted;

	/**
	 * @param host the system to ask (null: none, the files stay unresolved)
	 * @param updateCache whether to ask the system again instead of taking fields kept from an earlier request
	 */
	public ResolveExternalFileFromHostVisitor(IExternalFileHost host, boolean updateCache)
	{
		this.host = host;
		this.updateCache = updateCache;
	}

	/** Goes into the model only; resolves each file it meets. */
	public boolean preVisit(IAst element)
	{
		if (element instanceof FileDeclaration)
		{
			FileDeclaration file = (FileDeclaration) element;
			if (host != null && !interrupted && file.isExternallyDescribed())
				resolve(file);
			return false;
		}
		return element instanceof RPGModel;
	}

	public void postVisit(IAst element)
	{
	}

	private void resolve(FileDeclaration file)
	{
		try
		{
			String library = file.getDescriptionLibrary();
			String name = file.getDescriptionFile();
			if (FileDeclaration.LIBRARY_LIST.equals(library))
				library = findLibrary(name);
			if (library == null)
				file.setExternalFields(Collections.<IQSYSFileField>emptyList());
			else
				file.setExternalFields(Arrays.asList(host.listFields(library, name, null, null, null, !updateCache)));
		}
		catch (SystemMessageException e)
		{
			Logger.logError("Cannot resolve the external description of file " + file.getName(), e); //$NON-NLS-1$
		}
		catch (InterruptedException e)
		{
			interrupted = true;
			Thread.currentThread().interrupt();
		}
	}

	/** @return the first library (by name) of the system that holds the file, or null */
	private String findLibrary(String file) throws SystemMessageException
	{
		QSYSHostFactory system = host.getHostFactory();
		IQSYSLibrary[] libraries = system.listLibraries();
		Arrays.sort(libraries, Comparator.comparing(IQSYSLibrary::getName));
		for (IQSYSLibrary library : libraries)
			if (system.getObject(library.getName(), file, "FILE") != null) //$NON-NLS-1$
				return library.getName();
		return null;
	}
}
