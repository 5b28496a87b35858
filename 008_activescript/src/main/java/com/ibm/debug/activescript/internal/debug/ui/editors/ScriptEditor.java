package com.ibm.debug.activescript.internal.debug.ui.editors;

import com.ibm.sed.editor.StructuredTextEditor;

/**
 * The editor of HTML pages and script files (.js, .vbs) in which Active Script breakpoints are
 * added.
 */
public class ScriptEditor extends StructuredTextEditor {
}
