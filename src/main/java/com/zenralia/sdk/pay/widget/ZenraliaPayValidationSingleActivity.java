/*
 * Shows a flat, full-screen payment-confirmation prompt and reports a cancel-or-continue choice to
 * the host. init reads the "sum" extra and the display size. onCreate then builds a single
 * ImageView, and ZenraliaPaySdkCanvas.drawValidation redraws its bitmap from msg, the selection
 * and the orientation whenever one of them changes. btnSelected holds the current choice and is
 * changed by D-pad keys arriving through the joystick callbacks, or by touches tested against
 * button bounds read from ZenraliaPaySdkCanvas. Confirming passes the choice to the first running
 * host callback and finishes the activity.
 */
package com.zenralia.sdk.pay.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baofeng.zenralia.input.ZenraliaInputManager;
import com.baofeng.zenralia.input.base.ZenraliaInputCallback;
import com.baofeng.zenralia.unity.ZenraliaActivity;
import com.zenralia.sdk.pay.activity.UnityPlayerActivity;
import com.zenralia.sdk.pay.utils.MjPaySdk;
import com.zenralia.sdk.pay.utils.MjPaySdkUtil;

public class ZenraliaPayValidationSingleActivity extends Activity implements ZenraliaInputCallback,View.OnTouchListener
{
	/**
	 * Display size in pixels, taken once in init and reused by every later redraw, including after
	 * the orientation flag changes.
	 */
	private int screenWidth; 
	private int screenHeigh;
	private String msg = "";
	
	private ImageView imageView;
	//传感器信息
	private ZenraliaInputManager joystick;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// init finishes the activity and returns false when "sum" is missing or empty, so the
		// window, view and joystick setup is skipped.
		if(!init()){return;}
		
		//设置没有标题栏
		setTheme(android.R.style.Theme_Dialog);
		// Window features have to be requested before setContentView, which setContentViewByCanvas
		// calls, so these steps must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//设置动态绘制界面
		setContentViewByCanvas();
		//设置背景透明
		getWindow().getDecorView().setBackground(null);
		
