package com.ih.cbswallet.gis.model;

//全图范围
public class FullExtentModel {
}
