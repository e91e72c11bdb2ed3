/*
 * Shows a list of bound bank cards, one map per row read by the keys "bcnNm", "acNo" and
 * "CVerSts", and lets the user unbind a card from its row. setData swaps the list and the edit
 * flag, and getView uses that flag to show either the layout_nobang area or the jiebang button. A
 * click on the button calls disbandCard, which runs the unbind request on a new thread, writes the
 * result into the static BankCardBandInfoActivity.mapDisband and then sends a message to the
 * handler passed to the constructor.
 */
package com.jalsalor.hponline.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.BankCardBandInfoActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;

public class BankCardBandAdapter extends BaseAdapter {
    private List<HashMap<String, String>> list = null;
    private LayoutInflater listContainer = null;
    private Context context;
    /**
     * Set through setData; true shows the unbind button on every row in place of the layout_nobang
     * area.
     */
    private boolean isedit=false;
    private CustomProgressDialog progressDialog;
    private Handler mHandler;


    public BankCardBandAdapter(Context context,
            List<HashMap<String, String>> list,
            Handler mHandler) {
        this.context = context;
        this.list = list;
        this.listContainer = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One dialog is created here and reused for every unbind request; disbandCard shows it and
        // its worker thread cancels it.
        progressDialog=CustomProgressDialog.createDialog(context);
        this.mHandler=mHandler;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Returns 0 for every row, so row ids cannot tell cards apart; the click listener captures
        // the position instead.
        return 0;
    }

	public View getView(final int position, View convertView, ViewGroup parent) {
        final HashMap<String,String> itemMap=list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.cards_item, null);

            holder = new ViewHolder();
            holder.tv_bank_name = (TextView) convertView
                    .findViewById(R.id.tv_bank_name);
            holder.tv_card_no = (TextView) convertView
                    .findViewById(R.id.tv_card_no);
            holder.tv_card_status = (TextView) convertView
                    .findViewById(R.id.tv_card_status);
            holder.layout_nobang = (LinearLayout) convertView
                    .findViewById(R.id.layout_nobang);
            holder.jiebang = (Button) convertView.findViewById(R.id.jiebang);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_bank_name.setText(itemMap.get("bcnNm"));
        holder.tv_card_no.setText(TextUtil.setreplace(itemMap.get("acNo")));
        holder.tv_card_status.setText(itemMap.get("CVerSts"));
        // Both views are set in each branch because a recycled row may still carry the visibility
        // from its previous binding.
        if(isedit){
        	holder.layout_nobang.setVisibility(View.GONE);
        	holder.jiebang.setVisibility(View.VISIBLE);
        }else{
        	holder.layout_nobang.setVisibility(View.VISIBLE);
        	holder.jiebang.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind so the captured card number and position match
        // the row now shown, not the one the recycled view held before.
        holder.jiebang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				disbandCard(itemMap.get("acNo"), position);
			}
		});
        
        		
        return convertView;
    }

    /**
     * Only replaces the fields; the list view is redrawn once the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List<HashMap<String, String>> list,boolean isedit){
    	this.list=list;
    	this.isedit=isedit;
    }
    
    class ViewHolder {
        TextView tv_bank_name;
        TextView tv_card_no;
        TextView tv_card_status;
        LinearLayout layout_nobang;
        Button jiebang;
    }
    
    

	  public void disbandCard(final String cardno,final int pos){
		 progressDialog.show();
		 new Thread(new Runnable() {
				@Override
				public void run() {
					// The result is stored before the message is sent, so the handler for what
					// 4352 can read mapDisband for the card at position arg1 when it runs.
					BankCardBandInfoActivity.mapDisband=GetDataMethod.disBandCards(context, Constants.getCurTime(), UskyApplication.CI_NO,cardno);
					Message m=new Message();
					m.what=4352;
					m.arg1=pos;
					mHandler.sendMessage(m);
					progressDialog.cancel();
				}
			}).start();
	 }
	    
}
