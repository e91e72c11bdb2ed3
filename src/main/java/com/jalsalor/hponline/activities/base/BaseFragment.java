package com.jalsalor.hponline.activities.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Base of the verification steps' fragments; the hosting activity implements myListenter to be
 * told when a step is done.
 */
public class BaseFragment extends Fragment {
	protected Context context;

	/** 步骤完成：step 为完成的步骤，bundle 带给下一步的数据 */
	public interface myListenter {
		void isNext(int step, boolean success, Bundle bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Null until the fragment is attached; showToast uses it.
		context = activity;
	}

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(Context ctx) {
		// Does nothing when the host activity is not a BaseActivity.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showProgressDialog(ctx);
		}
	}

	public void CancelProgressDialog() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).CancelProgressDialog();
		}
	}
}
