/*
 * Single access point for backend queries. getInstance lazily creates one shared RequestHandler
 * under a lock, and the constructor loads the request parser by reflection. Each query method then
 * forwards its arguments unchanged to that parser and returns its ResponseResult.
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
 * 请求处理，先判断要请求的数据类型，通过不同的数据处理类来处理请求
 * 
 */
public class RequestHandler {
	private static RequestHandler instance;
	private static final Object lock = new Object();

	/**
	 * Synchronizing on the lock means concurrent first calls create only one instance. A
	 * construction failure propagates and leaves instance null, so the next call tries again.
	 */
	public static RequestHandler getInstance() throws Exception {
		//由于进行创建对象，使用锁机制进行同步控制
		synchronized (lock) {
			if (instance == null) {
				instance = new RequestHandler();
			}
			return instance;
		}
	}

	// 解析类型
	// 这里定义为私有的，因为对外不进行使用
	private IRequest requestFormat;

	/**
	 * Instantiates RequestFromJson from its fully qualified name, which needs a public no-argument
	 * constructor. A missing, inaccessible or non-instantiable class is reported as a plain
	 * Exception carrying a message, after the stack trace is printed.
	 */
	public RequestHandler() throws Exception {
		try {
			String classPath = "com.ih.cbswallet.gis.server.RequestFromJson";
			
			requestFormat = (IRequest) Class.forName(classPath).newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new Exception("无法访问到后台请求的类！");

		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new Exception("无法实例化后台请求的类！");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new Exception("找不到后台请求的类！");
		}
	}

	/**
	 * Pure delegation with no checks or caching, so IOException and the result flags come straight
	 * from the parser.
	 */
	public ResponseResult<QueryModel> getQueryBySQLModel(String url,
			String outfieldsstr, String layernamestr, String wherestr)
					throws IOException {
		return requestFormat.getQueryBySQLModel(url,
				outfieldsstr, layernamestr, wherestr);
	}

	public ResponseResult<QueryModel> getQueryByGeometryModel(
			String url,String outfieldsstr, String layernamestr,
			String orderbyfieldsstr, String geometrystr
			,String geometrytypestr, String tolerancestr,String kindleibiestr) throws IOException {
		return requestFormat.getQueryByGeometryModel(
				url,outfieldsstr, layernamestr,orderbyfieldsstr, geometrystr
				,geometrytypestr,tolerancestr,kindleibiestr);
	}
	
	public ResponseResult<QueryModel> getQueryByGeometryModelByName(
            String url,
            String name) throws IOException {
        return requestFormat.getQueryByGeometryModelByName(
                url,name);
    }
	
	public ResponseResult<List<RecordSetModel>> getQueryByGeometryModelByNames(
            String url,
            String name) throws IOException {
        return requestFormat.getQueryByGeometryModelByNames(
                url,name);
    }

	public ResponseResult<ArrayList<QueryByTolerance>> getQueryByToleranceModel(
			String url,String mapcoordstr, String tolerancestr) throws IOException {
		return requestFormat.getQueryByToleranceModel(
				url,mapcoordstr,tolerancestr);
	}
	
	/**
	 * The layernamestr argument is passed as the parser's layername parameter.
	 */
	public ResponseResult<FindPathModel> getFindPath(String url, String layernamestr,
			String mapcoord,String namestring,String tolerancevalue) throws IOException {
		return requestFormat.getFindPath(url,layernamestr,mapcoord,namestring,tolerancevalue);
	}
	
	public ResponseResult<ArrayList<MeasureDistanceByIdModel>> getMeasureDistanceByIdModel(
			String url, String layernamestr, String id,
			String mapcoordstr) throws IOException {
		return requestFormat.getMeasureDistanceByIdModel(url,
				 layernamestr, id,mapcoordstr);
	}
	
}
