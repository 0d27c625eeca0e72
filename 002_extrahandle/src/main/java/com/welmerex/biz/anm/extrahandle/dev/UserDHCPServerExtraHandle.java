/*
 * Checks the DHCP pool start (column 3) and end (column 4) of table 1 against the server LAN IP in
 * column 0 of the same row. For both IPv4 and IPv6 the pool must lie in the server's subnet and
 * start must be strictly below end. Values have the form type;address/mask. A failure shows a
 * message with the 1-based row number and returns false. Edits to other tables or columns pass
 * unchecked.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.IPUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DHCP地址池需与服务器同一网段，且起始地址需小于结束地址
 */
public class UserDHCPServerExtraHandle extends AbstractExtraHandle {

    // 表格数据字段索引
    private static final int LAN_IP_COL = 0;
    private static final int POOL_START_COL = 3;
    private static final int POOL_END_COL = 4;
    private static String pattern = "([^;/]*);{1}([^;/]*)/{1}([^;/]*)";
	private static final String IPV4 = "IPV4";
	private static final String IPV6 = "IPV6";

    @Override
    public int getConfigId() {
        return 0xA6F;
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol, int... mainSelectedRow) {

        if (tableIndex == 1 && (curCol == POOL_START_COL || curCol == POOL_END_COL)) {

            String lanIPStr = getTableStrValue(tableIndex, curRow, LAN_IP_COL, this.getSelectMainRow());
            String[] strArr = (lanIPStr == null ? "" : lanIPStr).split(";");
            // The type is the first ';' segment in upper case. A null LAN value becomes "", which
            // splits to [""].
            String typeStr = strArr[0].toUpperCase();
            // endsWith is true whenever typeStr is a suffix of "IPV4", including the empty string,
            // so a null or empty LAN value takes this branch.
            if (IPV4.endsWith(typeStr)) {
            	
            	//判断地址池和对应DHCP服务器是否为同一网段判断
                Matcher matcher = Pattern.compile(pattern).matcher(lanIPStr == null ? "" : lanIPStr);
                String ipStr = getTableStrValue(tableIndex, curRow, curCol);
                Matcher matcher2 = Pattern.compile(pattern).matcher(ipStr == null ? "" : ipStr);

                // If either value does not match the pattern, the subnet check is skipped and the
                // order check below still runs.
                if (matcher.matches() && matcher2.matches()) {
                    //DHCP服务器IP
                    String lanIP = matcher.group(2);
                    //DHCP服务器mask
                    String lanMask = matcher.group(3);
                    //地址分配起止IP
                    String ip = matcher2.group(2);
                    //地址分配掩码
                    String mask = matcher2.group(3);
                    if (!mask.equals(lanMask) || (ConfigUtils.ipv4ToLong(ip) & ConfigUtils.ipv4ToLong(mask)) != (ConfigUtils.ipv4ToLong(lanIP) & ConfigUtils.ipv4ToLong(lanMask))) {
                        String msg = ResourceManager.getMessage(this.getClass(), "dhcpSameNetMsg");
                        this.handErrorMag(msg
                                .replace("{param1}", String.valueOf((curRow + 1)))
                                .replace("{param2}", this.getFieldElement(tableIndex, curCol)
                                .getName()));
                        return false;
                    }
                }
                //判断地址池起始地址小于结束地址
                String startIPStr = getTableStrValue(tableIndex, curRow, POOL_START_COL);
                String endIPStr = getTableStrValue(tableIndex, curRow, POOL_END_COL);

                Matcher startMatch = Pattern.compile(pattern).matcher(startIPStr == null ? "" : startIPStr);
                Matcher endMatch = Pattern.compile(pattern).matcher(endIPStr == null ? "" : endIPStr);

                if (startMatch.matches() && endMatch.matches()) {
                    // Start and end are read fresh from their columns whichever one was edited.
                    // Equal addresses are rejected as well.
                    if (ConfigUtils.ipv4ToLong(startMatch.group(2)) >= ConfigUtils.ipv4ToLong(endMatch.group(2))) {
                        String msg = ResourceManager.getMessage(this.getClass(), "dhcpPoolCompareMsg");
                        this.handErrorMag(msg.replace("{param1}", String.valueOf((curRow + 1))));
                        return false;
                    }
                }
			} else if (IPV6.endsWith(typeStr)) {
				// 处理Lan IP
				String[] ipArr = strArr[1].split("/");
				String strLanIp = ipArr[0];
				
				// MASK
				int iMask = Integer.parseInt(ipArr[1]);

				// 处理池起始IP
				String strDHCPIPStart = getTableStrValue(tableIndex, curRow, POOL_START_COL,
						this.getSelectMainRow());
				String[] strStart = (strDHCPIPStart == null ? "" : strDHCPIPStart).split(";");
				// A pool value without a ';' part skips the IPv6 checks and goes straight to the
				// base validation.
				if (strStart.length < 2) {
					return super.validateData(tableIndex, curRow, curCol, mainSelectedRow);
				}
				String[] dhcpStartIPArr = strStart[1].split("/");
				String strStartIp = dhcpStartIPArr[0];
				int iMaskStart = Integer.parseInt(dhcpStartIPArr[1]);
				
				// 处理池结束IP
				String strDHCPIPEnd = getTableStrValue(tableIndex, curRow, POOL_END_COL, this.getSelectMainRow());
				String[] strEndArr = (strDHCPIPEnd == null ? "" : strDHCPIPEnd).split(";");
				if (strEndArr.length < 2) {
					return super.validateData(tableIndex, curRow, curCol, mainSelectedRow);
				}
				String[] dhcpEndIPArr = strEndArr[1].split("/");
				String strEndIp = dhcpEndIPArr[0];
				int iMaskEnd = Integer.parseInt(dhcpEndIPArr[1]);
				
				//掩码一致性判断
				if (iMask != iMaskStart || iMask != iMaskEnd) {
					String msg = ResourceManager.getMessage(this.getClass(), "dhcpSameNetMsg");
					this.handErrorMag(msg
							.replace("{param1}", String.valueOf((curRow + 1)))
							.replace("{param2}", this.getFieldElement(tableIndex, curCol).getName()));
					return false;
				}

				// 判断三者是否同一网段
				if (!IPUtil.inSameSubnetIPV6(strLanIp, strStartIp, iMask)
						|| !IPUtil.inSameSubnetIPV6(strLanIp, strEndIp, iMask)) {
					// 判断地址池和对应DHCP服务器是否为同一网段判断
					String msg = ResourceManager.getMessage(this.getClass(), "dhcpSameNetMsg");
					this.handErrorMag(msg
							.replace("{param1}", String.valueOf((curRow + 1)))
							.replace("{param2}", this.getFieldElement(tableIndex, curCol).getName()));
					return false;
				}

				// 判断地址池起始结束IP
				if (compareIpv6(strStartIp, strEndIp) != -1) {
					String msg = ResourceManager.getMessage(this.getClass(), "dhcpPoolCompareMsg");
					this.handErrorMag(msg.replace("{param1}", String.valueOf((curRow + 1))));
					return false;
				}
			}
            // The base validation runs only after every check of this class has passed.
            return super.validateData(tableIndex, curRow, curCol, mainSelectedRow);
        }

        return true;
    }

