/*
 * Stand-in for the management server's VRF names (VrfConfigureControls.IVrfNameProvider): the VRFs
 * configured on the NEs, from network.txt "vrf" records.
 */
package com.welmerex.stubs.server;

import com.welmerex.task.component.VrfConfigureControls;

import java.util.ArrayList;
import java.util.List;

/** The VRF names of an NE, or of all NEs. */
public class VrfNameProvider implements VrfConfigureControls.IVrfNameProvider {

    @Override
    public List<String> getVrfNames(int neId) {
        List<String> names = new ArrayList<String>();
        for (ServerData.Rec r : ServerData.get().all("vrf")) {
            if ((neId == -1 || r.i(1) == neId) && !names.contains(r.s(2))) {
                names.add(r.s(2));
            }
        }
        return names;
    }
}
