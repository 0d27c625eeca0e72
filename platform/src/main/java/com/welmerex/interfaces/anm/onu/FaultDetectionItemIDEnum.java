package com.welmerex.interfaces.anm.onu;

public enum FaultDetectionItemIDEnum {
}
