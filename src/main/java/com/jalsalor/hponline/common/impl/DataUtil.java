/*
 * Looks up display names for codes in the local base-data table through DBService, with one method
 * per data type. Each returns the fdataname of the first active matching row, or the empty string.
 */
package com.jalsalor.hponline.common.impl;

import android.content.Context;

import com.jalsalor.hponline.data.db.DBService;

import java.util.ArrayList;
import java.util.HashMap;

public class DataUtil {

	/**
	 * 获取数据【地区代码】对应的中文地区
	 * @param context
	 * @param code 地区代码
	 * @return 地区名称，未找到时返回空串
	 */
	public static String DATA_QXDW(Context context,String code){
		//单引号转义，防止SQL注入
		String sql = "SELECT fdataname from  TBL_APP_BASEDATA WHERE "
				+ "fdatatype = 'DATA_QXDW' and fdatastate='1' "
				+ "and fdatacode='"+String.valueOf(code).replace("'", "''")+"'";
		
		// String.valueOf turns a null code into the text null, which is then searched for.
		// Doubling single quotes keeps the value inside the SQL literal, e.g. a'b becomes a''b.
		DBService dbService = new DBService(context);
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) dbService.query(sql);
		// If several rows share the code, only the first is used.
		return data!=null&&data.size()>0?data.get(0).get("fdataname"):"";
	}
	
	/**
	 * 获取数据【借款人状态】对应的中文名称
	 * @param context
	 * @param code 状态代码
	 * @return 状态名称，未找到时返回空串
	 */
	public static String LN_STS(Context context,String code){
		//单引号转义，防止SQL注入
		String sql = "SELECT fdataname from  TBL_APP_BASEDATA WHERE "
				+ "fdatatype = 'LN_STS' and fdatastate='1' "
				+ "and fdatacode='"+String.valueOf(code).replace("'", "''")+"'";
		
		DBService dbService = new DBService(context);
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) dbService.query(sql);
		return data!=null&&data.size()>0?data.get(0).get("fdataname"):"";
	}
}
