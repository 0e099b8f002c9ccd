/*
 * Implements the backend queries by sending HTTP requests and parsing the JSON replies into model
 * objects. Each public method lists its parameter names, lets formatReqParam turn them into a
 * URL-encoded query string, fetches the reply through RequestPage, and hands the text to a model
 * factory such as QueryModel.getQueryModel. Results go into a fresh ResponseResult: an empty reply
 * sets hadError, and a parsed reply sets the result and success. The instance keeps no state
 * between calls.
 */
package com.ih.cbswallet.gis.server;

import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.cbswallet.gis.model.FindPathModel;
import com.ih.cbswallet.gis.model.MeasureDistanceByIdModel;
import com.ih.cbswallet.gis.model.QueryByTolerance;
import com.ih.cbswallet.gis.model.QueryModel;
import com.ih.cbswallet.gis.model.RecordSetModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json类型请求解析器
 * 
 */
public class RequestFromJson implements IRequest {
	// true
	private final String KEYSUCCESS = "success";
	// 总数量
	private final String KEYCOUNT = "count";
	// 错误号
	private final String KEYMESSAGE = "message";

	/**
	 * Pairs each name with the value at the same index as name=value, joins the pairs with &, and
	 * URL-encodes the values as UTF-8. The loop runs over the names, so missing, null or empty
	 * values still yield name=, and surplus values are dropped; a null values array gives an empty
	 * string. Example: names mapcoord and tolerance with values 630779.875,3203904.25 and 20 give
	 * mapcoord=630779.875%2C3203904.25&tolerance=20.
	 */
	private String formatReqParam(String[] paramNames, String... paramValues) {
		StringBuilder sb = new StringBuilder();

		String encodingType = "UTF-8";
		String sep = "&";
		String seq = "=";

		if (paramValues != null) {
			int count = paramNames.length;
			for (int i = 0; i < count; i++) {
				// The separator goes only before the second and later pairs, so the string never
				// starts with &.
				if (sb.length() != 0) {
					sb.append(sep);
				}
				sb.append(paramNames[i]);
				sb.append(seq);
				if (paramValues.length > i) {
					if (paramValues[i] != null && paramValues[i].length() > 0) {
						try {
							sb.append(URLEncoder.encode(paramValues[i],
									encodingType));
						} catch (UnsupportedEncodingException e) {
							// If encoding fails, the value is left out and only name= remains for
							// that pair.
							e.printStackTrace();
						}
					}
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Builds the request address as url?params, passes the progress callback and status through to
	 * HttpRequestTools, and returns the reply text with its surrounding whitespace trimmed.
	 */
	private String RequestPage(String url, String postString,
			DownLoadingProgress downLoadingProgress, int handlerStatus)
			throws IOException {

		String reResult = HttpRequestTools.getReturnString(
				url + "?" + postString, downLoadingProgress, handlerStatus)
				.trim().replace("(\r\n|\r|\n)", ""); // 返回页面内容，主要返回值，其他如返回cookie头可以考虑httprequest
		return reResult;
	}

	/**
	 * Overload used by every query method in this class: no progress callback and handler status
	 * 0.
	 */
	private String RequestPage(String url, String postString) throws IOException {
		return RequestPage(url, postString,
				((DownLoadingProgress) (null)), 0);	
		
	}

	/**
	 * Runs an SQL-style query by sending outFields, layerName and where. For example, where CODE
	 * LIKE '%830106%' is encoded as where=CODE+LIKE+%27%25830106%25%27.
	 */
	public ResponseResult<QueryModel> getQueryBySQLModel(String url,
			String outfieldsstr, String layernamestr, String wherestr)
					throws IOException {
		ResponseResult<QueryModel> responseResult = new ResponseResult<QueryModel>();
		// * 参数是：url = com.supermap.service.rest.IQueryService", outfields =
		// *'id,Name,CODE,MJ',layername='行政区2',sql ="CODE LIKE '%830106%'
		String param = formatReqParam(new String[] { "outFields", "layerName",
				"where" }, outfieldsstr, layernamestr, wherestr);

		String getQueryBySQLResult = RequestPage(url, param);

		// 首先判断是否为空
		if (StringUtils.isNotEmpty(getQueryBySQLResult)) {
			QueryModel qm = new QueryModel();
			// 获取QueryModel类
			try {
				qm = QueryModel.getQueryModel(getQueryBySQLResult);
				responseResult.setResultObj(qm);
				responseResult.setSuccess(true);
			} catch (JSONException e) {
				// On malformed JSON only the stack trace is printed and neither success nor
				// hadError is set here, so callers must check success as well as hadError.
				e.printStackTrace();
			}
		} else {
			// An empty reply is reported as an error without any attempt to parse it.
			responseResult.setHadError(true);
		}
		return responseResult;
	}

	/**
	 * Spatial query whose seven names are paired by index with the arguments, so the names array
	 * and the argument order must stay aligned.
	 */
	@Override
	public ResponseResult<QueryModel> getQueryByGeometryModel(String url,
			String outfieldsstr, String layernamestr
			, String orderbyfieldsstr, String geometrystr, String geometrytypestr
			, String tolerancestr, String kindleibiestr) throws IOException {
		ResponseResult<QueryModel> responseResult = new ResponseResult<QueryModel>();
		// **url:com.supermap.service.rest.IQueryService
		// *layername'com.supermap.service.rest.IQueryService和outfields'Id'
		String param = formatReqParam(new String[] { "outFields", "layerName",
				"orderbyfields","geometry","geometryType","tolerance","kindleibie" },
				outfieldsstr, layernamestr, orderbyfieldsstr,geometrystr,geometrytypestr
				,tolerancestr,kindleibiestr);

		String getQueryByGeometryResult = RequestPage(url, param);

		if (StringUtils.isNotEmpty(getQueryByGeometryResult)) {
			QueryModel qm = new QueryModel();
			// 获取QueryModel类
			try {
				qm = QueryModel.getQueryModel(getQueryByGeometryResult);
				responseResult.setResultObj(qm);
				responseResult.setSuccess(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			responseResult.setHadError(true);
		}
		return responseResult;
	}
	
	/**
	 * Looks up by a single ___name_ parameter. Unlike the other queries, it does not test for an
	 * empty reply; it chooses between error and parsing by inspecting the raw text.
	 */
	public ResponseResult<QueryModel> getQueryByGeometryModelByName(
            String url,
            String name) throws IOException {
		
        ResponseResult<QueryModel> responseResult = new ResponseResult<QueryModel>();
        
        String param = formatReqParam(new String[] { "___name_" },
                name);

        String getQueryByGeometryResult = RequestPage(url, param);
        
        String[] strarry = getQueryByGeometryResult.split(",");
            
        // The first comma-separated segment is split on colons and its third token is compared
        // with "0". A segment a:b:0 marks an error, while a:b:5 goes on to parsing. A segment with
        // fewer than three tokens throws ArrayIndexOutOfBoundsException.
        if("0".equals(strarry[0].split(":")[2])){
        	responseResult.setHadError(true);
        }else{
	        QueryModel qm = new QueryModel();
	        // 获取QueryModel类
	        try {
	            qm = QueryModel.getQueryModel(getQueryByGeometryResult);
	            responseResult.setResultObj(qm);
	            responseResult.setSuccess(true);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
        }
        return responseResult;
	}
	
	/**
	 * Sends the same request and applies the same zero check as getQueryByGeometryModelByName, but
	 * parses the JSON itself to return the record set list, the counts and the server message.
	 */
	public ResponseResult<List<RecordSetModel>> getQueryByGeometryModelByNames(String url, String name)
            throws IOException {
        
        // These defaults are reported when the top-level success flag is false: zero counts,
        // success false, a null message and an empty list.
        int currentcount = 0;
        boolean succeed = false;
        int totalCount = 0;
        String message = null;
        ResponseResult<List<RecordSetModel>> responseResults 
            = new ResponseResult<List<RecordSetModel>>();
        // **url:com.supermap.service.rest.IQueryService
        // *layername'com.supermap.service.rest.IQueryService和outfields'Id'
        String param = formatReqParam(new String[] { "___name_" }, name);
        
        String getQueryByGeometryResult = RequestPage(url, param);
        
        if("0".equals(getQueryByGeometryResult.split(",")[0].split(":")[2])){
        	responseResults.setHadError(true);
        }else{
	        List<RecordSetModel> rsms = new ArrayList<RecordSetModel>();
	        try {
	            JSONObject jsonObj = new JSONObject(getQueryByGeometryResult);
	            // Only a true top-level success reads the nested message object. That object must
	            // contain currentCount, succeed, totalCount, message and recordSets; otherwise a
	            // JSONException skips every setter below.
	            if(jsonObj.getBoolean("success")){
	            	JSONObject messageObj = jsonObj.getJSONObject("message");
	            	currentcount = messageObj.getInt("currentCount");
	            	succeed = messageObj.getBoolean("succeed");
	            	totalCount = messageObj.getInt("totalCount");
	            	message = messageObj.getString("message");
	            	JSONArray recordSetsArray = messageObj.getJSONArray("recordSets");
	            	rsms = RecordSetModel.getRecordSetModel(recordSetsArray);
	            }
	            responseResults.setResultObj(rsms);
	            responseResults.setAllCount(totalCount);
	            // Success comes from the nested succeed field, not from the top-level success flag
	            // tested above.
	            responseResults.setSuccess(succeed);
	            responseResults.setCurrentCount(currentcount);
	            responseResults.setMessage(message);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
        }
        return responseResults;
    }
	
	
	//点击搜索
	@Override
	public ResponseResult<ArrayList<QueryByTolerance>> getQueryByToleranceModel(
			String url, String mapcoordstr, String tolerancestr)
					throws IOException {
		// Point query around a map coordinate within a tolerance; the comma inside the mapcoord
		// value is sent encoded as %2C.
		ResponseResult<ArrayList<QueryByTolerance>> responseResult = new ResponseResult<ArrayList<QueryByTolerance>>();
		// **url:com.supermap.service.rest.IQueryService?
		// *mapcoord=630779.875,3203904.25&tolerance=20
		String param = formatReqParam(new String[] { "mapcoord", "tolerance" },
				mapcoordstr, tolerancestr);

		//解析
		String getQueryByToleranceResult = RequestPage(url, param);
		//首先判断是否为空
		if (StringUtils.isNotEmpty(getQueryByToleranceResult)){
			ArrayList<QueryByTolerance> qms = new ArrayList<QueryByTolerance>();
			// 获取QueryByTolerance类
			try {
			qms = QueryByTolerance.
					getQueryByToleranceModel(getQueryByToleranceResult);
					
			responseResult.setResultObj(qms);
			responseResult.setSuccess(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			responseResult.setHadError(true);
		}
		return responseResult;
	}

    /**
     * Unlike the other queries, a JSON parse failure here sets hadError. A parse that returns null
     * leaves success false without setting hadError.
     */
    @Override
    public ResponseResult<FindPathModel> getFindPath(String url, String layername,
            String mapcoord, String namestring       ,
            String tolerancevalue) throws IOException {
        ResponseResult<FindPathModel> responseResult = new ResponseResult<FindPathModel>();
        // Parameter names are sent exactly as written: lower-case layername here, versus layerName
        // in the other queries.
        String param = formatReqParam(new String[] { "layername", "mapcoord","namestring"
        		,"tolerancevalue" },

                layername, mapcoord,namestring,tolerancevalue);
        // 解析 返回 获取FindPathModel类
        String getFindPathBynnResult = RequestPage(url, param);
        if (StringUtils.isNotEmpty(getFindPathBynnResult)) {
            FindPathModel fpm = new FindPathModel();
            try {
            	fpm = FindPathModel.getFindPathModel(getFindPathBynnResult);
                if(fpm != null){
                    responseResult.setResultObj(fpm);
                    responseResult.setSuccess(true);
                }
			} catch (JSONException e) {
				responseResult.setHadError(true);
				e.printStackTrace();
			}
        	
        }else {
            responseResult.setHadError(true);
        }
        return responseResult;
    }

    @Override
    public ResponseResult<ArrayList<MeasureDistanceByIdModel>> getMeasureDistanceByIdModel(
    		String url, String layernamestr, String id,
			String mapcoordstr) throws IOException {
    	
    	ResponseResult<ArrayList<MeasureDistanceByIdModel>> responseResult 
    												= new ResponseResult<ArrayList<MeasureDistanceByIdModel>>();

        // Sends layerName, id and mapcoord and returns the list built by MeasureDistanceByIdModel.
        // An empty reply sets hadError, while a parse failure leaves both flags unset.
        String param = formatReqParam(new String[] { "layerName", "id","mapcoord"
        		},
        		layernamestr, id,mapcoordstr);
        // 解析 返回 获取MeasureDistanceByIdModel列表
        String getMeasureDistanceByIdResult = RequestPage(url, param);
        if (StringUtils.isNotEmpty(getMeasureDistanceByIdResult)) {
            ArrayList<MeasureDistanceByIdModel> md = new ArrayList<MeasureDistanceByIdModel>();
            try {
            	md = MeasureDistanceByIdModel
						.getMeasureDistanceByIdModel(getMeasureDistanceByIdResult);
                responseResult.setResultObj(md);
                responseResult.setSuccess(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        }else {
            responseResult.setHadError(true);
        }
        return responseResult;
    }
}
