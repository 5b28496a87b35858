package com.ibm.debug.pdt.internal.team.client;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator type for the PDT RTC launch config tab plugin
 */
public class Activator extends AbstractUIPlugin {

}
