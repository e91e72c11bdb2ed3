/*
 * Makes keyword matches in a voice prompt clickable and reacts when one is tapped.
 * setVoiceTextView loads the prompt text and a regex from resources. Through setKeyWordsClickable
 * and setClickTextView, it then attaches a new span to each match; that span is built with a
 * private callback. The attached span passes onClick and updateDrawState to that callback, which
 * swaps in the calling text and calls mExternalListener of the instance that setVoiceTextView ran
 * on. lock and canGone are flags that are only read and changed through their accessors.
 */
package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceClickSpan extends ClickableSpan {
	/**
	 * Callback for the span instances created in setVoiceTextView; it handles both the click and
	 * the paint style.
	 */
	private interface onTextViewClickListener{
		void clickTextView();
		void setStyle(TextPaint ds);
	}
	
	/**
	 * Called after the text has been replaced with the calling message.
	 */
	public interface onExternalListener{
		void onCalling();
	}
	
	private String voice_all = "";
	private boolean lock = true;
	
	private onTextViewClickListener mListener;

    /**
     * Used for the span that is attached to the text; mExternalListener stays null on such an
     * instance.
     */
    public VoiceClickSpan(onTextViewClickListener listener) {
        this.mListener = listener;
    }
    
    private boolean canGone = false;
    private onExternalListener mExternalListener;
    /**
     * Used for the instance that setVoiceTextView is called on; the spans it attaches are separate
     * instances built with the other constructor.
     */
    public VoiceClickSpan(onExternalListener external){
    	this.mExternalListener = external;
    }

    @Override
    public void onClick(View widget) {
        NBSEventTrace.onClickEvent(widget);
        mListener.clickTextView();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
    	// The framework calls updateDrawState when it draws the span, so the colour and underline
    	// come from the callback.
    	mListener.setStyle(ds);
    }

    /**
     * 给关键字设置点击事件
     * @param textView
     * @param ss
     * @param pattern
     * @param cs
     */
    private void setKeyWordsClickable(final TextView textView, SpannableString ss,Pattern pattern,ClickableSpan cs){
        //按正则查找关键字
        Matcher matcher = pattern.matcher(ss.toString());
        while (matcher.find()) {
            String key = matcher.group();
            // Empty matches are skipped, so no zero-length span is set, and the search goes on.
            if ("".equals(key)) {
                continue;
            }
            // The range comes from indexOf on the whole text, so it is the first occurrence of the
            // matched string.
            int start = ss.toString().indexOf(key);
            int end = start + key.length();
            setClickTextView(textView, ss, start, end, cs);
        }
    }

    /**
     * 设置文字可被点击,并照自己的意愿设置文字的颜色是否有下划线
     * @param textView
     * @param ss
     * @param start
     * @param end
     * @param cs
     */
    private void setClickTextView(TextView textView, SpannableString ss,int start, int end,ClickableSpan cs) {
        ss.setSpan(cs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText runs once per match on the same SpannableString, so after the loop the TextView
        // shows every span. LinkMovementMethod is what delivers taps to a ClickableSpan.
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    public void setVoiceTextView(final TextView tv, final Context context){
        voice_all = context.getResources().getString(R.string.voice);
    	SpannableString ss = new SpannableString(voice_all);
    	// The keyword pattern is a string resource, so the clickable words follow the resource
    	// text.
    	Pattern pattern = Pattern.compile(context.getResources().getString(R.string.voice_validate));
    	setKeyWordsClickable(tv, ss, pattern, new VoiceClickSpan(new onTextViewClickListener() {
			
			@Override
			public void clickTextView() {
    			// Html.fromHtml lets the calling message carry markup.
    			tv.setText(Html.fromHtml(context.getResources().getString(R.string.voice_calling)));
    			mExternalListener.onCalling();
			}

			@Override
			public void setStyle(TextPaint ds) {
		        ds.setColor(context.getResources().getColor(R.color.voice_alert));
		        ds.setUnderlineText(true);
			}
		}));
    }
    
    /**
     * lock starts true, and only setLock and unlock change it.
     */
    public boolean isLock(){
    	return lock;
    }
    
    public void setLock(){
    	lock = true;
    }
    
    public void unlock(){
    	lock = false;
    }

	/**
	 * canGone starts false and can only be set to true.
	 */
	public boolean isCanGone() {
		return canGone;
	}

	public void setCanGone() {
		this.canGone = true;
	}
    
}
