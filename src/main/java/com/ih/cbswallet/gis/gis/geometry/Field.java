package com.ih.cbswallet.gis.gis.geometry;

/**
 * 记录集的字段
 */
public class Field {
}
