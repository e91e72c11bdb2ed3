/*
 * Walks a compiled XML resource with the Android pull parser and builds a list of Selection
 * objects, one per item element. The name attribute becomes the name and the element text becomes
 * the value; tag names are matched ignoring case.
 */
package com.jalsalor.hponline.common.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.jalsalor.hponline.entity.Selection;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class AnalysisXML {

	/**
	 * 读取Xml文件中的节点信息
	 * @param context Context
	 * @param xmlid 资源id(R.xml.model)
	 * @return 返回List<Selection>列表，解析出错时返回null
	 * eg：model.xml格式：
	 * <?xml version="1.0" encoding="utf-8"?>
	 * <feeds>
	 * 	<item name="方式一">01</item>
	 *  <item name="方式二">02</item>
	 * </feeds>
	 */
	public static List<Selection> readXML(Context context, int xmlid){
		//获取xml文件
		XmlResourceParser xr = context.getResources().getXml(xmlid);
		List<Selection> list = null;
		int eventType;
		Selection selection = null;
		//解析xml文件
		try {
			eventType = xr.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					// The list is created on the START_DOCUMENT event, before any tag is handled.
					list = new ArrayList<Selection>();
					break;
				case XmlPullParser.START_TAG:
					if(xr.getName().equalsIgnoreCase("item"))
					{
						selection = new Selection();
						selection.setName(xr.getAttributeValue(null, "name"));
						// nextText reads the text and moves the parser to the end tag, so an item
						// containing child tags throws and ends parsing.
						selection.setValue(xr.nextText());
						list.add(selection);
					}
					break;
				default:
					break;
				}
				
				eventType = xr.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the items read so far and returns null rather than a partial
			// list.
			list = null;
		}
		return list;
	}
}
