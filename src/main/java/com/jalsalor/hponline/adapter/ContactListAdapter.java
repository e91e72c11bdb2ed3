/*
 * Displays contacts under capital-letter headers, with an optional check box per row for picking
 * several contacts. The constructor walks the list once, maps each section letter from getAlpha to
 * the first position that has it, and hands that map to the QuickAlphabeticBar. getView shows a
 * header when a row's letter differs from the previous row's, so the list has to be ordered by
 * sort key for each letter to head a single block. Ticking a box records its position in
 * hashChecked and sends the new count to the handler.
 */
package com.jalsalor.hponline.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.custom.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ContactBean> list;
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private String[] sections;// 存放存在的汉语拼音首字母
    /**
     * Holds positions rather than views, because rows are recycled and one view can stand for a
     * different position after scrolling.
     */
    private HashSet<Integer> hashChecked;
    private boolean isEditMode;
    private Animation animation;
    private Handler handler;
    public ContactListAdapter(Context pContext, List<ContactBean> pList, QuickAlphabeticBar alpha,boolean isEdit,Handler handler) {
        this.list = pList;
        this.mContext = pContext;
        alphaIndexer = new HashMap<String, Integer>();
        sections = new String[list.size()];
        this.isEditMode=isEdit;
        hashChecked=new HashSet<Integer>();
        this.handler=handler;
        animation = AnimationUtils.loadAnimation(mContext, R.anim.translate);

        // Only the first index of a letter is kept; e.g. sort keys "adam", "Bob", "bill", "12"
        // give A, B, B and # and the map {A=0, B=1, #=3}.
        for (int i = 0; i < list.size(); i++) {
            // 当前汉语拼音首字母
            String currentStr = getAlpha(list.get(i).getcSortKey());
            if (!alphaIndexer.containsKey(currentStr)) {
                alphaIndexer.put(currentStr, i);
            }
        }

        Set<String> sectionLetters = alphaIndexer.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // Sorted as strings, so "#" (code 35) comes before "A" to "Z".
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);

        alpha.setAlphaIndexer(alphaIndexer);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // inflater is never assigned; LayoutInflater.from is static, so the call goes through
            // the class and does not read the field.
            convertView = inflater.from(mContext).inflate(R.layout.contact_list_item, null);
            holder = new ViewHolder();

            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            // 姓名
            holder.name = (TextView) convertView.findViewById(R.id.name);
            // 电话号
            holder.number = (TextView) convertView.findViewById(R.id.number);
            // 拼音索引
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            // 联系人头像
            holder.quickContactBadge = (QuickContactBadge) convertView.findViewById(R.id.qcb);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContactBean bean = list.get(position);
        String name = bean.getcName();
        String number = bean.getcPhoneNum();
        String currentStr = getAlpha(bean.getcSortKey());
        String perviewStr;
        // The first row has no predecessor; a single space can never equal a getAlpha result, so
        // row 0 always shows its header.
        if ((position - 1) >= 0) {
            perviewStr = getAlpha(list.get(position - 1).getcSortKey());
        } else {
            perviewStr = " ";
        }
        long photoID = bean.getcPhotoID();

        // 设置姓名
        holder.name.setText(name);
        // 设置展示数字
        holder.number.setText(number);

        if (!perviewStr.equals(currentStr)) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(currentStr);
        } else {
            holder.alpha.setVisibility(View.GONE);
        }

        if (0 == photoID) {
            holder.quickContactBadge.setImageResource(R.drawable.icon);
        } else {
            holder.quickContactBadge.setImageResource(R.drawable.icon);
        }
        holder.check.setAnimation(animation);
        
        // isEditMode is set once in the constructor, so showing or hiding the boxes needs a new
        // adapter.
        if(isEditMode){
        	holder.check.setVisibility(View.VISIBLE);
        }else{
        	holder.check.setVisibility(View.GONE);
        }
        final int temp = position;
        final ViewHolder holder1 = holder;

        holder.check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Toggles this position, so a second tap removes it. The message carries only the
                // count in arg1, with what left at 0, so the handler learns how many rows are
                // ticked but not which ones.
                if (null != hashChecked) {
                    if (hashChecked.contains(temp)) {
                        holder1.check.setChecked(false);
                        hashChecked.remove(temp);
                    } else {
                        holder1.check.setChecked(true);
                        if(null!=hashChecked){
                        	hashChecked.add(temp);
                        }
                    }
                } else {
                    holder1.check.setChecked(true);
                    if(null!=hashChecked){
                    	hashChecked.add(temp);
                    }
                    
                }
                Message msg =new Message();
                msg.arg1=hashChecked.size();
                handler.sendMessage(msg);
                
            }
        });
        // The tick is re-applied from hashChecked on every bind, since a recycled check box may
        // still show the state of the row it displayed before.
        if (null != hashChecked && hashChecked.size() > 0) {
            holder.check.setChecked(hashChecked.contains(position));
        }else{
            holder.check.setChecked(false);
        }    
            
        return convertView;
    }

    private static class ViewHolder {
        CheckBox check;
        TextView name;
        TextView number;
        TextView alpha;
        QuickContactBadge quickContactBadge;
    }

    /**
     * Returns the upper-case first non-blank character when it is an ASCII letter, otherwise "#";
     * null or blank input also gives "#". E.g. " zoe" gives "Z" and "9lives" gives "#".
     */
    private String getAlpha(String str) {
        String sortKey ;
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            sortKey=(c + "").toUpperCase();
        } else {
            sortKey= "#";
        }
        return sortKey;
    }
}
