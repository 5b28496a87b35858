package com.ibm.etools.systems.editor;

import com.ibm.lpex.alef.LpexSourceViewerConfiguration;

/**
 * A language (its parser) that gives the editor's source viewer its configuration (hovers,
 * content assist ...).
 */
public interface ISystemTextEditorSourceViewerConfigurationContributor
{
	/** The configuration, or null to keep the current one. */
	public LpexSourceViewerConfiguration getSourceViewerConfiguration();
}
