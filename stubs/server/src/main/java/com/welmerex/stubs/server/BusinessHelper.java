/*
 * Stand-in for the management server's config page service (IBusinessHelper): page layouts from
 * pages.txt, page data kept per NE, object and store by PageStore (the switches' member entries by
 * SwitchTables, the OLT QinQ domains by PageBizHelper).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SwitchIndexCellModel;

import org.openide.util.Lookup;

/** Reads page layouts, and reads and writes page data on the devices and in the database. */
public class BusinessHelper implements IBusinessHelper {

    /** The page of the request for its NE's type, or null when the server has no layout for its config id. */
    private static PageLayouts.Page page(BusinessBean bean) {
        ServerData.get();
        NEBean ne = Network.get().nes.get(bean.getNeID());
        return PageLayouts.page(bean.getConfigID(), ne == null ? bean.getNeType() : ne.getNeType());
    }

    private static ErrorCode noPage(BusinessBean bean) {
        return Results.fail(Results.NOT_FOUND, "no config page " + bean.getConfigID());
    }

    /** Refuses requests on an NE the server does not manage. */
    private static ErrorCode unknownNe(BusinessBean bean) {
        return Network.get().nes.containsKey(bean.getNeID()) ? null
                : Results.fail(Results.NOT_FOUND, "no NE " + bean.getNeID());
    }

