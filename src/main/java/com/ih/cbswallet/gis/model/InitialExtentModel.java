package com.ih.cbswallet.gis.model;

//初始范围
public class InitialExtentModel {
}
