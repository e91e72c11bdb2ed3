package com.jalsalor.hponline.activities.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.MyToast;

/**
 * Nickname screen. The button only validates input; a nickname that passes every check just leaves
 * the switch.
 */
public class HpBBSActicity extends BaseActivity{
	private TextView title_two_name;
	private Button title_two_back;
	private Button set_nikename;
	private EditText et_nikename;
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_hpbbs_nike);
		
		//back btn click event
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		
		//set title name
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("合拍社区");
		
		 et_nikename = (EditText) findViewById(R.id.et_nikename);
		 set_nikename = (Button) findViewById(R.id.set_nikename);
		 set_nikename.setOnClickListener(this);
	}
	
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	public void onClick(View v) {
	  NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch(v.getId()){
		case R.id.title_two_back:
			finish();
			break;
		case R.id.set_nikename:

			String  strNickName = et_nikename.getText().toString();
			// A result of -1 means no nickname was entered. Other values are the length that the
			// range check tests.
			int result = TextUtil.getLength(strNickName);
			if(-1==result){
				MyToast.showToast(context, "请填写昵称");
				return;
			}
			// Zero passes this check, and so does 3 to 15. For example, 2 is rejected, while 3 and
			// 15 are accepted.
			if((result>0&&result<3)||(result>15)){
				MyToast.showToast(context, "昵称长度为3-15位,请重新输入");
				return;
			};
			if(!checkNickLegal(strNickName)){
				MyToast.showToast(context, "昵称含有敏感词，请重新填写");
				return;
			}
			break;
		}
	}
    
	/**
	 * 判断昵称是否合法
	 * @param str
	 * @return 返回false时说明含有敏感词
	 * no allow words{
	 * 管理员
	 * 版主
	 * 合拍
	 * 会员
	 * 官方}
	 */
	private boolean checkNickLegal(String str){
		// Plain substring matching: any nickname containing a listed word fails, wherever the word
		// appears.
		boolean result = true;
		String[] str_notallow = {"管理员","版主","合拍","会员","官方"};
		for(int i = 0;i<str_notallow.length;i++){
			String notallowstr = str_notallow[i];
			if(str.contains(notallowstr)){
				result = false;
				break;
			}
		}
		return result;
	}
}
