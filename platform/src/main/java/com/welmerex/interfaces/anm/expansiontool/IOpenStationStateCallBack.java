package com.welmerex.interfaces.anm.expansiontool;

/** Told of open-station template changes and operation progress. */
public interface IOpenStationStateCallBack {
    void updateOpenStationState(OpenStationRecordBean recordBean);

    void addTemplate(OpenStationTemplateBean templateBean);

    void deleteTemplate(int[] templateId);

    void modifyTemplate(OpenStationTemplateBean templateBean);
}
