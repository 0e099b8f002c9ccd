// Stand-in for Baidu's map SDK (a renderer backed by Baidu's servers, not available here): the
// map controller returned by MapView.getMap(); the app calls none of its members.
package com.baidu.mapapi.map;

public class BaiduMap {
}
