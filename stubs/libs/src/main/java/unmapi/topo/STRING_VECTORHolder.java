/*
 * Stand-in for unmapi.topo.STRING_VECTORHolder, outside code that no registry here serves: only the members that the project calls.
 */
package unmapi.topo;

public class STRING_VECTORHolder {
}
