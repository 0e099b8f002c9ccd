package com.ih.cbswallet.gis.model;

//点符号样式
public class psModel {
}
