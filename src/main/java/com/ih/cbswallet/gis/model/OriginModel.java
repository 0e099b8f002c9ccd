package com.ih.cbswallet.gis.model;

//切片原点
public class OriginModel {
}