		//初始化传感器信息
		joystick = ZenraliaInputManager.getZenraliaInputManager();
		joystick.AddProtocal("Protocol_Bluetooth");
	}
	
	@Override  
    protected void onNewIntent(Intent intent)   
    {  
		// A missing or empty sum closes the activity; a changed message is redrawn with the
		// current selection kept, and nothing is drawn before the ImageView exists.
		String sum = intent.getStringExtra("sum");  
    	if(sum==null||"".equals(sum)){finish();}
    	else{
    		String tempMsg = MjPaySdkUtil.buildPayMsg(sum);
    		
    		if(!tempMsg.equals(msg)&&imageView!=null){
    			msg = tempMsg;
    			
    			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation(screenWidth, 
    					screenHeigh, msg, btnSelected,isLandscape()));
    		}
    	}

    	super.onNewIntent(intent);  
    } 
	
	
	
	private void setContentViewByCanvas(){
		
		imageView = new ImageView(this);
		// The first drawing always shows no button highlighted, whatever btnSelected holds.
		imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation
				(screenWidth, screenHeigh,msg,0,isLandscape()));
		setContentView(imageView);
	}
	
	/**
	 * 是否是横屏显示状态
	 * @return boolean 
	 */
	private boolean isLandscape(){
		// Only ORIENTATION_LANDSCAPE counts; portrait, square or undefined orientations all give
		// false.
		Configuration conf = getResources().getConfiguration();
		
		switch (conf.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			
			return true;
		default:
			
			return false;
		}
	}
	
	private boolean init() 
	{

		Intent intent = getIntent();
		
		String sum = intent.getStringExtra("sum");
		
		if (sum==null||"".equals(sum))
		{
			finish();
			return false;
		}else{
			msg = MjPaySdkUtil.buildPayMsg(sum);

			// The size has to be known here, before onCreate draws the first bitmap that depends
			// on it.
			getScreenSize();
		}
		
		return true;
	}
	
	private void getScreenSize(){
		//获取分辨率
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        
        screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        screenHeigh = metric.heightPixels;
	}
	
	@Override
	protected void onPause()
	{
		// Disconnecting here and reconnecting in onResume ties the joystick callbacks to the
		// resumed period.
		joystick.Disconnect();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		joystick.Connect(this, null);
	}
	
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		// The joystick manager sees each event first; an event it consumes never reaches the
		// normal Activity dispatch, so keys arrive through onZenraliaKeyUp instead.
		if (joystick.dispatchGenericMotionEvent(event))
			return true;
		return super.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (joystick.dispatchKeyEvent(event))
			return true;
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBluetoothAdapterStateChanged(int newState){}
	@Override
	public void onZenraliaDeviceAttached(String strDeviceName){}
	@Override
	public void onZenraliaDeviceDetached(String strDeviceName){}
	@Override
	public boolean onZenraliaKeyDown(String strDeviceName, int nKeyCode){return false;}
	@Override
	public boolean onZenraliaKeyLongPress(String strDeviceName, int nKeyCode){return false;}
	
	//0 没有选，1取消，2继续
	private int btnSelected = 0;
	
	@Override
	public boolean onZenraliaKeyUp(String strDeviceName, int nKeyCode)
	{
		boolean keyup = false;
		
		switch (nKeyCode)
		{
		case KeyEvent.KEYCODE_BACK:
		{
			finish();
			break;
		}
		case KeyEvent.KEYCODE_DPAD_LEFT:
		{
			// Left and right cycle the same way and never return to 0: from 0 a press gives 1
			// (cancel), then 2 (continue), then 1 again, and the bitmap is redrawn after each
			// press.
			if(btnSelected==0){btnSelected = 1;}
			else if(btnSelected==1){btnSelected = 2;}
			else if(btnSelected==2){btnSelected = 1;}
			
			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation(screenWidth, screenHeigh
					, msg, btnSelected,isLandscape()));
			keyup = true;
			break;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		{
			if(btnSelected==0){btnSelected = 1;}
			else if(btnSelected==1){btnSelected = 2;}
			else if(btnSelected==2){btnSelected = 1;}
			
			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation(screenWidth, screenHeigh
					, msg, btnSelected,isLandscape()));
			keyup = true;
			break;
		}
		// ENTER commits through btnSelected, which returns early and leaves the activity open
		// while nothing is selected; like BACK, this key returns false.
		case KeyEvent.KEYCODE_ENTER:
		{
			btnSelected();
			break;
		}
		}
		
		return keyup;
	}
	
	//支付验证确认选项被选中动作
	private void btnSelected(){
		
		//0表示没有选中，1表示选中取消，2表示选中继续
		if(btnSelected==0){return;}
		
		// Only the value 2 reports continue; 1 reports cancel.
		boolean isContinue = btnSelected==2;
		
		//3种接入模式对应的回调
		if(MjPaySdk.mIsStart&&MjPaySdk.getInstance().getInnerCallBack()!=null){
			MjPaySdk.getInstance().getInnerCallBack().mjGetPayTokenValidationCallback(isContinue);
		}else if(UnityPlayerActivity.isStart()&&UnityPlayerActivity.getInnerCallBack() != null){
			UnityPlayerActivity.getInnerCallBack().mjGetPayTokenValidationCallback(isContinue);
		}else if(ZenraliaActivity.isStart()&&ZenraliaActivity.getInnerCallBack()!=null){
			ZenraliaActivity.getInnerCallBack().mjGetPayTokenValidationCallback(isContinue);
		}
		
		finish();
	}
	
	@Override
	public boolean onZenraliaMove(String strDeviceName, int nAxisIndex, float x)
	{		
		// Axis input is ignored here, so selection changes come from keys and touches alone.
		return false;
	}
	@Override
	public boolean onZenraliaMove(String strDeviceName, int nAxisIndex, float x, float y, float z){return false;}
	
	
	/**
	 * Coordinates of the latest touch, overwritten at the start of each touch handler call;
	 * downBtnType below holds the selection taken when the press began.
	 */
	float upX = 0, upY = 0;
	
	//0 没有选，1取消，2继续
	int downBtnType = 0;
	
	@Override  
    public boolean onTouchEvent(MotionEvent event) 
	{
		upX = event.getX();
		upY = event.getY();

        switch (event.getAction())
        {       
            case MotionEvent.ACTION_DOWN:  
        	{
        		// Hit tests use strict comparisons, so a point exactly on a bound is outside the
        		// button. A press inside a button selects and highlights it; a press elsewhere
        		// leaves btnSelected unchanged, so downBtnType copies any earlier keyboard choice.
        		if(upX>ZenraliaPaySdkCanvas.btnCancelLeft&&upX<ZenraliaPaySdkCanvas.btnCancelRight&&
        				upY>ZenraliaPaySdkCanvas.btnCancelTop&&upY<ZenraliaPaySdkCanvas.btnCancelBottom)
        		{
        			btnSelected = 1;
        			
        			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation(screenWidth, screenHeigh
        					, msg, btnSelected,isLandscape()));
        		}else if(upX>ZenraliaPaySdkCanvas.btnConfirmLeft&&upX<ZenraliaPaySdkCanvas.btnConfirmRight&&
        				upY>ZenraliaPaySdkCanvas.btnConfirmTop&&upY<ZenraliaPaySdkCanvas.btnConfirmBottom)
        		{
        			btnSelected = 2;
        			
        			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation(screenWidth, screenHeigh
        					, msg, btnSelected,isLandscape()));
        		}
        		
        		downBtnType = btnSelected;
        		
                break;  
        	}
            case MotionEvent.ACTION_UP:  
            {
            	boolean isSelected = false;
            	
            	// Release commits whichever button lies under the finger, even if the press began
            	// on the other one; releasing elsewhere redraws with no highlight while
            	// btnSelected keeps its value.
            	if(upX>ZenraliaPaySdkCanvas.btnCancelLeft&&upX<ZenraliaPaySdkCanvas.btnCancelRight&&
        				upY>ZenraliaPaySdkCanvas.btnCancelTop&&upY<ZenraliaPaySdkCanvas.btnCancelBottom)
            	{
            		btnSelected = 1;
            		
            		isSelected = true;
            	}else if(upX>ZenraliaPaySdkCanvas.btnConfirmLeft&&upX<ZenraliaPaySdkCanvas.btnConfirmRight&&
            			upY>ZenraliaPaySdkCanvas.btnConfirmTop&&upY<ZenraliaPaySdkCanvas.btnConfirmBottom)
            	{
            		btnSelected = 2;
            		
            		isSelected = true;
            	}
            	
            	if(isSelected){
            		btnSelected();
            	}else{
            		imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation
        					(screenWidth, screenHeigh,msg,0,isLandscape()));
            	}
            	
            	// With downBtnType back at 0, MOVE events that come before a new press highlight
            	// nothing.
            	downBtnType = 0;
            	
                break;  
            }
            
            case MotionEvent.ACTION_MOVE:    
            {
            	// While dragging, the highlight shows only while the finger stays over the button
            	// the press began on. Elsewhere the picture drops the highlight, but btnSelected
            	// is left unchanged, so a later ENTER still acts on it.
            	if(upX>ZenraliaPaySdkCanvas.btnCancelLeft&&upX<ZenraliaPaySdkCanvas.btnCancelRight&&
        				upY>ZenraliaPaySdkCanvas.btnCancelTop&&upY<ZenraliaPaySdkCanvas.btnCancelBottom&&downBtnType==1)
        		{
        			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation(screenWidth, screenHeigh
        					, msg, btnSelected,isLandscape()));
        		}else if(upX>ZenraliaPaySdkCanvas.btnConfirmLeft&&upX<ZenraliaPaySdkCanvas.btnConfirmRight&&
        				upY>ZenraliaPaySdkCanvas.btnConfirmTop&&upY<ZenraliaPaySdkCanvas.btnConfirmBottom&&downBtnType==2)
        		{
        			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation(screenWidth, screenHeigh
        					, msg, btnSelected,isLandscape()));
        		}else{
        			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation
        					(screenWidth, screenHeigh,msg,0,isLandscape()));
        		}
            	
            	break;
            }
        }
        return false;  
    }

	/**
	 * Runs the same steps as onTouchEvent for events delivered through View.OnTouchListener,
	 * sharing upX, upY, downBtnType and btnSelected with it; a change to one handler belongs in
	 * the other too.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		upX = event.getX();
		upY = event.getY();

        switch (event.getAction()){          
            case MotionEvent.ACTION_DOWN:  
        	{
        		if(upX>ZenraliaPaySdkCanvas.btnCancelLeft&&upX<ZenraliaPaySdkCanvas.btnCancelRight&&
        				upY>ZenraliaPaySdkCanvas.btnCancelTop&&upY<ZenraliaPaySdkCanvas.btnCancelBottom)
        		{
        			btnSelected = 1;
        			
        			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation(screenWidth, screenHeigh
        					, msg, btnSelected,isLandscape()));
        		}else if(upX>ZenraliaPaySdkCanvas.btnConfirmLeft&&upX<ZenraliaPaySdkCanvas.btnConfirmRight&&
        				upY>ZenraliaPaySdkCanvas.btnConfirmTop&&upY<ZenraliaPaySdkCanvas.btnConfirmBottom)
        		{
        			btnSelected = 2;
        			
        			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation(screenWidth, screenHeigh
        					, msg, btnSelected,isLandscape()));
        		}
        		
        		downBtnType = btnSelected;
        		
                break;  
        	}
            case MotionEvent.ACTION_UP:  
            {
            	boolean isSelected = false;
            	
            	if(upX>ZenraliaPaySdkCanvas.btnCancelLeft&&upX<ZenraliaPaySdkCanvas.btnCancelRight&&
        				upY>ZenraliaPaySdkCanvas.btnCancelTop&&upY<ZenraliaPaySdkCanvas.btnCancelBottom)
            	{
            		btnSelected = 1;
            		
            		isSelected = true;
            	}else if(upX>ZenraliaPaySdkCanvas.btnConfirmLeft&&upX<ZenraliaPaySdkCanvas.btnConfirmRight&&
            			upY>ZenraliaPaySdkCanvas.btnConfirmTop&&upY<ZenraliaPaySdkCanvas.btnConfirmBottom)
            	{
            		btnSelected = 2;
            		
            		isSelected = true;
            	}
            	
            	if(isSelected){
            		btnSelected();
            	}else{
            		imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation
        					(screenWidth, screenHeigh,msg,0,isLandscape()));
            	}
            	
            	downBtnType = 0;
            	
                break;  
            }
            
            case MotionEvent.ACTION_MOVE:    
            {
            	if(upX>ZenraliaPaySdkCanvas.btnCancelLeft&&upX<ZenraliaPaySdkCanvas.btnCancelRight&&
        				upY>ZenraliaPaySdkCanvas.btnCancelTop&&upY<ZenraliaPaySdkCanvas.btnCancelBottom&&downBtnType==1)
        		{
        			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation(screenWidth, screenHeigh
        					, msg, btnSelected,isLandscape()));
        		}else if(upX>ZenraliaPaySdkCanvas.btnConfirmLeft&&upX<ZenraliaPaySdkCanvas.btnConfirmRight&&
        				upY>ZenraliaPaySdkCanvas.btnConfirmTop&&upY<ZenraliaPaySdkCanvas.btnConfirmBottom&&downBtnType==2)
        		{
        			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation(screenWidth, screenHeigh
        					, msg, btnSelected,isLandscape()));
        		}else{
        			imageView.setImageBitmap(ZenraliaPaySdkCanvas.drawValidation
        					(screenWidth, screenHeigh,msg,0,isLandscape()));
        		}
            	
            	break;
            }
        }
		// Returning false from an OnTouchListener leaves the event unconsumed, so the view's own
		// touch handling still runs.
		return false;
	}
}
