package com.welmerex.interfaces.bean.biz.extra;

import java.io.Serializable;

/** The QinQ domains of an OLT, after a reserved header. */
public class OltQinQDomain implements Serializable {
    public byte[] arHeadReserved;
    public int iItem;
    public OltQinQDomainDetail[] vectDetail;
}
