package com.jalsalor.hponline.activities.main.projectdetail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.custom.view.RemoteImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 证明/资质文件大图浏览："piclist" 为文件列表（ATT_PATH、ATT_NAME），"selection" 为打开时显示的位置
 */
public class PictureViewActivity extends BaseActivity {
	private static final String UPLOAD_URL = "http://www.upload-host.example:8099/upload/";

	private Button title_two_back;
	private TextView title_two_name;
	private Gallery pic_gallery;
	private TextView tv_pic;// 当前图片名称与序号
	private ArrayList<HashMap<String, String>> piclist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.picture_view_activity);
		// The extra must be an ArrayList of HashMap<String, String>; any other type fails this
		// cast.
		piclist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("piclist");
		// A missing list gives an empty gallery.
		if (piclist == null) {
			piclist = new ArrayList<HashMap<String, String>>();
		}
		int selection = getIntent().getIntExtra("selection", 0);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("证明/资质文件");
		tv_pic = (TextView) findViewById(R.id.tv_pic);
		pic_gallery = (Gallery) findViewById(R.id.pic_gallery);
		pic_gallery.setAdapter(new PictureAdapter());
		pic_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// e.g. the second of five files shows its name followed by "  2/5".
				tv_pic.setText(piclist.get(position).get("ATT_NAME") + "  " + (position + 1) + "/"
						+ piclist.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// An out-of-range selection is ignored and the gallery starts at the first file.
		if (selection >= 0 && selection < piclist.size()) {
			pic_gallery.setSelection(selection);
		}
	}

	private class PictureAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return piclist.size();
		}

		@Override
		public Object getItem(int position) {
			return piclist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused, so the image URL is set again on every call.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.picture_view, parent, false);
			}
			RemoteImageView iv = (RemoteImageView) convertView.findViewById(R.id.iv);
			String path = piclist.get(position).get("ATT_PATH");
			// A path starting with "http" is used as is; any other is appended to UPLOAD_URL, e.g.
			// "a/b.jpg" becomes UPLOAD_URL + "a/b.jpg".
			iv.setImageUrl(path != null && path.startsWith("http") ? path : UPLOAD_URL + path);
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
	}
}
