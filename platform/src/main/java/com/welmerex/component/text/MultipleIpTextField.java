package com.welmerex.component.text;

import com.welmerex.component.text.validater.ITextValidater;
import com.google.common.net.InetAddresses;

/**
 * A field for an IPv4 or an IPv6 address.
 */
public class MultipleIpTextField extends TipTextField {

    private static final long serialVersionUID = 1L;

    public static final int IPV4 = 1;
    public static final int IPV6 = 2;

    public MultipleIpTextField() {
        super((ITextValidater) text -> InetAddresses.isInetAddress(text.trim()), "IPv4 / IPv6");
    }

    /** 1 where the text is an IPv4 address, 2 where it is IPv6. */
    public int getType() {
        return getText().contains(":") ? IPV6 : IPV4;
    }
}
