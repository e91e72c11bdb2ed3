/*
 * Lists every phone entry from the device contacts, with an alphabetic fast-scroll bar, for adding
 * several contacts at once. initData creates the list and starts an asynchronous query.
 * onQueryComplete fills the list, builds the adapter, sets contactsLoaded and dismisses the
 * progress dialog. onResume shows that dialog only while contactsLoaded is still false, so a
 * resume after the load has finished shows no spinner.
 */
package com.jalsalor.hponline.activities.vipcenter.myrecommand;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.adapter.ContactBean;
import com.jalsalor.hponline.adapter.ContactListAdapter;
import com.jalsalor.hponline.custom.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 批量添加联系人 
 */
public class MyRecommandRegistAddFriends extends NomalBaseActivity {
	private TextView title_two_name;
	private Button btn_back, select_all;
	private ListView contact_list;
	private QuickAlphabeticBar alphabeticBar;

	/**
	 * Holds one bean per phone row, not per contact, so a contact with two numbers appears twice.
	 */
	private List<ContactBean> lstContact;
	/**
	 * Keyed by contact id. A later row for the same contact replaces the earlier bean, so the map
	 * keeps the last number's bean while the list keeps them all.
	 */
	private HashMap<Integer, ContactBean> contactIdMap;
	private boolean contactsLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();

		setContentView(R.layout.my_recommand_add_friends);

		title_two_name = (TextView) findViewById(R.id.title_two_name);

		btn_back = (Button) findViewById(R.id.title_two_back);

		select_all = (Button) findViewById(R.id.title_two_ok);

		contact_list = (ListView) findViewById(R.id.contact_list);

		alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);

		title_two_name.setText("批量添加");
		select_all.setText("全选");
		select_all.setVisibility(View.VISIBLE);

		btn_back.setOnClickListener(this);
		select_all.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		super.initData();
		// The list must exist before the query starts, because onQueryComplete appends to it.
		lstContact = new ArrayList<ContactBean>();
		readContactsIgno();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shown on resume only while the query is still running; cancelled in onQueryComplete.
		if (!contactsLoaded) {
			showProgressDialog(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		}
	}

	private void readContactsIgno() {

		MyAsyncQueryHandlerIgno asyncQueryHandlerIgno = new MyAsyncQueryHandlerIgno(
				getContentResolver());
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// This order fixes the indexes read in onQueryComplete: 1 is the name, 2 the number, 3 the
		// sort key, 4 the contact id, 5 the photo id and 6 the lookup key. Index 0 (_ID) is not
		// read.
		String[] projection = {

		ContactsContract.CommonDataKinds.Phone._ID, Phone.DISPLAY_NAME,
				Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID,
				Phone.PHOTO_ID, Phone.LOOKUP_KEY };
		// AsyncQueryHandler runs the query on a worker thread and calls onQueryComplete back on
		// the thread that created it. The sort on sort_key puts the rows into the alphabetic order
		// the fast-scroll bar relies on.
		asyncQueryHandlerIgno.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");

	}

	private class MyAsyncQueryHandlerIgno extends AsyncQueryHandler {

		public MyAsyncQueryHandlerIgno(ContentResolver cr) {
			super(cr);

		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor adds nothing, so no adapter is set. The flag is still set and
			// the dialog is still cancelled.
			if (cursor != null && cursor.getCount() > 0) {
				contactIdMap = new HashMap<Integer, ContactBean>();
				cursor.moveToFirst(); // 游标移动到第一项
				// Each row creates a new bean, appends it to lstContact and stores it under its
				// contact id.
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);

					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);
					if (contactIdMap.containsKey(contactId)) {
						// 创建联系人对象
						ContactBean contact = new ContactBean();
						contact.setcName(name);
						contact.setcPhoneNum(number);
						contact.setcSortKey(sortKey);
						contact.setcPhotoID(photoId);
						contact.setcLookUpKey(lookUpKey);
						lstContact.add(contact);

						contactIdMap.put(contactId, contact);
					} else {
						// 创建联系人对象
						ContactBean contact = new ContactBean();
						contact.setcName(name);
						contact.setcPhoneNum(number);
						contact.setcSortKey(sortKey);
						contact.setcPhotoID(photoId);
						contact.setcLookUpKey(lookUpKey);
						lstContact.add(contact);

						contactIdMap.put(contactId, contact);
					}
				}
			}
			if (lstContact.size() > 0) {
				setAdapter(lstContact, false);
			}
			contactsLoaded = true;
			CancelProgressDialog();
			super.onQueryComplete(token, cookie, cursor);
		}
	}

	private ContactListAdapter adapter;

	/**
	 * countHandler is handed to the adapter. Its handleMessage reads a selection count from arg1.
	 */
	private void setAdapter(List<ContactBean> list, boolean isEdit) {

		adapter = new ContactListAdapter(this, list, alphabeticBar, isEdit,
				countHandler);
		contact_list.setAdapter(adapter);

		alphabeticBar.init(this);
		alphabeticBar.setListView(contact_list);
		// Passes the bar's height as it is right now. Before the first layout pass,
		// View.getHeight() returns 0.
		alphabeticBar.setHight(alphabeticBar.getHeight());
		alphabeticBar.setVisibility(View.VISIBLE);

	}

	private Handler countHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int selectCount = msg.arg1;
		}
	};
	

}
