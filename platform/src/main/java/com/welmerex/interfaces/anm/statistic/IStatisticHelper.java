package com.welmerex.interfaces.anm.statistic;

public class IStatisticHelper {
}
