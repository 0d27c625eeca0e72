package com.welmerex.interfaces.bean.biz.extra;

import java.io.Serializable;

/** A QinQ domain: index, name and its services. */
public class OltQinQDomainDetail implements Serializable {
    public int iDomainIndex;
    public byte[] arName;
    public int iServiceNum;
    public OltQinQDomainDetailInfo[] vectInfo;
}
