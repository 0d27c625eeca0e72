/*
 * Stand-in for unmapi.servicecfg.UpgradeParamIce, outside code that no registry here serves: only the members that the project calls.
 */
package unmapi.servicecfg;

public class UpgradeParamIce {
}
