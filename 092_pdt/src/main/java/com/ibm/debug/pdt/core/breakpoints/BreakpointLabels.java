/*
 * Holds the localized breakpoint label and modifier strings as public static fields that the
 * static initializer fills once from a message bundle when the class loads. Breakpoint classes
 * read these fields to build their display labels.
 */
package com.ibm.debug.pdt.core.breakpoints;

import org.eclipse.osgi.util.NLS;

public class BreakpointLabels extends NLS {
    public static String line_breakpoint_type_label;
    public static String statement_breakpoint_type_label;
    public static String entry_breakpoint_type_label;
    public static String macro_breakpoint_type_label;
    public static String macrogroup_breakpoint_type_label;
    public static String address_breakpoint_type_label;
    public static String load_breakpoint_type_label;
    public static String watch_breakpoint_type_label;
    /**
     * When an address breakpoint has no address, its label uses this text in place of the address
     * value.
     */
    public static String unknown_breakpoint_type_label;
    public static String occurrence_breakpoint_type_label;
    public static String pdt_line_breakpoint_label_format;
    /**
     * bindLabel formats this with two arguments, the type label and the breakpoint's value.
     */
    public static String pdt_standard_breakpoint_label_format;
    public static String generic_breakpoint_label_format;

    public static String breakpoint_modifier_deferred;
    public static String breakpoint_modifier_thread;
    public static String breakpoint_modifier_frequency;
    public static String breakpoint_modifier_frequency_range;
    public static String breakpoint_modifier_frequency_from;
    public static String breakpoint_modifier_frequency_to;
    public static String breakpoint_modifier_frequency_every;
    public static String breakpoint_modifier_expression;
    public static String breakpoint_modifier_conditional;
    public static String breakpoint_modifier_action;
    public static String breakpoint_modifier_synchronous;

    public static String address_range_breakpoint_type_label;
    public static String zero_address_breakpoint_type_label;

    static {
        // NLS fills each field whose name matches a bundle key, so renaming a field breaks its
        // lookup.
        NLS.initializeMessages("com.ibm.debug.pdt.core.breakpoints.BreakpointLabels", BreakpointLabels.class);
    }
}
