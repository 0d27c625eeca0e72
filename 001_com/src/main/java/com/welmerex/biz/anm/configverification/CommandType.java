/*
 * Enumerates the verification commands. Each constant carries a bundle key for its display name
 * plus a config id and an operation id; all four constants use the same operation id.
 */
package com.welmerex.biz.anm.configverification;

import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

public enum CommandType
{
    /**
     * LACP配置
     */
    LACP_CONFIG("LACPConfig", 3171, 32),
    
    /**
     * OSPF路由配置
     */
    ROUTER_OSPF("RouterOSPF", 3909, 32),
    
    /**
     * OSPF邻居状态
     */
    OSPF_NEIGHBOR_STATUS("OSPFNeighborStatus", 3746, 32),
    
    /**
     * ONU POTS端口状态
     */
    ONU_POTS_PORT_STATUS("ONUPotsPortStatus", 3855, 32);
    private String name;

    private int configId;

    private int operId;

    /**
     * Uses CommandNode's bundle, so the display names live in that class's resources.
     */
    private static ResourceBundle bundle = ResourceManager
            .getBundle(CommandNode.class);

    private CommandType(String name, int configId, int optId)
    {
        this.name = name;
        this.configId = configId;
        this.operId = optId;
    }

    public String getName()
    {
        // The stored name is a bundle key, not display text; a missing key makes ResourceBundle
        // throw MissingResourceException.
        return bundle.getString(this.name);
    }

    public int getOperId()
    {
        return this.operId;
    }

    public int getConfigId()
    {
        return this.configId;
    }
}
