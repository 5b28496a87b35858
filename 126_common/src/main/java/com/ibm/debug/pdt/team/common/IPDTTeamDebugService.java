package com.ibm.debug.pdt.team.common;

/**
 * Marker interface for the PDT team debug service.
 */
public interface IPDTTeamDebugService {

}
