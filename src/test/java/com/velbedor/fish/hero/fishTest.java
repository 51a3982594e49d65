package com.velbedor.fish.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import com.velbedor.fish.util.Constants.Channel;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class fishTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Its shadow sets the SIM operator and device ID that fish reads.
	 */
	private final TelephonyManager tm = app.getSystemService(TelephonyManager.class);

	private fish launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(fish.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the content view and fish's static fields are
		// set before any assertion.
		return Robolectric.buildActivity(fish.class, intent).setup().get();
	}

	@After
	public void resetBilling() {
		// The fields are package-private in another package, hence reflection.
		ReflectionHelpers.setStaticField(GameInterface.class, "paid", false);
		ReflectionHelpers.setStaticField(GameInterface.class, "musicEnabled", true);
	}

	@Test
	public void start() {
		fish activity = launch();
		assertTrue(app instanceof MyApplication);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(activity, fish.mActivity);
	}

	@Test
	public void carrierChannelFollowsSimOperator() {
		Object[][] cases = { { "46020", Channel.CMCC }, { "46006", Channel.UNICOM }, { "46005", Channel.TELECOM },
				{ "31026", Channel.NONE }, { null, Channel.NONE } };
		for (Object[] c : cases) {
			// Seeds a value other than the expected one, so a pass proves launch wrote mChannel;
			// for "46020" it starts as NONE.
			fish.mChannel = Channel.CMCC.equals(c[1]) ? Channel.NONE : Channel.CMCC;
			shadowOf(tm).setSimOperator((String) c[0]);
			launch();
			// String.valueOf makes the null case print as "null" on failure.
			assertEquals(String.valueOf(c[0]), c[1], fish.mChannel);
		}
	}

	@Test
	public void buyBillsThePayCodeOfTheGood() {
		launch();
		String[][] goods = { { "coin2", "001" }, { "coin6", "002" }, { "coin10", "003" }, { "coin15", "004" },
				{ "diamond2", "005" }, { "pearlshell", "006" }, { "hb1000", "007" }, { "fishknife", "008" },
				{ "fbcoin10", "003" } };
		for (String[] good : goods) {
			// The stub bills unpaid, so each good gives a failure toast with its pay code;
			// fbcoin10 reuses 003.
			fish.buy(6, 1, good[0], "goods", "order1", 42);
			assertEquals("购买道具：[" + good[1] + "] 失败！", ShadowToast.getTextOfLatestToast());
		}
		// mToken holds the token from the last buy call.
		assertEquals(42, fish.mToken);

		int shown = ShadowToast.shownToastCount();
		fish.buy(6, 1, "unknown", "goods", "order1", 43);
		// An unknown good shows no toast, so the count is unchanged.
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void paidBuyReachesTheHandler() {
		launch();
		ReflectionHelpers.setStaticField(GameInterface.class, "paid", true);
		fish.buy(2, 1, "coin2", "goods", "order1", 7);
		assertEquals("购买道具：[001] 成功！", ShadowToast.getTextOfLatestToast());
		// The success toast appears only after posted work runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购买道具成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitAsksTheUserFirst() {
		fish activity = launch();
		fish.exitGame();
		// Cancel leaves the activity running; only the positive button finishes it.
		clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		fish.exitGame();
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	private void clickLatestDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deviceIdAndSound() {
		launch();
		// Granted before getIMEI reads the device ID.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(tm).setDeviceId("356938035643809");
		assertEquals("356938035643809", fish.getIMEI());

		// 0 while music is enabled, 1 once the SDK reports it off.
		assertEquals(0, fish.turnOffMusic());
		ReflectionHelpers.setStaticField(GameInterface.class, "musicEnabled", false);
		assertEquals(1, fish.turnOffMusic());
	}

	@Test
	public void orderInfoCarriesTheOrder() {
		// Static, so no launch is needed; "12" becomes total_fee and "A1" out_trade_no.
		String info = fish.getNewOrderInfo("12", "coin2", "Coins", "A1");
		assertTrue(info, info.contains("&out_trade_no=\"A1\"&subject=\"Coins\"&body=\"coin2\"&total_fee=\"12\""));
		assertTrue(info, info.contains("&notify_url=\"http%3A%2F%2Fnotify.shop.example%2Findex.jsp\""));
		assertTrue(info, info.contains("&return_url=\"http%3A%2F%2Fm.alipay.com\""));
		assertEquals("sign_type=\"RSA\"", fish.getSignType());
	}
}
