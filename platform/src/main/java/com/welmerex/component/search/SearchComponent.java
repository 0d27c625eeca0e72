package com.welmerex.component.search;

public class SearchComponent<T> {
}
