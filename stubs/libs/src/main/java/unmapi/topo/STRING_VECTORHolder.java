/*
 * Stand-in for the management server's API holder unmapi.topo.STRING_VECTORHolder (Ice-generated):
 * an out-parameter whose public field value carries a String[].
 */
package unmapi.topo;

public final class STRING_VECTORHolder extends Ice.Holder<String[]> {
}
