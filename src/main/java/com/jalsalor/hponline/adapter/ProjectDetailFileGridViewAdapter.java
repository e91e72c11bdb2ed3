package com.jalsalor.hponline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.custom.view.RemoteImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 证明/资质文件网格：每格显示文件图片（ATT_PATH，上传目录下的路径）与文件名 ATT_NAME
 */
public class ProjectDetailFileGridViewAdapter extends BaseAdapter {
	/**
	 * Base for relative ATT_PATH values.
	 */
	private static final String UPLOAD_URL = "http://files.example:8099/upload/";
	private final LayoutInflater inflater;
	private final List<HashMap<String, String>> filelist;

	public ProjectDetailFileGridViewAdapter(Context context, List<HashMap<String, String>> filelist) {
		this.inflater = LayoutInflater.from(context);
		this.filelist = filelist;
	}

	@Override
	public int getCount() {
		return filelist == null ? 0 : filelist.size();
	}

	@Override
	public Object getItem(int position) {
		return filelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.project_detail_fileitem, parent, false);
			holder = new ViewHolder();
			holder.image = (RemoteImageView) convertView.findViewById(R.id.nd_img);
			holder.name = (TextView) convertView.findViewById(R.id.nd_filename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> item = filelist.get(position);
		String path = item.get("ATT_PATH");
		// Set on every bind because cells are recycled and would otherwise start from the previous
		// file's image.
		holder.image.setDefaultImage(R.drawable.icon_df);
		// Paths starting with "http", which covers https too, are used as they are. Others are
		// appended to UPLOAD_URL, so "a/b.jpg" becomes UPLOAD_URL + "a/b.jpg".
		holder.image.setImageUrl(path != null && path.startsWith("http") ? path : UPLOAD_URL + path);
		holder.name.setText(item.get("ATT_NAME"));
		return convertView;
	}

	private static class ViewHolder {
		RemoteImageView image;
		TextView name;
	}
}
