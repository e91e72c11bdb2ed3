// Stand-in for the secure-pay plugin's com.zenbevio.secure.activity.PluginHost (billing; not shipped
// in the first commit): a proxy that BaseActivity hands the results of its request codes to.
package com.zenbevio.secure.activity;

import android.content.Intent;

public interface PluginHost {
	void onResult(int requestCode, int resultCode, Intent data);
}
