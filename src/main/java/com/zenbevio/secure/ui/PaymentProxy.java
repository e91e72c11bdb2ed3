/*
 * Drives the payment confirmation dialog. show() builds it lazily, fills the amount line from the
 * order and preselects a card from the config's items. The confirm button calls startVerification,
 * which uses config.verifyType to choose a path: SelectItemTask runs at once for "1", and for "2"
 * or "5" PatternLock opens in VERIFY mode under request code 4. onResult then continues with
 * VerifyCodeTask ("2") or VerifyTask ("5"), using the returned sign code. The more-cards view
 * opens a SubDialog, and the click listeners in this package read the package-visible fields.
 */
package com.zenbevio.secure.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activity.PluginHost;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.SelectableItem;
import com.zenbevio.secure.res.ButtonBackground;
import com.zenbevio.secure.res.Ids;
import com.zenbevio.secure.res.PayContentView;
import com.zenbevio.secure.res.Strings;
import com.zenbevio.secure.util.CardChecker;
import com.zenbevio.secure.util.UiUtils;

import java.util.List;
import java.util.Locale;

public class PaymentProxy implements PluginHost {

    private View moreView;

	BaseActivity activity = null;
	private PayDialog dialog = null;
	SubDialog subDialog = null;

	/**
	 * Card shown in the info line and handed to the verification tasks; it stays null until
	 * updateSelected runs.
	 */
	SelectableItem selectedItem;
	PayInfo payInfo;
    private PayConfig config;

	/**
	 * Latest VerifyTask, kept so that a new run or dismissAll can cancel it.
	 */
	VerifyTask verifyTask = null;
    private TextView amountView;
    private TextView infoView;

    /**
     * Handed to each SubDialog opened from the more-cards view.
     */
    VerifyCallback callback = new DefaultVerifyCallback(this);

	public PaymentProxy(BaseActivity activity, PayInfo payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
        // Config is read once here: startVerification and onResult use this cached value, while
        // the selection code calls payInfo.getConfig() again.
        this.config = this.payInfo.getConfig();
	}

	/**
	 * Stores the item and rewrites the info line from bank name, card type label and card number.
	 * cardType "1" picks the alternate label and any other value picks the default. It must run
	 * after buildDialog, because infoView is only assigned there.
	 */
	final void updateSelected(SelectableItem selectedItem) {
		this.selectedItem = selectedItem;
        String branchCardType = Strings.CARD_TYPE_DEFAULT;
        if (this.selectedItem.cardType.equals("1")) {
            branchCardType = Strings.CARD_TYPE_ALTERNATE;
        }

        String cardNo = this.selectedItem.cardNo;
        // Keeps only the last four characters, so "6222001234" shows as "1234", while a
        // three-character number such as "123" is shown whole.
        if(cardNo.length() >= 4){
            cardNo = cardNo.substring(cardNo.length() - 4);
        }else{
            cardNo = this.selectedItem.cardNo;
        }
        String text = String.format(Locale.getDefault(), Strings.CARD_INFO_FORMAT,
                this.selectedItem.bankName, branchCardType, cardNo);
		infoView.setText(text);
	}

	/**
	 * Cancels any earlier task first, so at most one VerifyTask started by this proxy is running.
	 */
	private void runVerifyTask(SelectableItem items, String verifyCode, String verifySignCode){
		if(null != verifyTask){
			verifyTask.cancel();
		}

		verifyTask = new VerifyTask(activity, payInfo, items, verifyCode, verifySignCode);
		verifyTask.start();
	}

