package com.jalsalor.hponline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.hponline.R;

import java.util.HashMap;
import java.util.List;

/**
 * 银行网点列表，每行显示网点名称 fdataname
 */
public class BankBranchAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<HashMap<String, String>> datalist;

	public BankBranchAdapter(Context context, List<HashMap<String, String>> datalist) {
		this.inflater = LayoutInflater.from(context);
		this.datalist = datalist;
	}

	/**
	 * Does not call notifyDataSetChanged. The caller must, or the list keeps showing the old rows.
	 */
	public void setDatalist(List<HashMap<String, String>> datalist) {
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		TextView name;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.country_lv_item, parent, false);
			name = (TextView) convertView.findViewById(R.id.tv_country_name);
			// The tag holds the TextView itself rather than a holder object.
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		name.setText(datalist.get(position).get("fdataname"));
		return convertView;
	}
}
