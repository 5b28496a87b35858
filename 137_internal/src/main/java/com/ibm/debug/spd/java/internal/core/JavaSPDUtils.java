/*
 * Resolves workspace Java projects by name through the JDT Java model built on the workspace root.
 */
package com.ibm.debug.spd.java.internal.core;

import com.ibm.debug.spd.internal.core.SPDUtils;

import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Java spd utility
 * 
 *
 */
public class JavaSPDUtils {

    public static IJavaProject getJavaProject(String name){
        IJavaProject project = getJavaModel().getJavaProject(name);
        // JDT returns a handle even for an unknown name, so exists() filters that case and null is
        // returned.
        if(project != null && project.exists()){
            return project;
        }
        
        return null;
    } 
    
    public static IJavaModel getJavaModel(){
        return JavaCore.create(SPDUtils.getWorkspaceRoot());        
    }
}
