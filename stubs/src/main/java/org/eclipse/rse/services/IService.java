// Stand-in for the Remote System Explorer's IService (outside code, not on any registry): a service of a host
// (files, commands, jobs) that a subsystem works through.
package org.eclipse.rse.services;

public interface IService {
}
