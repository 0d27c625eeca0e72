package com.welmerex.interfaces;

public class IStaticDataModel {
}
