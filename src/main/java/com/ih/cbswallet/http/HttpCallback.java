package com.ih.cbswallet.http;

/**
 * 数据请求回调接口, the same as {@link com.ih.impl.base.HttpCallback}
 */
public interface HttpCallback extends com.ih.impl.base.HttpCallback {
}
