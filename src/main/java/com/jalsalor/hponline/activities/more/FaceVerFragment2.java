/*
 * Lets the user photograph the front and back of an ID card, previews each shot, and then
 * recognizes and uploads both images on a worker thread. onActivityResult stores the two file
 * paths, which the worker reads when the next button is tapped. The worker reports to mhanHandler
 * by message code: -1 for an error with its text in obj, 11 and 12 for the upload stages, and 1
 * for success. The handler updates the button on the main thread and, on success, hands the merged
 * card data to the host activity as step 2. The host activity must implement myListenter, because
 * onAttach casts it.
 */
package com.jalsalor.hponline.activities.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aeyesdkcallerdemo.AeyeOcrUtil;
import com.example.entity.CardInfo;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.FileUtils;
import com.jalsalor.hponline.common.util.UploadProxy;
import com.jalsalor.hponline.entity.MyCardInfo;

import java.io.File;
import java.io.FileInputStream;

/**
 * 人脸识别
 * 拍摄身份证
 */
public class FaceVerFragment2  extends BaseFragment implements View.OnClickListener{
	private View view;
	private LinearLayout layout_z,layout_f;
	private ImageView image_idcard_z,image_idcard_f;
	private Button btn_next;
	private TextView tv_tip1,tv_tip2;
	/**
	 * Host activity captured in onAttach. It receives isNext(2, true, bundle) once both sides are
	 * recognized and uploaded.
	 */
	private myListenter mylistenter;
	/**
	 * Paths of the captured front (pathz) and back (pathf). Each stays null until the camera
	 * returns a result for that side.
	 */
	private String pathz,pathf;
	/**
	 * Side of the pending camera request: 0 for front, 1 for back, -1 before any tap. Both
	 * requests use request code 1, so onActivityResult relies on this value.
	 */
	private int PHOTO=-1;
	/**
	 * Front-side fields plus the back side's period and issuing authority. Written on the worker
	 * thread before message 1 is sent and read by the handler when it arrives.
	 */
	private MyCardInfo newcarinfo;
	private UploadProxy uploadProxy;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement myListenter.
		mylistenter=(myListenter)activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view=inflater.inflate(R.layout.face_verification2, container,false);
		tv_tip1=(TextView) view.findViewById(R.id.tv_tip1);
		tv_tip2=(TextView) view.findViewById(R.id.tv_tip2);
		tv_tip1.setText(Html.fromHtml(getResources().getString(R.string.face_idcard_zm)));
		tv_tip2.setText(Html.fromHtml(getResources().getString(R.string.face_idcard_fm)));
		btn_next=(Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		layout_z=(LinearLayout) view.findViewById(R.id.layout_z);
		layout_f=(LinearLayout) view.findViewById(R.id.layout_f);
		layout_z.setOnClickListener(this);
		layout_f.setOnClickListener(this);
		image_idcard_z=(ImageView) view.findViewById(R.id.image_idcard_z);
		image_idcard_f=(ImageView) view.findViewById(R.id.image_idcard_f);
		uploadProxy=new UploadProxy();
		uploadProxy.setOnloadFileLister(new UploadProxy.onLoadFileLister() {
			
			@Override
			public void fileSizeLister(int fileSize) {
				Log.e("GLO",fileSize+"");
				
			}
		});
		return view;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_next:
			// The dialog stays up until the handler gets what=-1 or 1. Each failure branch below
			// sends -1 with a message text.
			showProgressDialog(context);
			btn_next.setBackgroundResource(R.drawable.cancel_bg_clicked);
			btn_next.setText("身份证解析中");
			new Thread(new Runnable() {//在子线程中解析并上传身份证，结果通过handler传回
				
				@Override
				public void run() {
					// Recognition needs the setup flag that FaceVerificationActivity keeps. If
					// that setup has not finished, the worker thread stops here and sends
					// what=-1 to the handler.
					if(FaceVerificationActivity.valid==false)
					{
						Message msg=new Message();
						msg.what=-1;
						msg.obj="身份证识别初始化未完成或异常";
						mhanHandler.sendMessage(msg);
						return;
					}
					Bitmap bit_z=NBSBitmapFactoryInstrumentation.decodeFile(pathz);
					if(bit_z==null){
						Message msg=new Message();
						msg.what=-1;
						msg.obj="身份证正面解析错误,请保证清晰与正确";
						mhanHandler.sendMessage(msg);
						return;
					}
					if(!bit_z.getConfig().equals("RGB_565")){
						bit_z=bit_z.copy(Bitmap.Config.RGB_565,true);
					}
	                CardInfo mCardInfo=null;
	                try {
	                	// A recognition exception is only logged. It leaves mCardInfo null, so it
	                	// ends in the same -1 message as a failed recognition.
	                	mCardInfo = AeyeOcrUtil.getAeyeOcr().startRecog(getActivity(),bit_z);
					} catch (Exception e) {
						Log.e("AeyeOcr","身份证正面解析失败");
						e.fillInStackTrace();
					}
	                if (mCardInfo==null) {
	                	Message msg=new Message();
 						msg.what=-1;
 						msg.obj="身份证正面解析错误,请保证清晰与正确";
 						mhanHandler.sendMessage(msg);
					} else {
						// The front counts as recognized only if it yields a card number and
						// non-empty head-photo bytes. Its other fields may be empty.
						if(TextUtils.isEmpty(mCardInfo.getCardNum())||mCardInfo.getHeadByte()==null
								||mCardInfo.getHeadByte().length ==0){
							Message msg=new Message();
	 						msg.what=-1;
	 						msg.obj="身份证正面解析错误,请保证清晰与正确";
	 						mhanHandler.sendMessage(msg);
							return;
						}
						// The back is decoded only after the front passes, so a bad front is
						// reported first.
						Bitmap bit_f=NBSBitmapFactoryInstrumentation.decodeFile(pathf);
						if(bit_f==null){
							Message msg=new Message();
							msg.what=-1;
							msg.obj="身份证背面解析错误,请保证清晰与正确";
							mhanHandler.sendMessage(msg);
							return;
						}
						if(!bit_f.getConfig().equals("RGB_565")){
							bit_f=bit_f.copy(Bitmap.Config.RGB_565,true);
						}
						CardInfo mCardInfo_f=null;
						try {
							mCardInfo_f = AeyeOcrUtil.getAeyeOcr().startBackRecog(getActivity(),bit_f);
						} catch (Exception e) {
							Log.e("AeyeOcr","身份证反面解析失败");
						}
						if (mCardInfo_f==null) {
							Message msg=new Message();
							msg.what=-1;
							msg.obj="身份证背面解析错误,请保证清晰与正确";
							mhanHandler.sendMessage(msg);
						} else {
							// The back is rejected only when period and issue are both empty;
							// either one alone is enough.
							if(TextUtils.isEmpty(mCardInfo_f.getPeriod())
									&&TextUtils.isEmpty(mCardInfo_f.getIssue())){
								Message msg=new Message();
		 						msg.what=-1;
		 						msg.obj="身份证背面解析错误,请保证清晰与正确";
		 						mhanHandler.sendMessage(msg);
								return;
							}
							newcarinfo=new MyCardInfo();
	 						newcarinfo.setAddress(mCardInfo.getAddress());
	 						newcarinfo.setBirthDay(mCardInfo.getBirthDay());
	 						newcarinfo.setCardNum(mCardInfo.getCardNum());
	 						newcarinfo.setHeadImgbyte(mCardInfo.getHeadByte());
	 						newcarinfo.setFolk(mCardInfo.getFolk());
	 						newcarinfo.setName(mCardInfo.getName());
	 						newcarinfo.setSex(mCardInfo.getSex());
	 						newcarinfo.setPeriod(mCardInfo_f.getPeriod());
	 						newcarinfo.setIssue(mCardInfo_f.getIssue());
	 						// Message 11 changes the button text to the front-upload stage before
	 						// the upload starts.
	 						mhanHandler.sendEmptyMessage(11);
						//上传身份证正面
	 						
	 						Constants.DATAID=System.currentTimeMillis()+"";
	 						// The back upload runs only if the front upload returns true. The
	 						// "1"/"zm" and "2"/"fm" arguments tell the two sides apart.
	 						boolean re1=uploadProxy.uploadFile(pathz,"1", "01", FileUtils.getFileName(pathz),"zm");
	 						if (re1) {
	 							mhanHandler.sendEmptyMessage(12);
	 							//上传身份证反面
			 					boolean re2=uploadProxy.uploadFile(pathf,"2", "01", FileUtils.getFileName(pathf),"fm");
			 					if (re2) {
			 						mhanHandler.sendEmptyMessage(1);
									} else {
										Message msg=new Message();
			 							msg.what=-1;
			 							msg.obj="身份证反面上传失败";
				 						mhanHandler.sendMessage(msg);
									}
								
							} else {
								Message msg=new Message();
	 							msg.what=-1;
	 							msg.obj="身份证正面上传失败";
		 						mhanHandler.sendMessage(msg);
							}
						}
 						
					}
				}
			}).start();

			break;
		case R.id.layout_z://正面照片
			// Set before launching the camera so the result fills the front preview and pathz.
			PHOTO=0;
			Intent mIntent1=new Intent(context, CameraActivity.class);
			mIntent1.putExtra("type", "z");
			startActivityForResult(mIntent1, 1);
			break;
		case R.id.layout_f://反面照片
			// Set before launching the camera so the result fills the back preview and pathf.
			PHOTO=1;
			Intent mIntent2=new Intent(context, CameraActivity.class);
			mIntent2.putExtra("type", "f");
			startActivityForResult(mIntent2, 1);
			break;
		}
		
	}
	
	/**
	 * Runs on the looper that was current when the fragment was constructed. This lets
	 * worker-thread messages touch the views.
	 */
	private Handler mhanHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Every -1 sender puts a String in obj, which is shown as a toast after the button is
			// reset.
			case -1:
				CancelProgressDialog();
				btn_next.setText("下一步");
				btn_next.setBackgroundResource(R.drawable.invest_imme_selector);
				showToast(msg.obj.toString());
				break;
			case 1:
				CancelProgressDialog();
				btn_next.setText("下一步");
				btn_next.setBackgroundResource(R.drawable.invest_imme_selector);
				Bundle bundle=new Bundle();
				bundle.putSerializable("CardInfo", FaceVerFragment2.this.newcarinfo);
				// Passes newcarinfo under "CardInfo" to the host as step 2.
				mylistenter.isNext(2, true, bundle);
				break;
			// Messages 11 and 12 only change the text; the dialog stays up.
			case 11:
				btn_next.setText("上传正面照中...");
				break;
			case 12:
				btn_next.setText("上传背面照中...");
				break;
			default:
				break;
			}
		};
	};
	
	 @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  switch (requestCode) {
		case 1:
			// Only result code 99 is handled. Any other result leaves the preview and stored path
			// unchanged.
			if (resultCode==99) {
				String path=data.getExtras().getString("path");
				File file = new File(path);
				 try {
					 // If the file cannot be opened, the exception is printed and this side's path
					 // keeps its earlier value.
					 FileInputStream inStream = new FileInputStream(file);
					 Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeStream(inStream);
					 if (PHOTO==0) {
						image_idcard_z.setImageBitmap(bmp);
						pathz=path;
					} else {
						image_idcard_f.setImageBitmap(bmp);
						pathf=path;
					}
					 
					inStream.close();
				 }
				 catch (Exception e) {  
				     e.printStackTrace();
			     }  
				// A path from an earlier capture also counts toward enabling the next button's
				// look.
				if (!(pathz==null)&&!(pathf==null)){
					btn_next.setBackgroundResource(R.drawable.invest_imme_selector);
				}
			}
			break;

		default:
			break;
		
			
		} 
		 super.onActivityResult(requestCode, resultCode, data);
	}
	
	}
