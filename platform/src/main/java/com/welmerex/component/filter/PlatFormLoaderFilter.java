package com.welmerex.component.filter;

public class PlatFormLoaderFilter {
}
