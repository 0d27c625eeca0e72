package com.welmerex.interfaces.anm.iptv;

public class DetectionPoint {
}
