package com.welmerex.interfaces.anm.biz;

public class IBusinessHelper {
}