	/**
	 * 比较ipv6地址 先将ip:：描写补齐
	 * 
	 * @param strIp
	 * @param strOtherIp
	 * @return
	 */
	public int compareIpv6(String strIp, String strOtherIp) {
		// Both addresses are expanded to full form and turned into bytes. The bytes are then
		// compared from the first byte on, and the first difference decides the result: 1 when
		// strIp is larger, -1 when it is smaller, 0 when all bytes are equal.
		String fullIp = ConfigUtils.getFullIPv6(strIp);
		String fullIpOther = ConfigUtils.getFullIPv6(strOtherIp);

		byte[] ipv6ByteArr = IPUtil.ipv6ToBytes(fullIp);
		byte[] ipv6ByteArrOther = IPUtil.ipv6ToBytes(fullIpOther);

		for (int n = 0; n < ipv6ByteArr.length; n++) {
			if (ipv6ByteArr[n] != ipv6ByteArrOther[n]) {
				// Java bytes are signed, so & 0xFF gives the unsigned value. For example, byte
				// 0x80 is -128 but counts as 128.
				if ((ipv6ByteArr[n] & 0xFF) > (ipv6ByteArrOther[n] & 0xFF)) {
					// 大于
					return 1;
				} else if ((ipv6ByteArr[n] & 0xFF) < (ipv6ByteArrOther[n] & 0xFF)) {
					// 小于
					return -1;
				}
			}
		}
		// 等于
		return 0;
	}
}
