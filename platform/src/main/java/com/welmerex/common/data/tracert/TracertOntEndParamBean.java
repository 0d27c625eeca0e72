package com.welmerex.common.data.tracert;

public class TracertOntEndParamBean {
}
