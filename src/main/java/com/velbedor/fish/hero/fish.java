/*
 * Hosts the cocos2d-x game activity and connects its native code to the carrier billing SDK.
 * onCreate initializes the SDK, stores the activity in the static mActivity that every static
 * helper depends on, and picks a carrier channel from the SIM. Native code calls buy with a token;
 * buy maps the item id to a pay code, the billing callback posts to mHandler on success, and the
 * handler reports the stored mToken back to native code.
 */
package com.velbedor.fish.hero;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.velbedor.ShopHandler;
import com.velbedor.Utils;
import com.velbedor.fish.util.Constants;

import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class fish extends Cocos2dxActivity 
{
    public final static int RQF_PAY=1;
    public final static int RQF_LOGIN=2;
    public static Cocos2dxActivity mActivity;
    /**
     * Token from the latest buy call, read later by the handler; a second buy before the first
     * result arrives overwrites it.
     */
    public static int mToken=-1;
    public static String mTradeId="";
    /**
     * Set by checkSimOperator from the SIM operator code, NONE when the code is unknown or
     * missing.
     */
    public static Constants.Channel mChannel=Constants.Channel.NONE;
    public static Boolean mInit;
	static{
		// Loads the game's native library once, when the class is first loaded and before the
		// activity is created.
		System.loadLibrary("cocos2dcpp");
	}
	
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // mActivity is assigned only here, so buy, exitGame and getIMEI must not run before
		 // onCreate or they dereference null.
		 GameInterface.initializeApp(this);
		 mActivity=this;
		 checkSimOperator();
		 mInit=false;
	 }
	 /**
	  * RQF_LOGIN and RQF_PAY both report success to native code with the stored token and show a
	  * toast; any other message is ignored.
	  */
	 public static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
                case RQF_LOGIN:
                case RQF_PAY:
					ShopHandler.nativeBuySuccess( mToken);
					Toast.makeText(mActivity, "购买道具成功！", Toast.LENGTH_SHORT).show();
				    break;
			default:
				break;
			}
		}
	};


	///////
	private static void buyMobile(String payCode) {
		// Starts billing for the pay code with an empty extra string; the result arrives later in
		// onResult.
		GameInterface.doBilling(mActivity, true, true, payCode, "",
		  new GameInterface.IPayCallback() {
							
			public void onResult(int resultCode, String billingIndex, Object obj) {
				String result="";
				switch (resultCode) {

				// billing succeeded
				case 1:
					// Success is passed through mHandler rather than calling native code from
					// inside the callback.
					Message msg = new Message();
					msg.what = RQF_LOGIN;
					mHandler.sendMessage(msg);
					result="购买道具：[" + billingIndex + "] 成功！";
					break;

				// billing failed
				case 2:
					result="购买道具：[" + billingIndex + "] 失败！";
					break;

				// Any result code other than 1 or 2 is shown as a cancellation.
				default:
					result="购买道具：[" + billingIndex + "] 取消！";
					break;
				}
				Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
			}
		});
	}
	    
	    @Override
	    public Cocos2dxGLSurfaceView onCreateView() {
	    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	    	// fish should create stencil buffer
	    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	    	
	    	return glSurfaceView;
	    }
	    

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
									    Intent data) {
		}
		
		@Override
		protected void onResume() {
		    super.onResume();
		}
		public static  String getIMEI() {

			// Needs mActivity set and the phone-state permission to read the device id.
			TelephonyManager tm = (TelephonyManager)(mActivity.getSystemService(TELEPHONY_SERVICE));

			return tm.getDeviceId();
		}
		public static int turnOffMusic() {
			// Inverted flag: returns 0 when the SDK reports music enabled and 1 when it is
			// disabled.
			return (GameInterface.isMusicEnabled()?0:1);
		}
		public static void buy(int price,int quantity,String goodId,String goodName,String orderId,int token){
			
			// Only goodId selects the pay code; price, quantity, goodName and orderId are not
			// used. For example "coin10" and "fbcoin10" both bill "003", and an unknown goodId
			// stores the token but starts no billing, so native code gets no result.
			mToken=token;
			System.out.println("asong: goodId=" + goodId);
			///购买项目点
			if (goodId.equals("coin2")) {
				buyMobile("001");
				System.out.println("asong: goodId 001=" + goodId);
			} else if(goodId.equals("coin6")) {
				buyMobile("002");
				System.out.println("asong: goodId 002=" + goodId);
			} else if(goodId.equals("coin10")) {
				buyMobile("003");
				System.out.println("asong: goodId 003=" + goodId);
			} else if(goodId.equals("coin15")) {
				buyMobile("004");
				System.out.println("asong: goodId 004=" + goodId);
			}else if(goodId.equals("diamond2")) {
					buyMobile("005");
					System.out.println("asong: goodId 006=" + goodId);
			}else if(goodId.equals("pearlshell")) {
				buyMobile("006");
				System.out.println("asong: goodId006=" + goodId);
			}else if(goodId.equals("hb1000")) {
				buyMobile("007");
				System.out.println("asong: goodId008=" + goodId);
			}else if(goodId.equals("fishknife")) {
				buyMobile("008");
				System.out.println("asong: goodId008=" + goodId);
			}else if(goodId.equals("fbcoin10")) {
				buyMobile("003");
				System.out.println("asong: goodId 003=" + goodId);
			}
			
		}
		public static void exitGame(){       
		        
			// Shows the SDK's exit confirmation; on confirm, native data is saved before the
			// activity finishes, and cancel leaves the game running.
			GameInterface.exit(mActivity, new GameInterface.GameExitCallback() {
		        
		            public void onConfirmExit() {
		                // 用户选择确认退出，结束游戏
		                Utils.nativeSaveDataAndExit();
		                mActivity.finish();
		        	}
		        
		            public void onCancelExit() {
		                    // 用户取消确认退出
		                    return;
		        	}
		     });

		}
		public void checkSimOperator()
		{
			TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			// Each listed operator code maps to one channel; any other code, or null, gives NONE.
			String operator=telephonyManager.getSimOperator();

			if (operator!=null) {
				if ("46001".equals(operator)||"46006".equals(operator)) {
					//联通
					mChannel=Constants.Channel.UNICOM;

				} else if("46000".equals(operator)||"46002".equals(operator)||"46007".equals(operator)||"46020".equals(operator)) {
					//移动
					mChannel=Constants.Channel.CMCC;

				} else if("46003".equals(operator)||"46005".equals(operator)) {
					mChannel=Constants.Channel.TELECOM;
				}
				else{
					mChannel=Constants.Channel.NONE;
				}

			}  else{
				mChannel=Constants.Channel.NONE;
			}


		}
		public static String getNewOrderInfo(String price, String goodId,String goodName,String orderId) {
			// Builds key="value" pairs joined by &, quoting every value; the inputs are inserted
			// as given, only the two URLs are encoded.
			StringBuilder sb = new StringBuilder();
			sb.append("partner=");
			sb.append("\"");
			sb.append("YOUR_PARTNER_ID");
			sb.append("\"");
			sb.append("&out_trade_no=\"");
			sb.append(orderId);
			sb.append("\"");
			sb.append("&subject=\"");
			sb.append(goodName);
			sb.append("\"");
			sb.append("&body=\"");
			sb.append(goodId);
			sb.append("\"");
			sb.append("&total_fee=\"");
			sb.append(price);
			sb.append("\"");
			sb.append("&notify_url=\"");

			// 网址需要做URL编码
			sb.append(URLEncoder.encode("http://notify.shop.example/index.jsp"));
			sb.append("\"");
			sb.append("&service=\"mobile.securitypay.pay");
			sb.append("\"");
			sb.append("&_input_charset=\"UTF-8");
			sb.append("\"");
			sb.append("&return_url=\"");
			sb.append(URLEncoder.encode("http://m.alipay.com"));
			sb.append("\"");
			sb.append("&payment_type=\"1");
			sb.append("\"");
			sb.append("&seller_id=\"");
			sb.append("seller@mail.example");
			sb.append("\"");
			sb.append("&it_b_pay=\"1m");
			sb.append("\"");

			return new String(sb);
		}
		
		public static String getSignType() {
			// Sign-type parameter in the same quoted key="value" format as the order string.
			return "sign_type=\"RSA\"";
		}
	}
