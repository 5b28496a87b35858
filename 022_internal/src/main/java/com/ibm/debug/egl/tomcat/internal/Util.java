/*
 * Builds an ordered, duplicate-free set of runtime classpath mementos for a Java project, resolved
 * against a launch configuration. Workspace-backed archives come first, then the other resolved
 * entries and the output folder. The set is empty when the classpath can't be read or has a cycle.
 */
package com.ibm.debug.egl.tomcat.internal;

import java.util.LinkedHashSet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.core.ClasspathEntry;
import org.eclipse.jdt.internal.launching.RuntimeClasspathEntry;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.JavaRuntime;

public class Util {


	 /**
	  * The LinkedHashSet keeps insertion order as classpath order, and a repeated memento keeps
	  * its first position.
	  */
	 public static LinkedHashSet getClasspathOfProject( IProject project,ILaunchConfiguration config)	
	 {
		 LinkedHashSet cpFromNonInternalArchives = new LinkedHashSet();
		 IJavaProject javaProject = null;
		 IClasspathEntry[] entries = null;
		 
		 try{
			 javaProject = (IJavaProject)project.getNature(JavaCore.NATURE_ID);
			entries = javaProject.getResolvedClasspath(true);
		 }catch(CoreException e)
		 {
			 // Reading the nature or the resolved classpath failed, so the still-empty set is
			 // returned.
			 return cpFromNonInternalArchives;

		 }
			 // A cyclic classpath gives an empty result rather than a partial one.
			 if(javaProject.hasClasspathCycle(entries)==true)
				 return cpFromNonInternalArchives;
		 

		 //add internal archives to front


		 LinkedHashSet cpFromInternalArchives = new LinkedHashSet();
		 for(int i=0;i<entries.length;i++)
		    {
			 switch(entries[i].getEntryKind())
					{
					// Source entries are skipped, and the default output folder is added after the
					// loop.
					case IClasspathEntry.CPE_SOURCE:break;
					case IClasspathEntry.CPE_LIBRARY:	
					case IClasspathEntry.CPE_PROJECT:
					case IClasspathEntry.CPE_VARIABLE:
								if("rt.jar".equals(entries[i].getPath().lastSegment()))
									continue;
								 RuntimeClasspathEntry runtimeCPEntry;
								try {
									 runtimeCPEntry = new RuntimeClasspathEntry(entries[i]);
									 JavaRuntime.resolveRuntimeClasspathEntry(runtimeCPEntry,config);
									String memento = runtimeCPEntry.getMemento();

							        // An archive backed by a workspace resource counts as
							        // internal, and everything else goes to the second set. An
							        // entry that fails to resolve is dropped without notice.
							        if (runtimeCPEntry.getType() == IRuntimeClasspathEntry.ARCHIVE && runtimeCPEntry.getResource()!=null)
							        	cpFromInternalArchives.add(memento);
							        else
										cpFromNonInternalArchives.add(memento);
								} catch (CoreException e) {
								}
					}//end of switch
		    }


		// add in output folder
		try {
			IPath outputLocation = javaProject.getOutputLocation();
			if (outputLocation != null) {
				// The output location is wrapped as a library entry so it resolves and serializes
				// like the others. Any failure just leaves it out.
				RuntimeClasspathEntry entry = new RuntimeClasspathEntry(new ClasspathEntry(10, IClasspathEntry.CPE_LIBRARY, outputLocation, new IPath[0], new IPath[0], null, null, null, false, null, false, null));
				JavaRuntime.resolveRuntimeClasspathEntry(entry,config);
				cpFromNonInternalArchives.add(entry.getMemento());
			}
		} catch (JavaModelException e) {
		} catch (CoreException e) {
		}


			// addAll keeps existing positions, so a memento already among the internal archives
			// stays in front.
			cpFromInternalArchives.addAll(cpFromNonInternalArchives);//non-internal archives follow the internal ones
			return cpFromInternalArchives;



	}//end of method getcp

}//end of class Util
