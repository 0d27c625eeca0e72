package com.welmerex.biz.core.page;

public class PageBusinessDataBox {
}
