/*
 * Stand-in for unmapi.globalservice.TOPODiscoverTaskCfgIceHolder, outside code that no registry here serves: only the members that the project calls.
 */
package unmapi.globalservice;

public class TOPODiscoverTaskCfgIceHolder {
}
