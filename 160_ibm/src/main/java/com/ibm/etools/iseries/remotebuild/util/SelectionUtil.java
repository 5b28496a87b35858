package com.ibm.etools.iseries.remotebuild.util;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Splits selections of i Projects resources by project, so that each project's system is
 * connected to once.
 */
public class SelectionUtil
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * @return one pair per project, in the order the projects first appear in the
	 * selection: an Object[] holding the project and the List of its selected resources.
	 * Elements that are no i Projects resources are left out.
	 */
	public static List groupByProject(IStructuredSelection selection)
	{
		Map<AbstractISeriesProject, List<AbstractISeriesResource>> groups =
			new LinkedHashMap<AbstractISeriesProject, List<AbstractISeriesResource>>();
		for (Iterator it = selection.iterator(); it.hasNext();)
		{
			Object element = it.next();
			if (!(element instanceof AbstractISeriesResource)) continue;
			AbstractISeriesResource resource = (AbstractISeriesResource)element;
			AbstractISeriesProject project = resource.getISeriesProject();
			if (project == null) continue;
			List<AbstractISeriesResource> list = groups.get(project);
			if (list == null)
			{
				list = new ArrayList<AbstractISeriesResource>();
				groups.put(project, list);
			}
			list.add(resource);
		}
		List<Object[]> result = new ArrayList<Object[]>();
		for (Map.Entry<AbstractISeriesProject, List<AbstractISeriesResource>> e : groups.entrySet())
		{
			result.add(new Object[] { e.getKey(), e.getValue() });
		}
		return result;
	}

	/**
	 * @return the projects of the pairs made by groupByProject
	 */
	public static List<AbstractISeriesProject> getProjects(List groups)
	{
		List<AbstractISeriesProject> result = new ArrayList<AbstractISeriesProject>();
		for (Iterator it = groups.iterator(); it.hasNext();)
		{
			result.add((AbstractISeriesProject)((Object[])it.next())[0]);
		}
		return result;
	}

	/**
	 * @return a selection of the objects; a pair made by groupByProject stands for its project
	 */
	public static IStructuredSelection makeSelection(List objects)
	{
		List<Object> elements = new ArrayList<Object>();
		for (Iterator it = objects.iterator(); it.hasNext();)
		{
			Object o = it.next();
			elements.add(o instanceof Object[] ? ((Object[])o)[0] : o);
		}
		return new StructuredSelection(elements);
	}
}
