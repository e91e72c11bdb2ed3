/*
 * Shows a grid of selectable items from maps with the keys "hpbMoney", "useRuleDec" and
 * "limitBegin", and tracks which ones are picked. mImage_bs holds one flag per row, created in the
 * constructor with the first row picked; getView colours each cell from its flag, and a click
 * toggles it, refusing a new pick once maxselect flags are set. Callers read the picks through
 * getselectpos and change the limit through SetMaxselect.
 */
package com.jalsalor.hponline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.custom.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterGridadapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, String>> listdata;
    /**
     * Parallel to listdata and sized once in the constructor, so rows added to listdata later have
     * no flag and mImage_bs.get fails for them in getView.
     */
    private List<Boolean> mImage_bs = new ArrayList<Boolean>();
    /**
     * With the default of 1 and the first row picked at start, a tap on another cell is refused
     * until the first is tapped off.
     */
    private int maxselect=1;


    public RegisterGridadapter(Context context,
            ArrayList<HashMap<String, String>> listdata) {
        this.context = context;
        this.listdata = listdata;
        for (int i = 0; i < listdata.size(); i++) {
            mImage_bs.add(false);
        }
        // the first entry starts out selected
        if (!mImage_bs.isEmpty()) {
            mImage_bs.set(0, true);
        }
    }

    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int position) {
        return listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HashMap<String,String> itemmap=listdata.get(position);
        ViewHolder viewHolder=null;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.register_gridview_item, null);
            viewHolder = new ViewHolder();
            
            viewHolder.TextView_icon = (TextView) convertView
                    .findViewById(R.id.TextView_icon);
            viewHolder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
            viewHolder.tv_instructions=(TextView)convertView.findViewById(R.id.tv_instructions);
            viewHolder.tv_limit=(TextView)convertView.findViewById(R.id.tv_limit);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Picked cells get the register_hpb background and white text; the rest get
        // register_hpb_no with out_color and gray_main_text.
        convertView
                .setBackgroundResource((mImage_bs.get(position)) ? R.drawable.register_hpb
                        : R.drawable.register_hpb_no);
        
        int colorid=(mImage_bs.get(position)) ? R.color.white
                : R.color.out_color;
        int colorid2=(mImage_bs.get(position)) ? R.color.white
                : R.color.gray_main_text;
        viewHolder.TextView_icon.setTextColor(context.getResources().getColor(colorid));
        viewHolder.tv_money.setTextColor(context.getResources().getColor(colorid));
        viewHolder.tv_instructions.setTextColor(context.getResources().getColor(colorid2));
        viewHolder.tv_limit.setTextColor(context.getResources().getColor(colorid2));
        
        // A value that fails to parse counts as 0; e.g. "3" shows 限投3月以上标, while "0" or "abc"
        // leave the tv_limit text unchanged.
        if(!TextUtils.isEmpty(itemmap.get("limitBegin"))){
            double limit=0;
            try {
                limit=Double.valueOf(itemmap.get("limitBegin"));
            } catch (Exception e) {
                limit=0;
            }
            if(limit>0){
                viewHolder.tv_limit.setText("限投"+itemmap.get("limitBegin")+"月以上标");
            }
        }
        
        
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                boolean flag = mImage_bs.get(position);
                if(!flag){
                    int i=0;
                    int select=0;
                    // Counts current picks; with maxselect 2 and one cell picked, select is 1, so
                    // the tap is accepted.
                    for(i=0;i<mImage_bs.size();i++){
                        if(mImage_bs.get(i)){
                            select++;
                        }
                    }
                    if(select<maxselect){
                        mImage_bs.set(position, !flag);
                        notifyDataSetChanged();
                    }else{
                        MyToast.showToast(context, "最多只能获取"+maxselect+"张");
                    }
                    
                }else{
                    // flag is true here, so this clears the pick; deselecting is not limited.
                    mImage_bs.set(position, !flag ? true : false);
                    notifyDataSetChanged();
                }
                
            }
        });

        viewHolder.tv_money.setText(itemmap.get("hpbMoney")+"元");
        viewHolder.tv_instructions.setText(itemmap.get("useRuleDec"));
        
        return convertView;
    }

    /**
     * Returns the live flag list, not a copy, so edits by the caller change the grid's state.
     */
    public List<Boolean> getselectpos() {
        return mImage_bs;
    }
    /**
     * Leaves existing picks alone; lowering it below the current count keeps them but blocks new
     * ones until enough are cleared.
     */
    public void SetMaxselect(int max){
        this.maxselect=max;
    }

    class ViewHolder {
        TextView TextView_icon;
        TextView tv_money;
        TextView tv_instructions;
        TextView tv_limit;
    }

}
