package com.welmerex.interfaces.anm.expansiontool;

public class OpenStationRecordBean {
}
