/*
 * Shows a VR payment-confirmation prompt and reports the wearer's cancel-or-continue choice. init
 * reads the order "sum" from the launching intent. onCreate passes the built message to a
 * ZenraliaPayValidationRender drawn on the base activity's surface and tags that surface with a
 * glasses key. Controller input flows through the joystick manager into the onZenralia callbacks,
 * which move the highlight held by the ValidationTexture singleton and ask for a redraw.
 * Confirming sends the choice to the first running host callback and closes the activity;
 * onNewIntent can replace the message while it stays open.
 */
package com.zenralia.sdk.pay.widget;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baofeng.zenralia.ZenraliaSDK;
import com.baofeng.zenralia.ZenraliaSurfaceView;
import com.baofeng.zenralia.ZenraliaVrActivity;
import com.baofeng.zenralia.input.ZenraliaInputManager;
import com.baofeng.zenralia.input.base.ZenraliaInputCallback;
import com.baofeng.zenralia.unity.ZenraliaActivity;
import com.zenralia.sdk.pay.activity.UnityPlayerActivity;
import com.zenralia.sdk.pay.utils.MjPaySdk;
import com.zenralia.sdk.pay.utils.MjPaySdkUtil;
import com.zenralia.sdk.pay.widget.mudoles.ManufacturerList;

import org.json.JSONObject;

public class ZenraliaPayValidationActivity extends ZenraliaVrActivity implements ZenraliaInputCallback
{
	//商品信息
	private String msg = "";
	//眼镜Key
	private String mjSdkGlassesKey;  
	// 填充区域
	private ZenraliaSurfaceView mView;
	//传感器信息
	private ZenraliaInputManager joystick;
	//3D场景渲染类
	private ZenraliaPayValidationRender render;
	//是否是游戏的同步支付
	private boolean isUnity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// init finishes the activity and returns false when "sum" is missing or empty, so none of
		// the view or joystick setup below runs.
		if (!init())
		{
			return;
		}

		render = new ZenraliaPayValidationRender(this);
		render.setIsUnity(isUnity);
		render.setMsg(msg);

		mView = super.getSurfaceView();
		mView.setTimeWarp(true);
		mView.setMultiThread(true);

		// Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no
		// stencil; the alpha channel pairs with the translucent holder format below.
		mView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mView.setRenderer(render);

		// 透明窗口
		mView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		// In this mode a frame is drawn only on requestRender, which is why each selection change
		// below calls it.
		mView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		mView.requestFocus();
		mView.setFocusableInTouchMode(true);
		setContentView(mView);
		
		//获取眼镜Key
		String key = getGlassesKey();
		mView.setGlassesKey(key);//眼镜Key

		//初始化传感器信息
		joystick = ZenraliaInputManager.getZenraliaInputManager();
		joystick.AddProtocal("Protocol_Bluetooth");
	}
	
	
	/**
	 * Reads "Key" from the "Glass" object in the JSON from GetLastZenraliaWorld("zh"); a failure
	 * is printed and leaves the key empty. An empty key falls back to the first glass of the first
	 * product of the first manufacturer, and if that also throws, "" is returned.
	 */
	private String getGlassesKey()
	{
		String key = "";
		
		try 
		{
			String json = ZenraliaSDK.GetLastZenraliaWorld("zh");
			
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jobj = jsonObject.getJSONObject("Glass");  
			key = jobj.getString("Key");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		 
		try 
		{
			//没有取到时，取第一家厂商第一款产品的第一款眼镜的Key
			if(key == null || "".equals(key))
			{
				key = ManufacturerList.getInstance("zh").mManufaturerList.get(0).mProductList.get(0)
						.mGlassList.get(0).mKey ;	
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return key;		
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		// A missing or empty sum closes the activity; otherwise msg and the renderer change only
		// when the rebuilt message differs and both views exist.
		String sum = intent.getStringExtra("sum");

		if (sum==null||"".equals(sum)) {
			finish();
		}else {

			String tempMsg = MjPaySdkUtil.buildPayMsg(sum);
			if(!tempMsg.equals(msg)){
				
				if(render!=null&&mView!=null){
					
					msg = tempMsg;
					render.setMsg(msg);
				}
			}
		}


		super.onNewIntent(intent);
	}


	private boolean init() 
	{
		isUnity = false;//默认为非游戏
		Intent intent = getIntent();

		//确保传入支付信息有效
		String sum = intent.getStringExtra("sum");
		if (sum==null||"".equals(sum))
		{
			finish();
			return false;
		}else{
			msg = MjPaySdkUtil.buildPayMsg(sum);//拼装商品信息
			
			mjSdkGlassesKey = intent.getStringExtra("mjSdkGlassesKey");
			
			if(mjSdkGlassesKey==null){
				mjSdkGlassesKey = "";
			}
		}
		
		isUnity = intent.getBooleanExtra("isUnity", false);//获得游戏同步支付标志
		
		return true;
	}

	@Override
	protected void onPause()
	{
		// Disconnecting here and reconnecting in onResume ties controller callbacks to the resumed
		// period.
		joystick.Disconnect();
		super.onPause();
		mView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mView.onResume();
		joystick.Connect(this, null);
	}
	
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		// The joystick manager sees each event first; an event it consumes never reaches the
		// normal Activity dispatch.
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
	@Override
	public boolean onZenraliaKeyUp(String strDeviceName, int nKeyCode)
	{
		boolean keyup = false;
		
		switch (nKeyCode)
		{
		// Confirm keys fall through to the close keys, so the activity finishes even when nothing
		// is selected and btnSelected returns early; both groups return false.
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_BUTTON_A:
		case KeyEvent.KEYCODE_BUTTON_L2:
		{
			btnSelected();
			//确认后继续执行关闭
		}
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_BUTTON_B:
		case KeyEvent.KEYCODE_BUTTON_L1:
		{
			finish();
			break;
		}
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		{
			ValidationTexture.getInstance().btnSelectionChange();
			mView.requestRender();
			
			keyup = true;
			break;
		}
		}
		
		return keyup;
	}
	
	//支付验证确认选项被选中动作
	private void btnSelected(){
		
		//0表示没有选中，1表示选中取消，2表示选中继续
		if(ValidationTexture.getInstance().getSelectedBtn()==0){return;}
		
		boolean isContinue = ValidationTexture.getInstance().getSelectedBtn()==2;
		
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
	
	private boolean inputFlag = true;
	
	@Override
	public boolean onZenraliaMove(String strDeviceName, int nAxisIndex, float x)
	{
		// Axis 0 acts as a latched switch: with x at 0.8, 0.9, 0.3, 0.7 the selection toggles at
		// 0.8, is ignored at 0.9, re-arms at 0.3 and toggles at 0.7; exactly 0.5 neither toggles
		// nor re-arms.
		if(nAxisIndex==0){
			if(Math.abs(x)>0.5){
				if(inputFlag){inputFlag = false;
					ValidationTexture.getInstance().btnSelectionChange();
					mView.requestRender();
				}
			}else if(Math.abs(x)<0.5){
				inputFlag = true;
			}
		}
		
		return false;
	}
	@Override
	public boolean onZenraliaMove(String strDeviceName, int nAxisIndex, float x, float y, float z){return false;}
}
