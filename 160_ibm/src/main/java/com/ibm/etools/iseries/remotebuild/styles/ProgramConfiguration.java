/*
 * Holds the program build style's settings: the build source file name and the auto-generate and
 * auto-push flags, plus the names of the project's source files to choose from. configure hands
 * this object to ProgramConfigurationDialog. saveTo/loadFrom persist the settings as project model
 * properties and saveDefaults/loadDefaults as plug-in preferences. The source file key is the same
 * one Generate reads to find the build file.
 */
package com.ibm.etools.iseries.remotebuild.styles;

import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.remotebuild.BuildStyleConfiguration;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBSourceFile;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Configuration of the program build style: the source file that holds the compile and bind
 * members, and whether the build generates those members and pushes the project first.
 */
public class ProgramConfiguration extends BuildStyleConfiguration implements StylesPropertyConstants {

	private String sourceFileName;
	/**
	 * Starts as an empty array, so getSourceFileNames returns empty rather than null before
	 * loadFrom runs.
	 */
	private String[] sourceFileNames = new String[0];
	private boolean autoPush;
	private boolean autoGenerate;

	public String getSourceFileName() {
		return sourceFileName;
	}

	public void setSourceFileName(String sourceFileName) {
		this.sourceFileName = sourceFileName;
	}

	/**
	 * @return the names of the source files of the project the configuration was loaded from
	 */
	public String[] getSourceFileNames() {
		// The internal array itself is returned; loadFrom replaces it with a new one instead of
		// changing it.
		return sourceFileNames;
	}

	public boolean isAutoPush() {
		return autoPush;
	}

	public void setAutoPush(boolean autoPush) {
		this.autoPush = autoPush;
	}

	public boolean isAutoGenerate() {
		return autoGenerate;
	}

	public void setAutoGenerate(boolean autoGenerate) {
		this.autoGenerate = autoGenerate;
	}

	@Override
	public boolean isComplete() {
		// Only the source file name decides completeness; null, empty or blank counts as
		// incomplete.
		return sourceFileName != null && sourceFileName.trim().length() > 0;
	}

	@Override
	public void configure(Shell parent, boolean allowEdit) {
		ProgramConfigurationDialog dialog = new ProgramConfigurationDialog(parent, this);
		if (dialog.open() != Window.OK) return;
	}

	@Override
	public void saveTo(RBProject project) {
		// A null name is stored as "", so every property is written; the flags are stored as
		// "true" or "false".
		project.setModelProperty(Property_BuildSourceFile, sourceFileName == null ? "" : sourceFileName); //$NON-NLS-1$
		project.setModelProperty(Property_ProgramAutoGenerate, Boolean.toString(autoGenerate));
		project.setModelProperty(Property_ProgramAutoPush, Boolean.toString(autoPush));
		project.saveModelProperties();
	}

	@Override
	public void loadFrom(RBProject project) {
		String value = project.getModelProperty(Property_BuildSourceFile);
		if (value != null) sourceFileName = value;
		value = project.getModelProperty(Property_ProgramAutoGenerate);
		// An absent property keeps the current value; any text other than "true" (ignoring case)
		// gives false.
		if (value != null) autoGenerate = Boolean.parseBoolean(value);
		value = project.getModelProperty(Property_ProgramAutoPush);
		if (value != null) autoPush = Boolean.parseBoolean(value);
		// Synchronized only when the project has a model resource, before its source files are
		// listed.
		if (project.getModelResource() != null) project.synchronize();
		RBSourceFile[] files = project.getSourceFiles();
		// The names are rebuilt in full, in the order getSourceFiles returns, each from its source
		// file's object name.
		sourceFileNames = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			sourceFileNames[i] = files[i].getObjectName();
		}
	}

	@Override
	public void saveDefaults() {
		IPreferenceStore store = ProjectsPlugin.getDefault().getPreferenceStore();
		store.setValue(Property_BuildSourceFile, sourceFileName == null ? "" : sourceFileName); //$NON-NLS-1$
		store.setValue(Property_ProgramAutoGenerate, autoGenerate);
		store.setValue(Property_ProgramAutoPush, autoPush);
	}

	@Override
	public void loadDefaults() {
		ProjectsPlugin plugin = ProjectsPlugin.getDefault();
		// Without a plug-in instance, all three fields keep their current values.
		if (plugin == null) return;
		IPreferenceStore store = plugin.getPreferenceStore();
		// Unset keys give "" and false, so defaults never saved leave the configuration
		// incomplete.
		sourceFileName = store.getString(Property_BuildSourceFile);
		autoGenerate = store.getBoolean(Property_ProgramAutoGenerate);
		autoPush = store.getBoolean(Property_ProgramAutoPush);
	}
}
