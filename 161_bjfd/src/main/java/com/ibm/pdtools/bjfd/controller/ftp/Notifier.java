package com.ibm.pdtools.bjfd.controller.ftp;

/**
 * Keeps the observers of a batch job setting object and notifies the active ones.
 */
public class Notifier extends com.ibm.pdtools.dtcc.control.events.Notifier {
}
