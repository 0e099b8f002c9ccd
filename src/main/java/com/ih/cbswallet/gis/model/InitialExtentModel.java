package com.ih.cbswallet.gis.model;

//初始范围：与全图范围同样的四至和坐标系
public class InitialExtentModel extends FullExtentModel {
}
