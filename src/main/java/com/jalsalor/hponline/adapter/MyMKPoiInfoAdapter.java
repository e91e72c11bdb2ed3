/*
 * Turns several kinds of input into one list of display strings and shows each in the text1 view
 * of a huz_select_dialog_item row. Each constructor fills pubdeptlist from its source, and
 * getCount, getItem and getView then read from that list. The constructor taking maps builds each
 * label from named keys, formatting money when the first key is "valBal".
 */
package com.jalsalor.hponline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.entity.Selection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMKPoiInfoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<String> pubdeptlist = null;

    /**
     * Copies the value of each Selection into a new list, so later changes to the passed list do
     * not reach the adapter.
     */
    public MyMKPoiInfoAdapter(Context context,
            ArrayList<Selection> pubdeptlist) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.pubdeptlist = new ArrayList<String>();
        for (int i = 0; i < pubdeptlist.size(); i++) {
            this.pubdeptlist.add(pubdeptlist.get(i).getValue());
        }
    }
    
    /**
     * Keeps the caller's list itself rather than a copy, so changes made to it appear after
     * notifyDataSetChanged.
     */
    public MyMKPoiInfoAdapter(Context context,
            List<String> pubdeptlist) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.pubdeptlist = pubdeptlist;
    }
    
    /**
     * dataName needs at least one key, else dataName[0] throws. The first key's value is the label
     * and further values are joined with no separator inside parentheses, e.g. keys "name", "no"
     * on {name=Alpha, no=01} give "Alpha(01)"; a missing key adds the text "null".
     */
    public MyMKPoiInfoAdapter(Context context,
            List<HashMap<String, String>> listdata,String...dataName) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.pubdeptlist = new ArrayList<String>();
        for (int i = 0; i < listdata.size(); i++) {
            String sname="";
            
            if(dataName[0].equalsIgnoreCase("valBal")){
                sname=PublicUtil.formatMoney(listdata.get(i).get(dataName[0]));
            }else{
                sname=listdata.get(i).get(dataName[0]);
            }
            
            if(dataName.length>1){
                sname+="(";
            }
            for (int j = 1; j < dataName.length; j ++) {
                sname+=listdata.get(i).get(dataName[j]);
            }
            
            if(dataName.length>1){
                sname+=")";
            }
            
            this.pubdeptlist.add(sname);
        }
    }
    
    public MyMKPoiInfoAdapter(Context context,
            String[] pubdeptlist) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.pubdeptlist = new ArrayList<String>();
        for (int i = 0; i < pubdeptlist.length; i++) {
            this.pubdeptlist.add(pubdeptlist[i]);
        }
    }
    
    @Override
    public int getCount() {
        return pubdeptlist.size();
    }

    @Override
    public Object getItem(int position) {
        return pubdeptlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.huz_select_dialog_item, null, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An exception while setting the text is printed and swallowed, and the row keeps whatever
        // text its recycled view had.
        try {
            String unitname = pubdeptlist.get(position);
            holder.name.setText(unitname);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    static class ViewHolder{
        TextView name;
    }

}
