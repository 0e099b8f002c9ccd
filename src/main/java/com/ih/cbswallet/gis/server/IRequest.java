/*
 * Declares the backend queries a request parser must implement: each takes a service URL plus
 * string parameters, returns a ResponseResult wrapping the parsed model, and may throw IOException
 * from the network call. RequestHandler creates its implementation by class name and forwards
 * every call to it, so a new query needs a method here, in the implementation and in
 * RequestHandler.
 */
package com.ih.cbswallet.gis.server;

import com.ih.cbswallet.gis.model.FindPathModel;
import com.ih.cbswallet.gis.model.MeasureDistanceByIdModel;
import com.ih.cbswallet.gis.model.QueryByTolerance;
import com.ih.cbswallet.gis.model.QueryModel;
import com.ih.cbswallet.gis.model.RecordSetModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
* <p>后台请求接口.</p>
*/
public interface IRequest {
	
	public ResponseResult<QueryModel> getQueryBySQLModel(
			String url,String outfieldsstr,String layernamestr,String wherestr) throws IOException;
	

	public ResponseResult<QueryModel> getQueryByGeometryModel(
			String url,String outfieldsstr,String layernamestr
			,String orderbyfieldsstr,String geometrystr,String geometrytypestr
			,String tolerancestr,String kindleibiestr) throws IOException;
	
	public ResponseResult<QueryModel> getQueryByGeometryModelByName(
            String url,
            String name) throws IOException;
	
	/**
	 * Same single-name lookup as the method above, but yields the list of record sets together
	 * with counts.
	 */
	public ResponseResult<List<RecordSetModel>> getQueryByGeometryModelByNames(
            String url,
            String name) throws IOException;
	
	public ResponseResult<ArrayList<QueryByTolerance>> getQueryByToleranceModel(
			String url,String mapcoordstr,String tolerancestr) throws IOException;
	
	public ResponseResult<FindPathModel> getFindPath(String url, String layername, String mapcoord,
			String namestring, String tolerancevalue) throws IOException;
	//请求 MeasureDistanceById并解析
	public ResponseResult<ArrayList<MeasureDistanceByIdModel>> getMeasureDistanceByIdModel(
			String url,String layernamestr,String id,String mapcoordstr) throws IOException;
	
}