	private void runTask(SelectableItem items){
		// SelectItemTask gets the verify type as its first parameter and empty strings for the
		// other two, since this path has no sign code.
		SelectItemTask task = new SelectItemTask(this, activity, payInfo, items, Strings.PAYING_PROGRESS, items);
		String verifyType = this.config.verifyType;
		String[] params = {verifyType, "", ""};
		// An AsyncTask is started through the NBS instrumentation wrapper so that it is traced;
		// anything else is executed directly.
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}
	}

	private void buildDialog(){
		// Registers this proxy under request code 4, the code startVerification passes when
		// opening PatternLock, so the pattern result can reach onResult.
		this.activity.registerResultHost(4, this);
		this.dialog = new PayDialog(this.activity);
		View contentView = new PayContentView(this.activity);
		amountView = (TextView) contentView.findViewById(Ids.AMOUNT_TEXT);
		this.moreView = contentView.findViewById(Ids.MORE_CARDS);
        infoView = (TextView) contentView.findViewById(Ids.CARD_INFO_TEXT);
		if (payInfo.getOrder() != null) {
            // Wraps the amount in an HTML font tag that Html.fromHtml renders; with no order the
            // amount view is left unchanged.
            String text = String.format(Locale.getDefault(), UiUtils.getString(activity, "ll_googds_info"),
                    "<font color='#fe5000'>" + payInfo.getOrder().amount + "元</font>" , payInfo.getOrder().goodsName);
			this.amountView.setText(Html.fromHtml(text));
		}
		
		// Preselects a card only when a config exists; otherwise selectedItem stays null until a
		// choice is made.
		if(payInfo.getConfig() != null){
            selectDefaultItem();
		}
		this.dialog.setConfirmButton(new StartVerifyClickListener(this),
				Strings.CONFIRM_PAY,
				new ButtonBackground(this.activity));
		this.moreView.setOnClickListener(new SubDialogClickListener(this));
		this.dialog.showTitleBar();
		this.dialog.setTitleText(UiUtils.getString(this.activity, "ll_title"));
		this.dialog.setLogo(UiUtils.getDrawable(this.activity, "ll_dialog_logo"));
		this.dialog.setTitleAction(UiUtils.getDrawableByCode(this.activity, 300114),
				new PayIntroClickListener(this));
		this.dialog.setBody(contentView);
        this.dialog.setOnCancelListener(new DialogCancelListener(this));
	}

    // Picks the first usable item with status "0"; otherwise the first usable item in the list
    private void selectDefaultItem(){
        List<SelectableItem> list = payInfo.getConfig().items;
        SelectableItem candidate = null;
        SelectableItem result = null;
        // Walks the list from the start. Breaking on status "0" therefore takes the first such item,
        // and candidate keeps the earliest usable item. If every item is filtered out,
        // nothing is selected and the info text is left unchanged.
        for (int i = 0; i < list.size(); i++) {
            SelectableItem item = list.get(i);
            if (CardChecker.isUnavailable(item)) {
                continue;
            }

            if (CardChecker.isExcluded(payInfo.getConfig(), item)) {
                continue;
            }

            if(item.status.equals("0")){
                result = item;
                break;
            }
            if (candidate == null) {
                candidate = item;
            }
        }

        if(result != null){
            updateSelected(result);
        } else if (candidate != null) {
            updateSelected(candidate);
        }
    }

	/**
	 * For verifyType "2" or "5", opens PatternLock in VERIFY mode for a result under code 4. For
	 * "1", pays at once through runTask. Any other value makes the click do nothing.
	 */
	final void startVerification() {
        String verifyType = this.config.verifyType;
		if (verifyType.equalsIgnoreCase("2")
            || verifyType.equalsIgnoreCase("5")) {
			Intent intent = new Intent(this.activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PatternLock");
			intent.putExtra("SIGNCODE_EXTRA_ACTION", "VERIFY");
			this.activity.startActivityForResult(intent, 4);
		}else if(verifyType.equalsIgnoreCase("1")){
			this.runTask(selectedItem);
		}
	}

	/**
	 * Builds the dialog on the first call only, so listeners and request code 4 are registered
	 * once and later calls reuse the same dialog.
	 */
	public void show() {
		if (dialog == null) {
			buildDialog();
		}
		dialog.show();
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		// Continues only for request code 4 with RESULT_OK and non-null data; a cancelled pattern
		// leads to no action.
		if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String verifyType = this.config.verifyType;
				String signCode = data.getStringExtra("");
				// Type "2" sends the sign code through VerifyCodeTask, and type "5" starts
				// VerifyTask with an empty verify code and the sign code.
				if (verifyType.equals("2")) {

					VerifyCodeTask verifyCodeTask = new VerifyCodeTask(this, activity,
							payInfo, selectedItem, Strings.PAYING_PROGRESS, signCode);

					String[] params = {verifyType, signCode, ""};
					if (!(verifyCodeTask instanceof AsyncTask)) {
						verifyCodeTask.execute(params);
					} else {
						NBSAsyncTaskInstrumentation.execute((AsyncTask) verifyCodeTask, params);
					}
				} else if (verifyType.equals("5")) {
					String verifyCode = "";
					this.runVerifyTask(selectedItem, verifyCode, signCode);
				}
			}
		}
	}

	/**
	 * Closes both dialogs and cancels a pending VerifyTask; SelectItemTask and VerifyCodeTask runs
	 * are not kept in fields, so nothing here cancels them.
	 */
	public void dismissAll() {
        UiUtils.dismissSafely(dialog);
        UiUtils.dismissSafely(subDialog);
		if (null != verifyTask){
			verifyTask.cancel();
		}
	}

	public boolean isShowing(){
		// Returns false before the first show, when no dialog exists yet.
		return dialog != null? dialog.isShowing(): false;
	}

	/**
	 * Re-checks the selection after the item list may have changed. If the selected id is still
	 * listed, the current object is kept. If it is gone and the list is not empty,
	 * selectDefaultItem picks again. With no selection or no config, nothing happens.
	 */
	public void refreshSelection() {
		if (selectedItem == null || payInfo.getConfig() == null){
			return;
		}

		List<SelectableItem> list = payInfo.getConfig().items;
		SelectableItem searched = null;
		for (int i = 0; i < list.size(); i++){
			if (list.get(i).id.equals(selectedItem.id)){
				searched = list.get(i);
				break;
			}
		}

		if (searched == null && !list.isEmpty()){
            selectDefaultItem();
		}
	}
}
