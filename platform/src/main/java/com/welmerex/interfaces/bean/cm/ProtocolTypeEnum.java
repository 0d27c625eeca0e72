package com.welmerex.interfaces.bean.cm;

/** The file transfer protocol of an FTP server entry; its value is the bean's protocol type. */
public enum ProtocolTypeEnum {
    FTP(0), SFTP(1), TFTP(2);

    private final int value;

    ProtocolTypeEnum(int value) {
        this.value = value;
    }

    /** The protocol of a protocol type value, or null. */
    public static ProtocolTypeEnum getNodeType(int value) {
        for (ProtocolTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public static int getNodeTypeValue(ProtocolTypeEnum type) {
        return type.value;
    }
}
