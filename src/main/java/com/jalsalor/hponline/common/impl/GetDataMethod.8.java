package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.data.db.DBService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that each build a request body, send it through fixedParameters and
 * DataInterface.requestWS, and flatten the JSON reply into a map. A null return means no reply,
 * unparseable JSON or a missing required key; a non-null map always carries returnCode, returnMsg,
 * time and signInfo.
 */
public class GetDataMethod {

		/**
		 * 获取借款标项目详情
		 * 
		 * @param context
		 *            上下文
		 * @param mid
		 *            投资人id
		 * @param lnno
		 *            借款标编号
		 * @param pno
		 *            项目序号
		 * @return 基础数据
		 */
		public static HashMap<String, Object> getprojectDetails(Context context,
				String mid, String lnno, String pno) {
			HashMap<String, Object> map = null;
			HashMap<String, String> mapBody;
			try {
				map = new HashMap<String, Object>();
				mapBody = new HashMap<String, String>();
				mapBody.put("strtlrid", mid);
				mapBody.put("lnno", lnno);
				mapBody.put("payercino", pno);
				HashMap<String, Object> mapRequest = fixedParameters(context, "IM013",
						mapBody);

				String result = DataInterface.requestWS(context, mapRequest);
				
				if (result != null && !TextUtils.isEmpty(result)) {
					HLog.d("getprojectDetails  借款标项目详情", "" + result);

					JSONObject o;
					try {
						o = NBSJSONObjectInstrumentation.init(result);
						String returnCode = o.getString("returnCode");
						map.put("returnCode", returnCode);
						map.put("returnMsg", o.getString("returnMsg"));
						map.put("time", o.getString("time"));
						// signInfo copies returnCode here, not a signInfo field from the reply.
						// getAppId reads a real signInfo key instead.
						map.put("signInfo", o.getString("returnCode"));
						// Detail sections are parsed only on returnCode "1". Other codes still
						// return a map holding the status fields, so callers must check returnCode
						// as well as null.
						if (returnCode.equals("1")) {
							JSONArray jsonbody = o.getJSONArray("body");
							if (jsonbody != null && jsonbody.length() > 0) {
								// Only the first body element is read. Each section is optional
								// and is left out of the map when absent.
								JSONObject jobj = jsonbody.getJSONObject(0);
								if (jobj.has("projectDtl"))
								{
									map.put("projectDtl",
											AnalyticalBody1(context, jobj.getString("projectDtl")));
								}
								if (jobj.has("payerTxnDtl"))
								{
									map.put("payerTxnDtl",AnalyticalBody1(context, jobj.getString("payerTxnDtl")));
								}

								if (jobj.has("qualList"))
								{
									// qualList goes through AnalyticalBody rather than
									// AnalyticalBody1, so it is stored in a different shape from
									// the two detail sections.
									map.put("qualList", AnalyticalBody(context, jobj.getString("qualList")));
								}
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						map = null;
					}
				} else {
					map = null;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				map = null;
			}
			return map;
		}

		/**
		 * IM014 获取借款标担保信息及产品介绍
		 * 
		 * @param context
		 *            上下文
		 * @return 结果
		 */
		public static HashMap<String, String> getGuaranteeInfo(Context context,
				String lnno) {
			HashMap<String, String> map = null;
			HashMap<String, String> mapBody;
			try {
				map = new HashMap<String, String>();
				mapBody = new HashMap<String, String>();
				mapBody.put("lnno", lnno);
				HashMap<String, Object> mapRequest = fixedParameters(context, "IM014",
						mapBody);
				String result = DataInterface.requestWS(context, mapRequest);
				if (result != null && !TextUtils.isEmpty(result)) {
					HLog.d("getGuaranteeInfo  借款标担保信息", "" + result);

					JSONObject o;
					try {
						o = NBSJSONObjectInstrumentation.init(result);

						String returnCode = o.getString("returnCode");
						map.put("returnCode", returnCode);
						map.put("returnMsg", o.getString("returnMsg"));
						map.put("time", o.getString("time"));
						map.put("signInfo", o.getString("returnCode"));
						if (returnCode.equals("1")) {
							// Body fields are merged into the same map as the status keys. A body
							// field called returnCode, returnMsg, time or signInfo would overwrite
							// the status value.
							map.putAll(AnalyticalBody1(context,
									o.getString("body")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						map = null;
					}
				} else {
					map = null;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				map = null;
			}
			return map;
		}

		/**
		 * IM015 获取借款标担保详情
		 * 
		 * @param context
		 *            上下文
		 * @param lnno
		 *            借款标id
		 * @param orgno
		 *            担保机构id
		 * @return 结果
		 */
		public static HashMap<String, Object> getGuaranteeDetails(Context context,
				String lnno, String orgno) {
			HashMap<String, Object> map = null;
			HashMap<String, String> mapBody;
			try {
				map = new HashMap<String, Object>();
				mapBody = new HashMap<String, String>();
				mapBody.put("lnno", lnno);
				mapBody.put("orgno", orgno);
				HashMap<String, Object> mapRequest = fixedParameters(context, "IM015",
						mapBody);
				String result = DataInterface.requestWS(context, mapRequest);
				if (result != null && !TextUtils.isEmpty(result)) {
					HLog.d("getGuaranteeInfo  借款标担保信息", "" + result);

					JSONObject o;
					try {
						o = NBSJSONObjectInstrumentation.init(result);

						String returnCode = o.getString("returnCode");
						map.put("returnCode", returnCode);
						map.put("returnMsg", o.getString("returnMsg"));
						map.put("time", o.getString("time"));
						map.put("signInfo",o.getString("returnCode"));
						if (returnCode.equals("1")) {
							if (returnCode.equals("1")) {
								JSONArray jsonbody = o.getJSONArray("body");
								if (jsonbody != null && jsonbody.length() > 0) {
									JSONObject jobj = jsonbody.getJSONObject(0);
									if (jobj.has("assuDtl"))
									{
										map.put("assuDtl",
												AnalyticalBody1(context, jobj.getString("assuDtl")));
									}

									if (jobj.has("assuQualList"))
									{
										map.put("assuQualList", AnalyticalBody(context, jobj.getString("assuQualList")));
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						map = null;
					}
				} else {
					map = null;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				map = null;
			}
			return map;
		}

		/**
		 * IM016获取借款标还款计划
		 * 
		 * @param context
		 *            上下文
		 * @param mid
		 *            管理人代码
		 * @param lnno
		 *            借款标代码
		 * @param pno
		 *            项目代码
		 * @return 结果
		 */
		public static HashMap<String, Object> getRepaymentPlan(Context context,
				String mid, String lnno, String pno) {
			HashMap<String, Object> map = null;
			HashMap<String, String> mapBody;
			try {
				map = new HashMap<String, Object>();
				mapBody = new HashMap<String, String>();
				mapBody.put("lnno", lnno);
				mapBody.put("payercino", pno);
				mapBody.put("strtlrid", mid);
				HashMap<String, Object> mapRequest = fixedParameters(context, "IM016",
						mapBody);
				String result = DataInterface.requestWS(context, mapRequest);
				if (result != null && !TextUtils.isEmpty(result)) {
					HLog.d("getRepaymentPlan  借款标还款计划", "" + result);

					JSONObject o;
					try {
						o = NBSJSONObjectInstrumentation.init(result);

						String returnCode = o.getString("returnCode");
						map.put("returnCode", returnCode);
						map.put("returnMsg", o.getString("returnMsg"));
						map.put("time", o.getString("time"));
						map.put("signInfo", o.getString("returnCode"));
						if (returnCode.equals("1")) {
							// On success the parsed body is stored under listData. On any other
							// code that key is absent, not empty.
							map.put("listData",
									AnalyticalBody(context, o.getString("body")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						map = null;
					}
				} else {
					map = null;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				map = null;
			}
			return map;
		}

		/**
		 * IM001获取借款标投资列表
		 * 
		 * @param context
		 *            上下文
		 * @param pageno
		 *            页码
		 * @param trstlrid
		 *            投资人代码
		 * @param type
		 *            列表类型
		 * @return 结果
		 */
		public static HashMap<String, Object> getInvestList(Context context,
				String time, String pageno, String trstlrid, String type) {
			HashMap<String, Object> map = null;
			HashMap<String, String> mapBody;
			try {
				map = new HashMap<String, Object>();
				mapBody = new HashMap<String, String>();

				mapBody.put("pageno", pageno);
				// The page size is fixed at 10 rows and is not taken from the caller; the time
				// parameter is not sent.
				mapBody.put("pagesize", "10");
				mapBody.put("strtlrid", trstlrid);
				mapBody.put("type", type);

				HashMap<String, Object> mapRequest = fixedParameters(context, "IM001",
						mapBody);
				String result = DataInterface.requestWS(context, mapRequest);
				if (result != null && !TextUtils.isEmpty(result)) {
					HLog.d("getInvestList", "" + result);
					JSONObject o;
					try {
						o = NBSJSONObjectInstrumentation.init(result);
						String returnCode = o.getString("returnCode");
						map.put("returnCode", returnCode);
						map.put("returnMsg", o.getString("returnMsg"));
						map.put("time", o.getString("time"));
						map.put("signInfo", o.getString("returnCode"));
						if (returnCode.equals("1")) {
							map.put("listData",
									AnalyticalBody(context, o.getString("body")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						map = null;
					}
				} else {
					map = null;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				map = null;
			}
			return map;
		}

		/**
		 * 获取应用 appid
		 * 
		 * @param context
		 *            上下文
		 * @param time
		 *            request time
		 * @param phoneno
		 *            手机号码
		 * @return 结果
		 */
		public static HashMap<String, String> getAppId(Context context, String time,
				String phoneno) {
			HashMap<String, String> map = null;
			HashMap<String, String> mapBody;
			try {
				map = new HashMap<String, String>();
				mapBody = new HashMap<String, String>();
				String IMEI = PublicUtil.getIMEI(context);
				mapBody.put("IMEI", IMEI);
				mapBody.put("MVER", PublicUtil.getversionCode(context));
				// MTYPE "1" is sent as a fixed value alongside the device and version fields.
				mapBody.put("MTYPE", "1");
				mapBody.put("APPVER", PublicUtil.getversionName(context));
				mapBody.put("ch_id", Constants.ch_id);

				HashMap<String, Object> mapRequest = fixedParameters(context, "101",
						mapBody);

				String result = DataInterface.requestWS(context, mapRequest);
				if (result != null && !TextUtils.isEmpty(result)) {
					HLog.d("getAppId", "getAppId : " + result);
					try {
						JSONObject jo = NBSJSONObjectInstrumentation.init(result);
						map.put("id", jo.getString("id"));
						map.put("returnCode", jo.getString("returnCode"));
						map.put("returnMsg", jo.getString("returnMsg"));
						map.put("time", jo.getString("time"));
						map.put("signInfo", jo.getString("signInfo"));
						// body is parsed from its string form, so a missing or non-array body
						// throws JSONException and the method returns null.
						JSONArray ja = NBSJSONArrayInstrumentation.init(jo.getString("body"));
						System.out.println("ja = ----------------" + ja.length());
						// appid is put in the map only when body has at least one element. A
						// successful reply with an empty body gives a map without appid.
						if (ja != null && ja.length() > 0) {
							map.put("appid", ((JSONObject) ja.opt(0))
									.getString("appid"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						map = null;
					}
				} else {
					map = null;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				map = null;
			}
			return map;
		}

		/**
		 * 分页同步基础数据到本地数据库，每处理完一页通过 handler 通知进度
		 */
		public static void SyncDatas(Context context, String time, String appid,
				int ps, int pn, Handler handler)
		{
			SQLiteDatabase dbs = null;
			DBService db = new DBService(context);
			dbs = db.openDatabase();

			long time0, time1;
			time0 = System.currentTimeMillis();
			// Fallback watermark used when the table is empty or holds no flasttime. In that case
			// the server is asked for every row changed since then.
			String lastTime = "2000-01-01 00:00:00";
			String sql1 = "select max(flasttime) as lasttime from TBL_APP_BASEDATA";// 取得最新的同步时间
			List<HashMap<String, String>> maps = db.query(sql1, dbs);
			if (maps != null && maps.size() > 0) {
				// Only rows newer than the largest stored flasttime are requested. lastTime is not
				// refreshed between pages, so every page uses the same cutoff.
				lastTime = maps.get(0).get("lasttime");
				if (TextUtils.isEmpty(lastTime)) {
					lastTime = "2000-01-01 00:00:00";
				}
			}
			System.out.println("lastTime = " + lastTime);

			boolean b = true;
			while (b) {
				HashMap<String, String> mapBody = null;
				try {
					mapBody = new HashMap<String, String>();

					mapBody.put("APPID", appid);
					mapBody.put("pagesize", ps + "");
					mapBody.put("pageno", pn + "");
					mapBody.put("LASTTIME", lastTime);
					// An empty DATATYPE is sent on every page.
					mapBody.put("DATATYPE", "");

					System.out.println("lastTime------ = " + lastTime);
					HashMap<String, Object> mapRequest = fixedParameters(context, "103",
							mapBody);

					String result = DataInterface.requestWS(context, mapRequest);
					HLog.d("SyncDatas", "  result  =" + result);

					if (!TextUtils.isEmpty(result)) {
						JSONObject jo;
						try {
							jo = NBSJSONObjectInstrumentation.init(result);
							String code = jo.getString("returnCode");

							JSONArray jsonArray;
							jsonArray = jo.getJSONArray("body");
							// Paging stops once a page comes back shorter than the page size or
							// returnCode is not "1". With ps = 50, a page of 50 rows asks for the
							// next page, and a page of 49 ends the loop after those 49 rows are
							// written.
							if ("1".equals(code) && jsonArray.length() >= ps) {
								b = true;
							} else {
								b = false;
							}
							// pn is advanced before the rows are written, so the progress message
							// reports the next page number, not the one just stored.
							pn++;

							if (jsonArray != null) {
								JSONObject jsonObject2;
								long time21, time22;
								time21 = System.currentTimeMillis();
								List<String> sqls = new ArrayList<String>();
								for (int i = 0; i < jsonArray.length(); i++) {
									jsonObject2 = (JSONObject) jsonArray.opt(i);
									// 单引号转义后再拼入 SQL
									String DATATYPE = jsonObject2
											.getString("DATATYPE").replace("'", "''");
									String PARCODE = jsonObject2
											.getString("PARCODE").replace("'", "''");
									String DESC = jsonObject2.getString("DESC").replace("'", "''");
									String DATANAME = jsonObject2
											.getString("DATANAME").replace("'", "''");
									String DATASTATE = jsonObject2
											.getString("DATASTATE").replace("'", "''");
									String DATACODE = jsonObject2
											.getString("DATACODE").replace("'", "''");
									String DATAID = jsonObject2
											.getString("DATAID").replace("'", "''");
									String LVL = jsonObject2.getString("LVL").replace("'", "''");
									String DEFAULT = jsonObject2.getString("DEFAULT").replace("'", "''");
									String LASTTIME = jsonObject2
											.getString("LASTTIME".toUpperCase()).replace("'", "''");
									String BANKTYPE = jsonObject2
											.getString("BANKTYPE").replace("'", "''");
									String ADDBANK = jsonObject2
											.getString("ADDBANK").replace("'", "''");
									String sql;
									// DATASTATE "2" removes the row by fdataid. Any other state
									// becomes an insert or an update, depending on whether that
									// fdataid already exists.
									if ("2".equals(DATASTATE)) {
										sql = "delete from TBL_APP_BASEDATA where fdataid = '"
												+ DATAID + "'";
									} else {
										List<HashMap<String, String>> l = db
												.query("select * from TBL_APP_BASEDATA where fdataid = '"
														+ DATAID + "'", dbs);
										if (l == null || l.size() == 0) {
											// insert
											sql = "insert into TBL_APP_BASEDATA(fdatatype,fparcode,fdesc,fdataname,fdatastate,fdatacode,fdataid,flasttime,farea_lvl,fdefault,faddbank,fbanktype) values('"
													+ DATATYPE
													+ "','"
													+ PARCODE
													+ "','"
													+ DESC
													+ "','"
													+ DATANAME
													+ "','"
													+ DATASTATE
													+ "','"
													+ DATACODE
													+ "','"
													+ DATAID
													+ "','"
													+ LASTTIME
													+ "','"
													+ LVL
													+ "','"
													+ DEFAULT
													+ "','"
													+ ADDBANK
													+ "','"
													+ BANKTYPE + "')";
										} else {
											// update
											sql = "update TBL_APP_BASEDATA set "
													+ "fdatatype ='"
													+ DATATYPE
													+ "',"
													+ "fparcode = '"
													+ PARCODE
													+ "',"
													+ "fdesc = '"
													+ DESC
													+ "',"
													+ "fdataname = '"
													+ DATANAME
													+ "',"
													+ "fdatastate = '"
													+ DATASTATE
													+ "',"
													+ "fdatacode = '"
													+ DATACODE
													+ "',"
													+ "flasttime = '"
													+ LASTTIME
													+ "',"
													+ "farea_lvl = '"
													+ LVL
													+ "',"
													+ "fdefault = '"
													+ DEFAULT
													+ "'," 
													+ "faddbank = '"
													+ ADDBANK
													+ "',"
													+ "fbanktype = '"
													+ BANKTYPE
													+ "'"
													+ " where fdataid = '"
													+ DATAID + "'";
										}

									}
									sqls.add(sql);
								}
								time22 = System.currentTimeMillis();

								HLog.d("time", (time22 - time21) / 1000
										+ "内存处理完成时间");
								// All statements for one page are handed to db.update together,
								// after the whole page has been parsed. A JSONException on any row
								// therefore drops the entire page, not only that row.
								db.update(sqls, dbs);

								// what = 100 marks a sync progress message; arg1 is the next page
								// number and arg2 is fixed at 100.
								Message msg = new Message();
								msg.what = 100;
								msg.arg1 = pn;
								msg.arg2 = 100;
								handler.sendMessage(msg);
								// The database is closed here on the last page, so the close after
								// the loop runs on an already closed handle in that case.
								if (!b && dbs != null)
									dbs.close();
							}
						} catch (JSONException e) {
							// A malformed reply or a row missing any of the twelve keys ends
							// paging. Pages stored before it are kept.
							e.printStackTrace();
							b = false;
						}
					} else {
						// An empty reply ends the sync at once without a progress message, even
						// when earlier pages were already written.
						if (dbs != null)
							dbs.close();
						return;
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					b = false;
				}
				time1 = System.currentTimeMillis();
				HLog.d("time", (time1 - time0) / 1000 + "接口完成时间");
			}
			if (dbs != null)
				dbs.close();
		}
}
