/*
 * Declares batch start and stop of video quality tasks and the fetch of RTP or VMOS results for
 * one element and instance into a caller's list, each call reporting its status as an ErrorCode.
 */
package com.welmerex.interfaces.anm.iptv;

import com.welmerex.interfaces.bean.ErrorCode;
import java.util.List;

/** Video quality monitoring tasks and their results. */
public interface IIptvHelper {
    ErrorCode startIptvQualityTask(List<IptvQualityTaskBean> tasks);

    ErrorCode stopIptvQualityTask(List<IptvQualityTaskBean> tasks);

    ErrorCode getRtpQualityResult(int neId, int instanceId, List<RtpQualityResultBean> result);

    ErrorCode getVmosQualityResult(int neId, int instanceId, List<VmosQualityResultBean> result);
}
