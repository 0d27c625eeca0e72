/*
 * Stand-in for unmapi.OperatorInforIce, outside code that no registry here serves: only the members that the project calls.
 */
package unmapi;

public class OperatorInforIce {
}
