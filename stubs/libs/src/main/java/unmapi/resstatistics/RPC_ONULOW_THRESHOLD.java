/*
 * Stand-in for unmapi.resstatistics.RPC_ONULOW_THRESHOLD, outside code that no registry here serves: only the members that the project calls.
 */
package unmapi.resstatistics;

public class RPC_ONULOW_THRESHOLD {
}
