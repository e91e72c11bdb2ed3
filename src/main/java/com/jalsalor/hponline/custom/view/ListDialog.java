package com.jalsalor.hponline.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.hponline.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐号选择对话框（layout list_alertdialog，每行 list_dialog_item 显示推荐人姓名与推荐号）。
 * 选中一行回调 onClickListener(1, 行号)，取消回调 onClickListener(0, -1)。
 */
public class ListDialog {
	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private ListView listview;
	/**
	 * Each row must hold CI_REL_NM and PRS_CD. A null list shows no rows.
	 */
	private List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	private onClickListener listener;
	private final ItemAdapter adapter = new ItemAdapter();

	public interface onClickListener {
		/**
		 * @param index 1 为选中一行，0 为取消
		 * @param postion 选中的行号，取消时为 -1
		 */
		void onClickListener(int index, int postion);
	}

	public ListDialog(Context context) {
		this.context = context;
	}

	/**
	 * Call this before setTitle and show, which use the views it creates. setData works before or
	 * after it.
	 */
	public ListDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.list_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The dialog closes first, then the position is reported. The position is the
				// index into data.
				dialog.dismiss();
				if (listener != null) {
					listener.onClickListener(1, position);
				}
			}
		});
		Button btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClickListener(0, -1);
				}
			}
		});
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ListDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	/** 每行的 PRS_CD（推荐号）与 CI_REL_NM（推荐人姓名） */
	public ListDialog setData(List<HashMap<String, String>> data) {
		// The list is kept, not copied. Later changes to it need another setData call to refresh
		// the rows.
		this.data = data;
		adapter.notifyDataSetChanged();
		return this;
	}

	public ListDialog setOnClickListener(onClickListener listener) {
		this.listener = listener;
		return this;
	}

	public void show() {
		dialog.show();
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so both text views are set again for every position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_dialog_item, parent,
						false);
			}
			HashMap<String, String> item = data.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(item.get("CI_REL_NM"));
			((TextView) convertView.findViewById(R.id.tv_code)).setText(item.get("PRS_CD"));
			return convertView;
		}
	}
}