    @Override
    public PageElement readPageElement(BusinessBean bean) {
        PageLayouts.Page page = page(bean);
        ISwitchIndexConvertor converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);
        for (TableElement table : page == null ? new java.util.ArrayList<TableElement>()
                : page.element.getTableElements()) {
            for (FieldElement field : table.getFieldElements()) {
                if (page.ponSlots.contains(field) || page.cardSlots.containsKey(field)) {
                    // a choice of the slots of the NE's PON cards, or of its cards of that flag, their numbers the items
                    SelectCellModel slots = new SelectCellModel(
                            NeRows.ponSlots(bean.getNeID(), page.cardSlots.get(field)));
                    slots.setColumn(field.getCellModel().getColumn());
                    field.setStyle(field.getStyle() == FieldStyle.EDITSELECT ? FieldStyle.EDITSELECT : FieldStyle.SELECT);
                    field.setCellModel(slots);
                }
                BoardBean board = Network.get().boards.get(bean.getObjectID());
                if ("pons=slot".equals(page.network.get(field)) && board != null && board.getNetId() == bean.getNeID()) {
                    // on a board's page (its PON rows) a row added holds the board's slot
                    field.setMinValue(board.getSlotNo());
                    field.setMaxValue(board.getSlotNo());
                    field.setDefaultValue(PageStore.typed(field.getDataStyle(), String.valueOf(board.getSlotNo())));
                }
                OntBean ont = Network.get().onts.get(bean.getObjectID());
                String onu = page.network.get(field);
                if (onu != null && onu.startsWith("onu=") && ont != null && ont.getNeId() == bean.getNeID()) {
                    // on an ONU's page a new row holds the ONU's slot, PON port and number (a page the client does not read)
                    int number = onu.endsWith("slot") ? ont.getSlotNo() : onu.endsWith("pon") ? ont.getPonId() : ont.getGrantNo();
                    field.setDefaultValue(PageStore.typed(field.getDataStyle(), String.valueOf(number)));
                    field.setMinValue(number);
                    field.setMaxValue(number);
                }
                if (field.getStyle() == FieldStyle.SWITCH_INDEX && converter != null) {
                    // a switch interface field: its logical index named as the NE type's interface
                    SwitchInterfaceInfo info = new SwitchInterfaceInfo();
                    info.setNeType(bean.getNeType());
                    SwitchIndexCellModel model = new SwitchIndexCellModel(converter, info);
                    model.setColumn(field.getCellModel().getColumn());
                    field.setCellModel(model);
                }
            }
        }
        return page == null ? null : page.element;
    }

    @Override
    public ErrorCode readDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData,
            boolean isWriteUpdate, ConfigErrorMessage errorMessage) {
        PageLayouts.Page page = page(bean);
        ErrorCode refused = page == null ? noPage(bean) : unknownNe(bean);
        if (refused == null && OnuBindQinqInfoHelper.STORE.equals(page.store)) {
            return Results.device(errorMessage, OnuBindQinqInfoHelper.read(page, bean, pageData));
        }
        if (refused == null && SwitchTables.STORE.equals(page.store)) {
            return Results.device(errorMessage, SwitchTables.read(page, bean, pageData));
        }
        if (refused == null && PageBizHelper.PAGES.contains(page.configId)) {
            return Results.device(errorMessage, PageBizHelper.read(page, bean, pageData, false));
        }
        if (refused == null && page.configId == PppoeTest.RESULT) {
            return Results.device(errorMessage, PppoeTest.read(page, bean, pageData));
        }
        if (refused == null && page.configId == FanSpeeds.PAGE) {
            ErrorCode read = PageStore.read(page, bean, pageData, false);
            FanSpeeds.worked(pageData);
            return Results.device(errorMessage, read);
        }
        return Results.device(errorMessage, refused != null ? refused : PageStore.read(page, bean, pageData, false));
    }

    @Override
    public ErrorCode readDatabaseConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData) {
        return readDatabase(clientInfo, bean, pageData);
    }

    @Override
    public ErrorCode readDatabase(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData) {
        PageLayouts.Page page = page(bean);
        ErrorCode refused = page == null ? noPage(bean) : unknownNe(bean);
        if (refused == null && PageBizHelper.PAGES.contains(page.configId)) {
            return PageBizHelper.read(page, bean, pageData, true);
        }
        ErrorCode card = refused == null ? PortRoles.read(page, bean, pageData) : null;
        return refused != null ? refused : card != null ? card : PageStore.read(page, bean, pageData, true);
    }

    @Override
    public ErrorCode writeDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData,
            ConfigErrorMessage errorMessage) {
        PageLayouts.Page page = page(bean);
        ErrorCode refused = page == null ? noPage(bean) : unknownNe(bean);
        if (refused == null && OnuBindQinqInfoHelper.STORE.equals(page.store)) {
            return Results.device(errorMessage, OnuBindQinqInfoHelper.write(page, bean, pageData));
        }
        if (refused == null && (SwitchTables.STORE.equals(page.store) || SwitchTables.isolation(page, pageData))) {
            return Results.device(errorMessage, SwitchTables.write(page, bean, pageData, false));
        }
        if (refused == null && page.configId == SwitchTables.LOOP_CHECK) {
            SwitchTables.loopCheckVlans(pageData);
        }
        if (refused == null && page.configId == SwitchStates.CLEAR) {
            SwitchStates.clear(bean, pageData);
        }
        if (refused == null && IgmpGroups.CLEARS.contains(page.configId)) {
            IgmpGroups.clear(bean, pageData);
        }
        if (refused == null && IgmpFlows.PAGES.contains(page.configId)) {
            IgmpFlows.written(page, bean);
        }
        if (refused == null && OnuPortCounters.CLEARS.contains(page.configId)) {
            OnuPortCounters.clear(bean, pageData);
        }
        if (refused == null && page.configId == PortDuplexRate.WRITE) {
            return Results.device(errorMessage, PortDuplexRate.write(page, bean, pageData));
        }
        if (refused == null && page.configId == EdfaClock.TIME) {
            return Results.device(errorMessage, EdfaClock.write(bean, pageData));
        }
        if (refused == null && SwitchSystem.PAGES.contains(page.configId)) {
            SwitchSystem.write(bean, pageData);
        }
        if (refused == null && (page.configId == DownloadTests.START || page.configId == DownloadTests.STOP)) {
            return Results.device(errorMessage, DownloadTests.write(page, bean, pageData));
        }
        if (refused == null && page.configId == OnuFiles.PAGE) {
            return Results.device(errorMessage, OnuFiles.write(page, bean, pageData));
        }
        if (refused == null && page.configId == VoiceRegistrations.URI_REGISTER) {
            ErrorCode written = PageStore.write(page, bean, pageData, page.mode, false);
            VoiceRegistrations.uriRegistered(bean);
            return Results.device(errorMessage, written);
        }
        return Results.device(errorMessage,
                refused != null ? refused : PageStore.write(page, bean, pageData, page.mode, false));
    }

    @Override
    public ErrorCode writeDatabaseConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData) {
        PageLayouts.Page page = page(bean);
        ErrorCode refused = page == null ? noPage(bean) : unknownNe(bean);
        return refused != null ? refused : PageStore.write(page, bean, pageData, page.mode, true);
    }

    /** Adds the rows on the device; a row whose key exists is refused (on a page of write mode entry: kept). */
    @Override
    public ErrorCode createOnDevice(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData,
            ConfigErrorMessage errorMessage) {
        PageLayouts.Page page = page(bean);
        ErrorCode refused = page == null ? noPage(bean) : unknownNe(bean);
        if (refused == null && (SwitchTables.STORE.equals(page.store) || page.configId == SwitchTables.OEM_VLANS)) {
            return Results.device(errorMessage, SwitchTables.write(page, bean, pageData, false));
        }
        return Results.device(errorMessage,
                refused != null ? refused : PageStore.write(page, bean, pageData, "entry".equals(page.mode) ? "upsert" : "add", false));
    }

    @Override
    public ErrorCode deleteDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData,
            ConfigErrorMessage errorMessage) {
        PageLayouts.Page page = page(bean);
        ErrorCode refused = page == null ? noPage(bean) : unknownNe(bean);
        if (refused == null && (SwitchTables.STORE.equals(page.store) || SwitchTables.isolation(page, pageData))) {
            return Results.device(errorMessage, SwitchTables.write(page, bean, pageData, true));
        }
        return Results.device(errorMessage, refused != null ? refused : PageStore.delete(page, bean, pageData));
    }

    /** The read of the device when a page of chosen objects opens (the client names it "read from device"). */
    @Override
    public ErrorCode initDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData,
            ConfigErrorMessage errorMessage) {
        PageLayouts.Page page = page(bean);
        ErrorCode refused = page == null ? noPage(bean) : unknownNe(bean);
        return Results.device(errorMessage, refused != null ? refused : PageStore.read(page, bean, pageData, false));
    }

    @Override
    public ErrorCode convertPayload2PageData(int neType, int configId, byte[] payload, PageDataBean pageData) {
        PageLayouts.Page page = PageLayouts.page(configId, neType);
        if (page == null) {
            return Results.fail(Results.NOT_FOUND, "no config page " + configId);
        }
        return PageStore.decode(page, payload == null ? new byte[0] : payload, pageData);
    }

    @Override
    public ErrorCode readFileConfiguration(ClientInfoBean clientInfo, BusinessBean bean, PageDataBean pageData,
            boolean isWriteUpdate, ConfigErrorMessage errorMessage, byte[] data) {
        PageLayouts.Page page = page(bean);
        ErrorCode result = page == null ? noPage(bean) : PageStore.decode(page, data == null ? new byte[0] : data, pageData);
        return Results.device(errorMessage, result);
    }
}
