package com.jalsalor.hponline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.hponline.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 人脸识别认证类型列表，每行显示类型名称 DIS_NM 与说明 DIS_DESC 的各条 ({"msgs":[{"item":"..."}]})
 */
public class FaceTypeSelectionAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<HashMap<String, String>> datalist;

	public FaceTypeSelectionAdapter(Context context, List<HashMap<String, String>> datalist) {
		this.inflater = LayoutInflater.from(context);
		this.datalist = datalist;
	}

	public void setDatalist(List<HashMap<String, String>> datalist) {
		this.datalist = datalist;
		// Notifies here so the list redraws with the new data.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.face_type_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> item = datalist.get(position);
		holder.name.setText(item.get("DIS_NM"));
		holder.desc.setText(items(item.get("DIS_DESC")));
		return convertView;
	}

	/** 说明的各条，一行一条；没有说明时为空 */
	private static String items(String desc) {
		StringBuilder text = new StringBuilder();
		// Null or empty description gives "".
		if (TextUtils.isEmpty(desc))
			return "";
		// Items appended before a parse error are kept. For example, if the second entry is not an
		// object, the first item still shows.
		try {
			JSONArray msgs = new JSONObject(desc).getJSONArray("msgs");
			for (int i = 0; i < msgs.length(); i++)
				text.append(i > 0 ? "\n" : "").append(msgs.getJSONObject(i).optString("item"));
		} catch (JSONException e) {
			// not the {"msgs":[...]} form: the row shows the name only
		}
		return text.toString();
	}

	private static class ViewHolder {
		TextView name;
		TextView desc;
	}
}
