/*
 * Exercises the SMS phone-verification screen both ways: in the down mode the server sends a code
 * the user types, in the up mode (IsUploadType) the screen shows a code the user texts out.
 * Requests answer on other threads, so each test clicks, awaits the activity's stored result, then
 * checks toasts and dialogs; a confirmed verification stores the phone and finishes the screen.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.TestSupport;
import com.galrero.uimanager.data.PbJYDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static com.galrero.pbmobile.TestSupport.clickDialogButton;
import static com.galrero.pbmobile.TestSupport.dialogText;
import static com.galrero.pbmobile.TestSupport.server;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsVerificationTest {
    private static final String PHONE = "13900000000";

    /**
     * Also resets the platform controller that serves the trade module, so codes sent in one test
     * are not seen in another.
     */
    @Before public void setUp() throws Exception { TestSupport.resetSingletons(); }

    private static PbTradeSmsVerificationActivity open(Intent intent) {
        return Robolectric.buildActivity(PbTradeSmsVerificationActivity.class, intent).setup().get();
    }

    private static void type(PbTradeSmsVerificationActivity a, String phone, String code) {
        ((TextView) a.findViewById(R.id.edit_register_phonenum)).setText(phone);
        ((TextView) a.findViewById(R.id.edit_register_yzm)).setText(code);
    }

    private static String text(PbTradeSmsVerificationActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // the request threads answer before they store the request number: wait for that, then deliver
    private static void await(Callable<Boolean> done) throws Exception {
        // 1200 tries of 10 ms allow up to 12 s, past the 10-second timeout; the looper is idled
        // once at the end whether or not done came true.
        for (int i = 0; i < 1200 && !done.call(); i++) {
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Read by reflection from the private field smsRequestResult; the tests treat 0 or more as a
     * stored request number.
     */
    private static int requestResult(PbTradeSmsVerificationActivity a) throws Exception {
        Field field = PbTradeSmsVerificationActivity.class.getDeclaredField("smsRequestResult");
        field.setAccessible(true);
        return field.getInt(a);
    }

    private static void click(PbTradeSmsVerificationActivity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test public void downSendsCodeToPhoneAndVerifiesIt() throws Exception {
        PbTradeSmsVerificationActivity a = open(new Intent());
        type(a, PHONE, "");
        click(a, R.id.btn_register_hqyzm);
        Button codeButton = a.findViewById(R.id.btn_register_hqyzm);
        assertFalse(codeButton.isEnabled());
        // The countdown starts at once on the click, before the server answers.
        assertEquals("59秒后重新获取", codeButton.getText().toString());
        await(() -> requestResult(a) >= 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("验证码已发出"));
        type(a, PHONE, server().getSentCode(PHONE));
        click(a, R.id.btn_sms_verify_down);
        await(() -> a.mRequestCode[0] != 0);
        assertTrue(dialogText().contains("手机号验证完成"));
        clickDialogButton("确认");
        assertEquals(PHONE, PbPreferenceEngine.getInstance().getString("tradeLoginConfig", "SmsVerifyPhoneNum", ""));
        assertTrue(a.isFinishing());
        // Sixty simulated seconds end the countdown, which re-enables the button even after the
        // screen has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(codeButton.isEnabled());
        assertEquals("点击获取验证码", codeButton.getText().toString());
    }

    @Test public void downRulesEmptyNoCodeTestAccountWrongCodeAndOtherRequestNumbers() throws Exception {
        // disabletestverify false lets 19912345678 pass with 123456 without requesting a code;
        // screen b, opened without that extra, refuses the same pair.
        PbTradeSmsVerificationActivity a = open(new Intent().putExtra("disabletestverify", false));
        type(a, "", "123456");
        click(a, R.id.btn_sms_verify_down);
        assertTrue(dialogText().contains("手机号码或验证码不能为空"));
        type(a, PHONE, "123456");
        click(a, R.id.btn_sms_verify_down);
        // A well-formed phone and code still fail until a code was requested on this screen.
        assertTrue(dialogText().contains("未获取验证码"));
        type(a, "19912345678", "123456");
        click(a, R.id.btn_sms_verify_down);
        assertTrue(dialogText().contains("手机号验证完成"));
        PbTradeSmsVerificationActivity b = open(new Intent());
        type(b, "19912345678", "123456");
        click(b, R.id.btn_sms_verify_down);
        assertTrue(dialogText().contains("未获取验证码"));
        click(b, R.id.btn_register_hqyzm);
        await(() -> requestResult(b) >= 0);
        // A check sent directly under another request number; its answer must not complete screen
        // b.
        PbJYDataManager.getInstance().Request_CheckSMSVerifyCode(1, 0, 0, "19912345678",
                server().getSentCode("19912345678"), 0);
        ShadowLooper.idleMainLooper();
        assertFalse(dialogText().contains("手机号验证完成"));
        // b's code field still holds 123456 from before, and the server answers with a failure.
        click(b, R.id.btn_sms_verify_down);
        await(() -> b.mRequestCode[0] != 0);
        assertTrue(dialogText().contains("验证失败,请重新获取验证码"));
    }

    @Test public void downWithoutAnswerTimesOutAfterTenSeconds() throws Exception {
        PbTradeSmsVerificationActivity a = open(new Intent());
        // With no handler the answers are never delivered, leaving only the timeout to end the
        // request.
        PbJYDataManager.getInstance().setHandler(null);
        type(a, PHONE, "");
        click(a, R.id.btn_register_hqyzm);
        await(() -> requestResult(a) >= 0);
        assertEquals("", dialogText());
        // Idles on every poll so the timeout dialog shows as soon as it is posted; no toast means
        // no success path ran.
        await(() -> { ShadowLooper.idleMainLooper(); return dialogText().contains("请求超时"); });
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test public void upSendsShownCodeBySmsAndChecksWhatServerReceived() throws Exception {
        PbTradeSmsVerificationActivity a = open(new Intent().putExtra("IsUploadType", true));
        assertEquals("10690000000", text(a, R.id.yhphone));
        // The screen makes up an eight-digit code for the user to send.
        String code = text(a, R.id.yhmsg);
        assertTrue(code.matches("\\d{8}"));
        click(a, R.id.btn_sms_register_up);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10690000000", sms.getDataString());
        assertEquals(code, sms.getStringExtra("sms_body"));
        // The server receives the code with a digit appended, which must fail the check.
        server().receiveSms(PHONE, code + "1");
        click(a, R.id.btn_sms_verify_up);
        await(() -> requestResult(a) >= 0);
        assertTrue(dialogText().contains("验证请求失败,请重新验证"));
        PbTradeSmsVerificationActivity b = open(new Intent().putExtra("IsUploadType", true).putExtra("smsnumber", "10690001234"));
        assertEquals("10690001234", text(b, R.id.yhphone));
        server().receiveSms(PHONE, text(b, R.id.yhmsg));
        click(b, R.id.btn_sms_verify_up);
        await(() -> requestResult(b) >= 0);
        assertTrue(dialogText().contains("手机号验证完成"));
        clickDialogButton("确认");
        // Nothing was typed on this screen: the stored phone is the sender of the SMS the server
        // received.
        assertEquals(PHONE, PbPreferenceEngine.getInstance().getString("tradeLoginConfig", "SmsVerifyPhoneNum", ""));
    }
}
