package com.welmerex.biz.core.page;

public class AbstractPageConfigComponent<T> {
}
