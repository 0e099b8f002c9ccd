package com.ih.cbswallet.gis.model;

//切片级别
public class lodsModel {
}
