package com.jalsalor.hponline.activities.gesturepassword;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.MD5;

import java.util.List;

/**
 * 设置手势密码：绘制两次相同的图案后保存（MD5 后存入 preferences 的 "LOCK_PATTERN"）。
 * 登录、绑定账户后和会员信息里修改手势密码时打开。
 */
public class LockSetupActivity extends BaseActivity implements LockPatternView.OnPatternListener {

	/** 图案至少连接的点数 */
	private static final int MIN_CELLS = 4;

	private LockPatternView lock_pattern;
	private TextView tv_lock1;// 提示
	private TextView tv_lock;// 跳过 / 重新绘制
	private Button title_two_back;
	private TextView title_two_name;
	private String firstPattern;// 第一次绘制的图案
	private String tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_lock_setup);
		tab = getIntent().getStringExtra("tab");
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("MemberInfoActivity".equals(tab) ? "修改手势密码" : "设置手势密码");
		lock_pattern = (LockPatternView) findViewById(R.id.lock_pattern);
		lock_pattern.setOnPatternListener(this);
		tv_lock1 = (TextView) findViewById(R.id.tv_lock1);
		tv_lock1.setText("请绘制手势密码");
		tv_lock = (TextView) findViewById(R.id.tv_lock);
		tv_lock.setText("跳过");
		tv_lock.setOnClickListener(this);
	}

	@Override
	public void onPatternStart() {
		tv_lock1.setText(firstPattern == null ? "完成后松开手指" : "再次绘制以确认");
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// The count includes middle cells added automatically: drawing 0, 2, 4 gives "0124" and
		// passes.
		if (pattern.size() < MIN_CELLS) {
			lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			// Too short: shown as Wrong, and the first drawing, if any, is kept.
			tv_lock1.setText(getString(R.string.lockpattern_recording_incorrect_too_short, MIN_CELLS));
			return;
		}
		String drawn = LockPatternView.patternToString(pattern);
		if (firstPattern == null) {
			// Kept only in memory until a second drawing matches it.
			firstPattern = drawn;
			lock_pattern.clearPattern();
			tv_lock1.setText("请再次绘制手势密码");
			tv_lock.setText("重新绘制");
		} else if (firstPattern.equals(drawn)) {
			// Only the MD5 of the number string (e.g. of "0124") is stored.
			UskyApplication.preferences.edit().putString("LOCK_PATTERN", MD5.crypt(drawn)).commit();
			showToast("手势密码设置成功");
			// RESULT_OK is set only here; skipping or going back leaves the result unset.
			setResult(RESULT_OK);
			finish();
		} else {
			// On a mismatch firstPattern is kept, so the next drawing is compared with it again;
			// only "重新绘制" clears it.
			lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			tv_lock1.setText("与第一次绘制的不一致，请重新绘制");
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
		case R.id.tv_lock:
			// tv_lock skips before the first drawing and starts over after it.
			if (firstPattern == null) {
				// 跳过设置
				finish();
			} else {
				firstPattern = null;
				lock_pattern.clearPattern();
				tv_lock1.setText("请绘制手势密码");
				tv_lock.setText("跳过");
			}
			break;
		default:
			break;
		}
	}
}
