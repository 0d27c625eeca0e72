/*
 * Stand-in for the management server's API struct unmapi.resstatistics.RPC_ONULOW_THRESHOLD
 * (Ice-generated there): the ONU low-light thresholds per PON type and their two switches.
 */
package unmapi.resstatistics;

public class RPC_ONULOW_THRESHOLD implements java.io.Serializable {

    public double EPONValue;
    public double GEPONValue;
    public double GPONValue;
    public boolean lightModuleEnable;
    public boolean lowLightEnable;

    public RPC_ONULOW_THRESHOLD() {
    }

    public RPC_ONULOW_THRESHOLD(double EPONValue, double GEPONValue, double GPONValue, boolean lightModuleEnable,
            boolean lowLightEnable) {
        this.EPONValue = EPONValue;
        this.GEPONValue = GEPONValue;
        this.GPONValue = GPONValue;
        this.lightModuleEnable = lightModuleEnable;
        this.lowLightEnable = lowLightEnable;
    }
}
