/*
 * Shows the card fields recognized in the previous step in an editable form, lets the user correct
 * them, and submits them. onCreateView reads the MyCardInfo stored under "CardInfo" in the
 * fragment arguments and fills the form through setData. Tapping next checks the ID number format;
 * getgetCarInf then sends the fields on a worker thread and stores the reply in mapResult.
 * mHandler reads that map on message 1. A returnCode of "0" or "1" records VER_NO and moves the
 * host to step 3; any other code shows returnMsg, and a null map shows a load-error text.
 */
package com.jalsalor.hponline.activities.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.custom.view.DatePickerHelper;
import com.jalsalor.hponline.entity.MyCardInfo;

import java.util.HashMap;

public class FaceVerFragment3 extends BaseFragment implements View.OnClickListener{
	private Button btn_next;
	private DatePickerHelper datePickerHelper;
	private View view;
	private EditText edit_name,edit_idcardno,edit_issuing_authority,edit_validity_period,edit_address;
	private TextView edit_birthday;
	private RadioButton RadioButton_m,RadioButton_w;
	private myListenter mylistenter;
	/**
	 * Fragment arguments, passed on unchanged to step 3 as the isNext bundle.
	 */
	private Bundle bundle;
	/**
	 * Written by the worker and read by the handler after message 1. If the request throws, it
	 * keeps its previous value, which is null on the first attempt.
	 */
	private HashMap<String, String> mapResult;
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			// The dialog is dismissed for any message before the result is examined.
			CancelProgressDialog();
			switch (msg.what) {
			case 1:
				if(mapResult !=null ){
					if("1".equals(mapResult.get("returnCode"))||
							"0".equals(mapResult.get("returnCode"))){
							if (mapResult.containsKey("VER_NO")) {
								// Stored only when the reply has a VER_NO key; otherwise the
								// previous global value stays.
								Constants.ver_no=mapResult.get("VER_NO");
							}
						mylistenter.isNext(3, true, bundle);
						
					}else{
						showToast(mapResult.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				
				break;

			

			default:
				break;
			}
		};
	};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mylistenter=(myListenter)activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view=inflater.inflate(R.layout.face_verification3, container,false);
		btn_next=(Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		// Arguments must be set before the view is created; a missing bundle fails on the next
		// line.
		bundle=getArguments();
		MyCardInfo carinfo=(MyCardInfo) bundle.getSerializable("CardInfo");
		edit_name=(EditText) view.findViewById(R.id.edit_name);
		edit_idcardno=(EditText) view.findViewById(R.id.edit_idcardno);
		edit_issuing_authority=(EditText) view.findViewById(R.id.edit_issuing_authority);
		edit_validity_period=(EditText) view.findViewById(R.id.edit_validity_period);
		edit_birthday=(TextView) view.findViewById(R.id.edit_birthday);
		edit_address=(EditText) view.findViewById(R.id.edit_address);
		RadioButton_m=(RadioButton) view.findViewById(R.id.RadioButton_m);
		RadioButton_w=(RadioButton) view.findViewById(R.id.RadioButton_w);
	   
		edit_birthday.setOnClickListener(this);
		setData(carinfo);
		return view;
	}
	
	/** 将识别出的身份证信息填入表单 */
	public void setData(MyCardInfo mCardInfo){
		if(mCardInfo !=null){
			edit_name.setText(mCardInfo.getName());
			edit_idcardno.setText(mCardInfo.getCardNum());
			edit_issuing_authority.setText(mCardInfo.getIssue());
			edit_validity_period.setText(mCardInfo.getPeriod());
			edit_birthday.setText(mCardInfo.getBirthDay());
			edit_address.setText(mCardInfo.getAddress());
			// Only "女" selects the female button. Any other value, including null, checks the male
			// button.
			if("女".equalsIgnoreCase(mCardInfo.getSex())){
				RadioButton_w.setChecked(true);
			}else{
				RadioButton_m.setChecked(true);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		 NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_next:
			
			// The number is trimmed before the pattern check, and getgetCarInf trims it again when
			// sending.
			if(RegularExp.patternIdcard(edit_idcardno.getText().toString().trim())){
				getgetCarInf();
			}else{
				showToast("身份证号码格式不正确");
			}
			
			break;
		case R.id.edit_birthday:
			// Each tap builds a new helper that writes the picked date into edit_birthday in this
			// format.
			datePickerHelper=new DatePickerHelper(context, edit_birthday, "yyyy年MM月dd日");
			datePickerHelper.showDialog();
		default:
			break;
		}
	}
	private void getgetCarInf(){
		// With no network, only a toast is shown: no dialog and no worker thread.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(context);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// Defaults to male, so the male value is sent unless the female button is
						// checked.
						String sex="男";
						if(RadioButton_w.isChecked()){
							sex="女";
						}
						mapResult = GetDataMethod.getCarInf(context, edit_name.getText().toString().trim(),
								sex, edit_idcardno.getText().toString().trim(), 
								edit_issuing_authority.getText().toString().trim(),
								edit_validity_period.getText().toString().trim(),
								edit_birthday.getText().toString().trim(),
								edit_address.getText().toString().trim());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent whether or not the request threw, so the handler dismisses the dialog
					// and reports the outcome.
					mHandler.sendEmptyMessage(1);
				}
			}).start();
		}
	}
}
