// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.SubDialog (billing; not shipped in the
// first commit): the card list; a tap on a card reports it to the callback and closes the list.
package com.zenbevio.secure.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.SelectableItem;
import com.zenbevio.secure.res.Strings;
import com.zenbevio.secure.util.CardChecker;

import java.util.Locale;

class SubDialog extends PayDialog {
	private final VerifyCallback callback;

	SubDialog(BaseActivity activity, PayInfo payInfo, VerifyCallback callback) {
		super(activity);
		this.callback = callback;
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setPadding(pad, pad, pad, pad);
		if (payInfo.getConfig() != null) {
			for (SelectableItem item : payInfo.getConfig().items) {
				if (CardChecker.isUnavailable(item) || CardChecker.isExcluded(payInfo.getConfig(), item)) {
					continue;
				}
				String cardNo = item.cardNo.length() >= 4 ? item.cardNo.substring(item.cardNo.length() - 4) : item.cardNo;
				TextView row = new TextView(activity);
				row.setPadding(0, pad, 0, pad);
				row.setText(String.format(Locale.getDefault(), Strings.CARD_INFO_FORMAT, item.bankName,
						"1".equals(item.cardType) ? Strings.CARD_TYPE_ALTERNATE : Strings.CARD_TYPE_DEFAULT, cardNo));
				row.setOnClickListener(new ItemClickListener(item));
				list.addView(row);
			}
		}
		Button close = new Button(activity);
		close.setText(Strings.CLOSE);
		close.setOnClickListener(new CancelClickListener(this));
		list.addView(close);
		setBody(list);
	}

	private class ItemClickListener implements View.OnClickListener {
		private final SelectableItem item;

		ItemClickListener(SelectableItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			callback.onSelected(item);
			dismiss();
		}
	}
}
