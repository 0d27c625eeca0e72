package com.welmerex.interfaces.anm.bizextra;

public class McuMacLearningBean {
}
