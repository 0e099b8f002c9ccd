/*
 * Wraps the RenderModel holding a vector layer's drawing styles.
 */
package com.ih.cbswallet.gis.model;

//矢量图层对象
public class VectorLayerModel {
	
	private RenderModel render;

	public RenderModel getRender() {
		return render;
	}

	public void setRender(RenderModel render) {
		this.render = render;
	}
}
