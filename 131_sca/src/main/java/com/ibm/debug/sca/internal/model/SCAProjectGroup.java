package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCAComponent;

import java.util.ArrayList;

/**
 * Keeps track of a set of projects that belong together
 * 
 */
public class SCAProjectGroup
{
  private ArrayList<SCAProject> fProjects = new ArrayList<SCAProject>();

  /**
   * Adds a project to this group
   */
  public void addSCAProject(SCAProject project)
  {
    // No duplicate check; a project added twice is searched twice.
    fProjects.add(project);
  }

  /**
   * Returns the list of projects in this group
   */
  public ArrayList<SCAProject> getProjects()
  {
    // Returns the live list, so changes made by the caller change the group.
    return fProjects;
  }
  
  /**
   * Returns true if the given project is part of the group
   */
  public boolean contains(SCAProject project)
  {
    return fProjects.contains(project);
  }

  /**
   * Searches through all the projects in the group for a component with the given name
   * 
   * @param componentName
   *          component qualified name
   * @return first component found or null
   */
  public SCAComponent findComponentByName(String componentName)
  {
    // search each project
    for (int i = 0; i < fProjects.size(); i++)
    {
      SCAProject project = fProjects.get(i);
      SCAComponent comp = project.findComponentByName(componentName, false);

      if (comp != null)
      {
        return comp;
      }
    }

    // Null when the group is empty or no project matches.
    return null;
  }

  /**
   * Searches through all the projects in the group for a component with the given name and composite names
   * 
   * @param componentName
   *          component qualified name
   * @param compositeNames
   *          list of composite names
   * @return first component found or null
   */
  public SCAComponent findComponentByName(String componentName, ArrayList<String> compositeNames)
  {
    // search each project
    for (int i = 0; i < fProjects.size(); i++)
    {
      SCAProject project = fProjects.get(i);
      SCAComponent comp = project.findComponentByName(componentName, compositeNames, false);

      if (comp != null)
      {
        return comp;
      }
    }

    // Null when the group is empty or no project matches.
    return null;
  }

  /**
   * Searches through all the projects in the group for a component with the given Java class name and composite names
   * 
   * @param className
   *          class name
   * @param compositeNames
   *          list of composite names
   * @return first component found or null
   */
  public SCAComponent findComponentByJavaClassName(String className, ArrayList<String> compositeNames)
  {
    // search each project
    for (int i = 0; i < fProjects.size(); i++)
    {
      SCAProject project = fProjects.get(i);
      SCAComponent comp = project.findComponentByJavaClassName(className, compositeNames, false);

      if (comp != null)
      {
        return comp;
      }
    }

    return null;
  }

  /**
   * Searches through all the projects in the group for a component with the given Java class name
   * 
   * @param className
   *          class name
   * @return first component found or null
   */
  public SCAComponent findComponentByJavaClassName(String className)
  {
    // search each project
    for (int i = 0; i < fProjects.size(); i++)
    {
      SCAProject project = fProjects.get(i);
      SCAComponent comp = project.findComponentByJavaClassName(className, false);

      if (comp != null)
      {
        return comp;
      }
    }

    return null;
  }

}
