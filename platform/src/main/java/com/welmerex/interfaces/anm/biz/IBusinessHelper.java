package com.welmerex.interfaces.anm.biz;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

/** Reads a config page's layout and reads/writes its data on the device or in the database. */
public interface IBusinessHelper {
    PageElement readPageElement(BusinessBean bean);

    ErrorCode readDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData,
            boolean isWriteUpdate, ConfigErrorMessage errorMessage);

    ErrorCode readDatabaseConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData);

    /**
     * Reads the page data that the database holds, without the config-table conversion of
     * readDatabaseConfiguration.
     */
    ErrorCode readDatabase(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData);

    ErrorCode writeDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData,
            ConfigErrorMessage errorMessage);

    ErrorCode writeDatabaseConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData);

    ErrorCode createOnDevice(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData,
            ConfigErrorMessage errorMessage);

    ErrorCode deleteDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData,
            ConfigErrorMessage errorMessage);

    /** Reads the device data of the page (of its chosen objects) as the page opens. */
    ErrorCode initDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData,
            ConfigErrorMessage errorMessage);

    /** Decodes a device payload of the given page into page data. */
    ErrorCode convertPayload2PageData(int neType, int configId, byte[] payload, PageDataBean pageData);

    /** Reads page data from a config file's bytes. */
    ErrorCode readFileConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData,
            boolean isWriteUpdate, ConfigErrorMessage errorMessage, byte[] data);
}
