/*
 * Shows the qualification files passed in the qualList extra as a grid, and opens
 * PictureViewActivity when a file is tapped. The same list object backs the adapter and is handed
 * to the viewer together with the tapped position.
 */
package com.jalsalor.hponline.activities.main.projectdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.adapter.ProjectDetailFileGridViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectDetailFileActivity extends BaseActivity {

	private TextView title_two_name;
	private Button btn_back;
	private ArrayList<HashMap<String, String>> filelist;
	private GridView gridview;
	private ProjectDetailFileGridViewAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initView() {
		super.initView();
		this.baseSetContentView(R.layout.project_detail_file);
		// Null when the extra is missing; it is passed unchecked to both the adapter and the
		// viewer.
		filelist = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("qualList");
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		btn_back = (Button) findViewById(R.id.title_two_back);
		title_two_name.setText("证明/资质文件");
		btn_back.setOnClickListener(this);

		gridview = (GridView) findViewById(R.id.gridView1);
		adapter = new ProjectDetailFileGridViewAdapter(context, filelist);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context, PictureViewActivity.class);
				intent.putExtra("piclist", filelist);
				// arg2 is the tapped position, sent as selection so the viewer receives the index
				// of that file within piclist.
				intent.putExtra("selection", arg2);
				startActivity(intent);

			}
		});
	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		// Only the title-bar back button is handled here, and it closes the screen.
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;

		default:
			break;
		}
	}

}
