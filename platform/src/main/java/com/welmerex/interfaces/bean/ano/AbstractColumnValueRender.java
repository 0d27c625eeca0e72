package com.welmerex.interfaces.bean.ano;

public class AbstractColumnValueRender {
}
