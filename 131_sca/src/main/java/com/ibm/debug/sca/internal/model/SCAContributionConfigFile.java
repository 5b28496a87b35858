/*
 * Finds every .composite file under the config file's project, parses each into a composite and
 * answers composite and component lookups over that list. parse creates fComposites, so it must
 * run before initializeDeployableComposites, findComponentByName or findComponentByJavaClassName.
 * initializeDeployableComposites then picks parsed composites by name as deployable. Both
 * component lookups can be narrowed to a set of composite names and return the first match in
 * file-walk order.
 */
package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCAComponent;
import com.ibm.debug.sca.internal.parser.SCAComposite;
import com.ibm.debug.sca.internal.parser.SCACompositeParser;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class SCAContributionConfigFile extends SCAConfigFile {

	/**
	 * Set by parse; every lookup below reads it and so needs parse to have run first.
	 */
	private ArrayList<SCAComposite> fComposites;
	private ArrayList<SCAComposite> fDeployableComposites = new ArrayList<SCAComposite>();
	
	/**
	 * Constructor for SCAContributionConfigFile.
	 * @param file
	 */
	public SCAContributionConfigFile(IFile file) {
		super(file);
	}
	
	public ArrayList<SCAComposite> getComposites() {
		return fComposites;
	}
	
	protected void parse() throws Exception {
		// Find composite files recursively from project
		IProject project = fFile.getProject();
		ArrayList<IFile> composites = findCompositeFilesRecursively(project);

		// Parse and create/store SCAComposite object for each
		fComposites = new ArrayList<SCAComposite>();
		SCACompositeParser parser = new SCACompositeParser();
		// A failed file doesn't stop the loop, so the other files are still parsed; only the first
		// failure is rethrown, and composites parsed before it stay in fComposites.
		Exception firstError = null;
		for (int i = 0; i < composites.size(); i++) {
			IFile f = composites.get(i);
			try {
				SCAComposite composite = parser.getParsedComposite(f);
				fComposites.add(composite);
			}
			catch (Exception e) {
				if (firstError == null) {
					firstError = e;
				}
			}
		}
		if (firstError != null) {
			throw firstError;
		}
	}

	/**
	 * Walks depth first: a folder's matching files are added where the folder appears in
	 * members(), and resources that are neither files nor folders are skipped.
	 */
	private ArrayList<IFile> findCompositeFilesRecursively(IContainer parent) throws CoreException {
		ArrayList<IFile> files = new ArrayList<IFile>();
		IResource[] children = parent.members();
		for (int i = 0; i < children.length; i++) {
			IResource r = children[i];
			if (r instanceof IFile) {
				IFile file = (IFile) r;
				if (file.getName().endsWith(".composite")) { //$NON-NLS-1$
					files.add(file);
				}
			}
			else if (r instanceof IFolder) {
				IFolder folder = (IFolder) r;
				ArrayList<IFile> childFiles = findCompositeFilesRecursively(folder);
				if (childFiles.size() > 0) {
					files.addAll(childFiles);
				}
			}
		}
		return files;
	}

	public ArrayList<SCAComposite> getDeployableComposites() {
		return fDeployableComposites;
	}

	public void initializeDeployableComposites(ArrayList<String> deployableCompositeNames) {
		for (int i = 0; i < deployableCompositeNames.size(); i++) {
			String compositeName = deployableCompositeNames.get(i);
			SCAComposite composite = findCompositeWithName(compositeName);
			// Names with no parsed composite are silently ignored.
			if (composite != null) {
				// Keeps each composite listed once, even if its name repeats or this method is
				// called again.
				if (!fDeployableComposites.contains(composite)) {
					fDeployableComposites.add(composite);
				}
			}
		}
	}
	
	private SCAComposite findCompositeWithName(String deployableCompositeName) {
		for (int i = 0; i < fComposites.size(); i++) {
			SCAComposite composite = fComposites.get(i);
			// Exact, case-sensitive match; the first composite with that name wins.
			if (composite.getName().equals(deployableCompositeName)) {
				return composite;
			}
		}
		return null;
	}
	
	public SCAComponent findComponentByName(String componentName, ArrayList<String> compositeNames) {
		// Only a colon after the first character counts, so "Store:Cart" is qualified but ":Cart"
		// is not.
		boolean isFullyQualified = componentName.indexOf(':') > 0;
		
		for (int i = 0; i < fComposites.size(); i++) {
			SCAComposite composite = fComposites.get(i);

			// A null or empty name list means every composite is searched.
			if (compositeNames != null) {
				if (compositeNames.size() > 0) {
					if (!compositeNames.contains(composite.getName())) {
						continue;
					}
				}
			}
			
			SCAComponent component = composite.findComponentByName(componentName, false, isFullyQualified);
			if (component != null) {
				return component;
			}
		}
		return null;
	}
	
	public SCAComponent findComponentByJavaClassName(String javaClassName, ArrayList<String> compositeNames) {
		for (int i = 0; i < fComposites.size(); i++) {
			SCAComposite composite = fComposites.get(i);

			if (compositeNames != null) {
				if (compositeNames.size() > 0) {
					if (!compositeNames.contains(composite.getName())) {
						continue;
					}
				}
			}
			
			SCAComponent component = composite.findComponentByJavaClassName(javaClassName, false);
			if (component != null) {
				return component;
			}
		}
		return null;
	}
}
