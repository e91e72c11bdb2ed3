package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.MD5;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Static methods that build a request body, call the web service, and parse the
 * returned JSON into maps.
 */
public class GetDataMethod {



	/**
	 *
	 * 方法名：getBanlan
	 * <br/>描述：查询当前用户余额
	 * <p>UM031</p>
	 */
	public static HashMap<String,String> getBanlan(Context ctxt) {

		HashMap<String, String> maplogin = new HashMap<String, String>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("strtlrid", UskyApplication.CI_NO);

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"UM031",mapBody);

			String info = DataInterface.requestWS(ctxt, parameters);
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("getAssertSum", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					maplogin.put("signInfo", jo.getString("returnCode"));

					if (ISSUCC.equals("1")) {

						maplogin.putAll(AnalyticalBody1(ctxt , jo.getString("body")));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}

	
//	稳利赢列表
//	<SERVICE_CODE>IM020</SERVICE_CODE>
//	<BODY>
//		<pageNo/>
//		<pageSize>10</pageSize>
//	</BODY>

	public static HashMap<String,Object> WLYlist(Context ctxt,String pageNo) {

		HashMap<String, Object> maplogin = new HashMap<String, Object>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("pageNo", pageNo);
			mapBody.put("pageSize", "10");

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"IM020",mapBody);

			String info = DataInterface.requestWS_NEW(ctxt, parameters);
			
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("稳利赢列表", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					
					if (ISSUCC.equals("1")) {

						maplogin.put("listData",AnalyticalBody(ctxt,jo.getString("body")));

					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}
	
	
//	稳利赢项目详情
//	<SERVICE_CODE>IM021</SERVICE_CODE>
//	<BODY>
//		<plan_id/>
//	</BODY>

	public static HashMap<String,String> WLYDetails(Context ctxt,String Plan_id) {

		HashMap<String, String> maplogin = new HashMap<String, String>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("plan_id", Plan_id);

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"IM021",mapBody);

			String info = DataInterface.requestWS_NEW(ctxt, parameters);
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("0.5.4.3稳利赢项目详情WLYDetails", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					maplogin.put("signInfo", jo.getString("returnCode"));

					if (ISSUCC.equals("1")) {

						maplogin.putAll(AnalyticalBody1(ctxt , jo.getString("body")));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}
	
	
	
//	稳利赢项目信息
    // <SERVICE_CODE>IM022</SERVICE_CODE>
//	<BODY>
//		<plan_id/>
//	</BODY>
	
	
	
	public static HashMap<String,String> WLYProjectDetails(Context ctxt,String Plan_id) {

		HashMap<String, String> maplogin = new HashMap<String, String>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("plan_id", Plan_id);

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"IM022",mapBody);

			String info = DataInterface.requestWS_NEW(ctxt, parameters);
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("0.5.4.3稳利赢项目详情WLYProjectDetails", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					maplogin.put("signInfo", jo.getString("returnCode"));

					if (ISSUCC.equals("1")) {

						maplogin.putAll(AnalyticalBody1(ctxt , jo.getString("body")));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}
	
	
	
//	稳利赢计划项目
//	<SERVICE_CODE>IM023</SERVICE_CODE>
//	<BODY>
//		<plan_id/>
//		<pageNo/>
//		<pageSize>15</pageSize>
//	</BODY>
	

	public static HashMap<String,Object> WLYProjectplan(Context ctxt,String pageNo,String plan_id) {

		HashMap<String, Object> maplogin = new HashMap<String, Object>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("plan_id", plan_id);
			mapBody.put("pageNo", pageNo);
			mapBody.put("pageSize", "15");

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"IM023",mapBody);

			String info = DataInterface.requestWS_NEW(ctxt, parameters);
			
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("4稳利赢计划项目", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					
					if (ISSUCC.equals("1")) {

						maplogin.put("listData",AnalyticalBody(ctxt,jo.getString("body")));

					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}

	
//	稳利赢已投项目
//	<SERVICE_CODE>IM024</SERVICE_CODE>
//	<BODY>
//		<plan_id/>
//		<pageNo/>
//		<pageSize>15</pageSize>
//	</BODY>
	

	public static HashMap<String,Object> WLYProjectInvested(Context ctxt,String pageNo,String plan_id) {

		HashMap<String, Object> maplogin = new HashMap<String, Object>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("plan_id", plan_id);
			mapBody.put("pageNo", pageNo);
			mapBody.put("pageSize", "15");

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"IM024",mapBody);

			String info = DataInterface.requestWS_NEW(ctxt, parameters);
			
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("0.5.4.5稳利赢已投项目", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					
					if (ISSUCC.equals("1")) {
						
						// body holds the project count and the project list
						HashMap<String, String> tempmap = AnalyticalBody1(ctxt, jo.getString("body"));
						
						maplogin.put("listData",AnalyticalBody(ctxt,tempmap.get("p_list")));
						maplogin.put("p_num", tempmap.get("p_num"));
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}
  
//	稳利赢投资记录
	//	<SERVICE_CODE>IM025</SERVICE_CODE>
	//	<BODY>
	//		<plan_id/>
	//		<pageNo/>
	//		<pageSize>15</pageSize>
	//	</BODY>
		

   public static HashMap<String,Object> WLYInvestedRecord(Context ctxt,String pageNo,String plan_id) {

		HashMap<String, Object> maplogin = new HashMap<String, Object>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("plan_id", plan_id);
			mapBody.put("pageNo", pageNo);
			mapBody.put("pageSize", "15");

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"IM025",mapBody);

			String info = DataInterface.requestWS_NEW(ctxt, parameters);
			
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("0.5.4.5稳利赢已投项目", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					if (ISSUCC.equals("1")) {
						
						maplogin.put("listData",AnalyticalBody(ctxt,jo.getString("body")));
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}
	
//	稳利赢投资申请
	//	<SERVICE_CODE>IM026</SERVICE_CODE>
	//	<BODY>
	//		<ci_no></ci_no>
	//		<plan_id></plan_id>
	//		<ln_amt></ln_amt>
	//		<pwd></pwd>
	//		<use_amt></use_amt>
	//		<cihpb_no></cihpb_no>
	//	</BODY>

   public static HashMap<String,Object> WLYapplyInvest(Context ctxt,String plan_id,String ln_amt,String lnpwd
		   ,String useamt,String cihpbno) {

	   HashMap<String, Object> maplogin = new HashMap<String, Object>();

	   try {
		   HashMap<String, String> mapBody = new HashMap<String, String>();

		   mapBody.put("ci_no", UskyApplication.CI_NO);
		   mapBody.put("plan_id", plan_id);
		   mapBody.put("ln_amt", ln_amt);
		   // 密码MD5加密后转为大写
		   mapBody.put("pwd", MD5.crypt(lnpwd).toUpperCase());
		   mapBody.put("use_amt", useamt);
		   mapBody.put("cihpb_no", cihpbno);

		   HashMap<String, Object> parameters = new HashMap<String, Object>();
		   parameters = fixedParameters(ctxt,"IM026",mapBody);

		   String info = DataInterface.requestWS_NEW(ctxt, parameters);

		   if (null != info && !TextUtils.isEmpty(info)) {


			   HLog.d("WLYapplyInvest", info + "");

			   try {

				   JSONObject jo = NBSJSONObjectInstrumentation.init(info);

				   String ISSUCC =  jo.getString("returnCode");
				   maplogin.put("returnCode", ISSUCC);
				   maplogin.put("returnMsg", jo.getString("returnMsg"));
				   maplogin.put("time", jo.getString("time"));
				   maplogin.put("signInfo", jo.getString("returnCode"));
				   
				   if (ISSUCC.equals("1")) {

						maplogin.putAll(AnalyticalBody1(ctxt , jo.getString("body")));
						
					}

			   } catch (JSONException e) {
				   e.printStackTrace();
				   maplogin = null;
			   }

		   } else {
			   maplogin = null;
		   }


	   } catch (PackageManager.NameNotFoundException e) {

		   e.printStackTrace();
		   maplogin = null;
	   }

	   return maplogin;
   }
   
 // 资产统计
// <SERVICE_CODE>FM001</SERVICE_CODE>
//   <ciNo/>

   public static HashMap<String,Object> Assetsstatistics(Context ctxt) {

	   HashMap<String, Object> maplogin = new HashMap<String, Object>();

	   try {
		   HashMap<String, String> mapBody = new HashMap<String, String>();

		   mapBody.put("ciNo", UskyApplication.CI_NO);

		   HashMap<String, Object> parameters = new HashMap<String, Object>();
		   parameters = fixedParameters(ctxt,"FM001",mapBody);

		   String info = DataInterface.requestWS_NEW(ctxt, parameters);
		   if (null != info && !TextUtils.isEmpty(info)) {


			   HLog.d("  资产统计  Assetsstatistics", info + "");

			   try {

				   JSONObject jo = NBSJSONObjectInstrumentation.init(info);

				   String ISSUCC =  jo.getString("returnCode");
				   maplogin.put("returnCode", ISSUCC);
				   maplogin.put("returnMsg", jo.getString("returnMsg"));
				   maplogin.put("time", jo.getString("time"));
				   maplogin.put("signInfo", jo.getString("returnCode"));

				   if (ISSUCC.equals("1")) {

					   maplogin.putAll(AnalyticalBody1(ctxt , jo.getString("body")));
				   }

			   } catch (JSONException e) {
				   e.printStackTrace();
				   maplogin = null;
			   }

		   } else {
			   maplogin = null;
		   }


	   } catch (PackageManager.NameNotFoundException e) {

		   e.printStackTrace();
		   maplogin = null;
	   }

	   return maplogin;
   }
   
// 定期计划 
//   	<SERVICE_CODE>UM068</SERVICE_CODE>
//	<BODY>
//		<ciNo/>
//		<planStatus/>//计划状态（0:全部1:开始认购 2:未开始认购 3：不接受认购）
//		<beginTm/>
//		<endTm/>
//		<pageNo/>
//		<pageSize>15</pageSize>
//	</BODY>

   public static HashMap<String,Object> WLYRegularplan(Context ctxt, String planStatus, String beginTm, String endTm, String pageNo) {

	   HashMap<String, Object> maplogin = new HashMap<String, Object>();

	   try {
		   HashMap<String, String> mapBody = new HashMap<String, String>();

		   mapBody.put("ciNo", UskyApplication.CI_NO);
		   mapBody.put("planStatus", planStatus);
		   mapBody.put("beginTm", beginTm);
		   mapBody.put("endTm", endTm);
		   mapBody.put("pageNo", pageNo);
		   mapBody.put("pageSize", "15");

		   HashMap<String, Object> parameters = new HashMap<String, Object>();
		   parameters = fixedParameters(ctxt,"UM068",mapBody);

		   String info = DataInterface.requestWS_NEW(ctxt, parameters);
		   if (null != info && !TextUtils.isEmpty(info)) {


			   HLog.d("0.5.3.2.1定期计划", info + "");

			   try {

				   JSONObject jo = NBSJSONObjectInstrumentation.init(info);

				   String ISSUCC =  jo.getString("returnCode");
				   maplogin.put("returnCode", ISSUCC);
				   maplogin.put("returnMsg", jo.getString("returnMsg"));
				   maplogin.put("time", jo.getString("time"));

				   if (ISSUCC.equals("1")) {
					   
					   maplogin.put("listData",AnalyticalBody(ctxt,jo.getString("body")));

				   }

			   } catch (JSONException e) {
				   e.printStackTrace();
				   maplogin = null;
			   }

		   } else {
			   maplogin = null;
		   }


	   } catch (PackageManager.NameNotFoundException e) {

		   e.printStackTrace();
		   maplogin = null;
	   }

	   return maplogin;
   }
   
//   定期计划内的项目
//   	<SERVICE_CODE>UM069</SERVICE_CODE>
//   	<BODY>
//   		<ciNo/>
//   		<txNo/>//定期计划唯一编号
//   		<pageNo/>（页定位）
//   		<pageSize>15</pageSize>
//   	</BODY>

   public static HashMap<String,Object> WLYinvested(Context ctxt, String txNo,  String pageNo) {

	   HashMap<String, Object> maplogin = new HashMap<String, Object>();

	   try {
		   HashMap<String, String> mapBody = new HashMap<String, String>();

		   mapBody.put("ciNo", UskyApplication.CI_NO);
		   mapBody.put("txNo", txNo);
		   mapBody.put("pageNo", pageNo);
		   mapBody.put("pageSize", "15");

		   HashMap<String, Object> parameters = new HashMap<String, Object>();
		   parameters = fixedParameters(ctxt,"UM069",mapBody);

		   String info = DataInterface.requestWS_NEW(ctxt, parameters);
		   if (null != info && !TextUtils.isEmpty(info)) {

			   HLog.d("0.5.3.2.1定期计划", info + "");

			   try {

				   JSONObject jo = NBSJSONObjectInstrumentation.init(info);

				   String ISSUCC =  jo.getString("returnCode");
				   maplogin.put("returnCode", ISSUCC);
				   maplogin.put("returnMsg", jo.getString("returnMsg"));
				   maplogin.put("time", jo.getString("time"));
				   if (ISSUCC.equals("1")) {
					
					   maplogin.put("listData",AnalyticalBody(ctxt,jo.getString("body")));
					
				}

			   } catch (JSONException e) {
				   e.printStackTrace();
				   maplogin = null;
			   }

		   } else {
			   maplogin = null;
		   }


	   } catch (PackageManager.NameNotFoundException e) {

		   e.printStackTrace();
		   maplogin = null;
	   }

	   return maplogin;
   }
   
// 定期计划附件
   	// <SERVICE_CODE>IM027</SERVICE_CODE>
   	// <BODY>
   	// <ci_no></ci_no>
   	// <plan_id></plan_id>
   	// </BODY>
	   

   	   
      public static HashMap<String,Object> WLYAttachment(Context ctxt, String plan_id) {
   		
   		   HashMap<String, Object> maplogin = new HashMap<String, Object>();   		
   		   try {
   			   HashMap<String, String> mapBody = new HashMap<String, String>();   		   
   			   mapBody.put("ci_no", UskyApplication.CI_NO);
   			   mapBody.put("plan_id", plan_id);
   			   
   			   HashMap<String, Object> parameters = new HashMap<String, Object>();
   			   parameters = fixedParameters(ctxt,"IM027",mapBody);
   			   
   			   String info = DataInterface.requestWS_NEW(ctxt, parameters);
   			   if (null != info && !TextUtils.isEmpty(info)) {   	   
   				   HLog.d("0.5.3.2.1定期计划附件", info + "");   				   
   				   try {
   					   
   					   JSONObject jo = NBSJSONObjectInstrumentation.init(info);   					   
   					   String ISSUCC =  jo.getString("returnCode");
   					   maplogin.put("returnCode", ISSUCC);
   					   maplogin.put("returnMsg", jo.getString("returnMsg"));
   					   maplogin.put("time", jo.getString("time"));
   					   if (ISSUCC.equals("1")) {
   						
   						maplogin.put("listData",AnalyticalBody(ctxt,jo.getString("body")));
   						
   					}   					   
   				   } catch (JSONException e) {
   					   e.printStackTrace();
   					   maplogin = null;
   				   }   				   
   			   } else {
   				   maplogin = null;
   			   }
   			   
   		   } catch (PackageManager.NameNotFoundException e) {   			   
   			   e.printStackTrace();
   			   maplogin = null;
   		   }
   		   
   		   return maplogin;
   	   }
      
//      AUM003 首页广告
      	// 参数名	变量名	必填
   		// 广告位编码	bustype	Y
   		// 广告位编码定义如下
   		// 类别	广告位含义	广告位编码
   		// 首页	首页mini广告 1
      public static HashMap<String,Object> mainAdvertisement(Context ctxt,String bustype) {
    		
 		   HashMap<String, Object> maplogin = new HashMap<String, Object>();   		
 		   try {
 			   HashMap<String, String> mapBody = new HashMap<String, String>();   		   
 			   mapBody.put("bustype", bustype);
 			   
 			   HashMap<String, Object> parameters = new HashMap<String, Object>();
 			   parameters = fixedParameters(ctxt,"AUM003",mapBody);
 			   
 			   String info = DataInterface.requestWS_NEW(ctxt, parameters);
 			   if (null != info && !TextUtils.isEmpty(info)) {   	   
 				   HLog.d("mainAdvertisement", info + "");   				   
 				   try {
 					   
 					   JSONObject jo = NBSJSONObjectInstrumentation.init(info);   					   
 					   String ISSUCC =  jo.getString("returnCode");
 					   maplogin.put("returnCode", ISSUCC);
 					   maplogin.put("returnMsg", jo.getString("returnMsg"));
 					   maplogin.put("time", jo.getString("time"));
 					   if (ISSUCC.equals("1")) {
 						
 						JSONArray jArray = jo.getJSONArray("body");
 						ArrayList<HashMap<String, String>> listdata =new ArrayList<HashMap<String,String>>();
 						if(jArray!=null){
 							for (int i = 0; i < jArray.length(); i++) {
 								JSONObject jO = (JSONObject) jArray.opt(i);
 								HashMap<String, String> itemmap = new HashMap<String, String>();
 								itemmap.put("title", jO.getString("title"));
 								itemmap.put("url", jO.getString("url"));
 								itemmap.put("linktype", jO.getString("linkType"));
 								itemmap.put("linkurl", jO.getString("linkUrl"));
 								if(jO.has("content")){
 									itemmap.put("desc", jO.getString("content"));
 								}else{
 									itemmap.put("desc", "");
 								}
 								listdata.add(itemmap);
 							}
 							maplogin.put("listdata", listdata);
 						}
 						
 						
 					}   					   
 				   } catch (JSONException e) {
 					   e.printStackTrace();
 					   maplogin = null;
 				   }   				   
 			   } else {
 				   maplogin = null;
 			   }
 			   
 		   } catch (PackageManager.NameNotFoundException e) {   			   
 			   e.printStackTrace();
 			   maplogin = null;
 		   }
 		   
 		   return maplogin;
 	   }
      
      
//      忘记密码
// 		<SERVICE_CODE>LM009</SERVICE_CODE>
//      <ciNm/>
      
      public static HashMap<String,String> FrogetPass(Context ctxt, String ciNm) {
    		
  		   HashMap<String, String> maplogin = new HashMap<String, String>();   		
  		   try {
  			   HashMap<String, String> mapBody = new HashMap<String, String>();   		   
  			   mapBody.put("ciNm", ciNm);
  			   
  			   
  			   HashMap<String, Object> parameters = new HashMap<String, Object>();
  			   parameters = fixedParameters(ctxt,"LM009",mapBody);
  			   
  			   String info = DataInterface.requestWS_NEW(ctxt, parameters);
  			   if (null != info && !TextUtils.isEmpty(info)) {
  				   HLog.d("0.5.4.3忘记密码", info + "");
  				   try {
  					   
  					   JSONObject jo = NBSJSONObjectInstrumentation.init(info);   					   
  					   String ISSUCC =  jo.getString("returnCode");
  					   maplogin.put("returnCode", ISSUCC);
  					   maplogin.put("returnMsg", jo.getString("returnMsg"));
  					   maplogin.put("time", jo.getString("time"));
  					   maplogin.put("signInfo", jo.getString("returnCode"));
  					   
  					   if (ISSUCC.equals("1")) {
  						   maplogin.putAll(AnalyticalBody1(ctxt,jo.getString("body")));
  					   }
  					   
  				   } catch (JSONException e) {
  					   e.printStackTrace();
  					   maplogin = null;
  				   }   				   
  			   } else {
  				   maplogin = null;
  			   }
  			   
  		   } catch (PackageManager.NameNotFoundException e) {   
  			   e.printStackTrace();
  			   maplogin = null;
  		   }
  		   
  		   return maplogin;
  	   }
      
      
    
}
