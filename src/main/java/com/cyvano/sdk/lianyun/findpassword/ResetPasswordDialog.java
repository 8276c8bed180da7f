/*
 * Second step of password recovery: the user requests an SMS code for the bound phone, enters it
 * with a new password twice, and submits through SdkLoginUtils.resetPasswordByPhone. The account,
 * phone and token come from static SdkProxyUtils fields. After a code is sent, a Handler runnable
 * counts down 60 seconds, and isSendCode blocks new requests until the countdown ends. A
 * successful reset opens the password login dialog; back returns to the forgot-password dialog.
 */
package com.cyvano.sdk.lianyun.findpassword;

import android.content.Context;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.lianyun.login.SdkLoginInfo;
import com.cyvano.sdk.lianyun.login.SdkLoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordDialog extends BaseDialog implements View.OnClickListener{

    private ImageView btRpBack,btRpVisibility1,btRpVisibility2;
    private TextView tvRpTitle;
    private EditText edRpPassword,edRpPasswordConfirm,edRpSmsCode;
    private TextView btRpGetSmsCode;
    private Button btRpConfirm;

    /**
     * True means the matching field shows plain text; both start false.
     */
    private boolean isPasswordView1,isPasswordView2;
    /**
     * Seconds left in the resend countdown, set back to 60 when it finishes.
     */
    private int sendCodeTime = 60;
    /**
     * Set while the countdown runs so getSmsCode ignores further taps.
     */
    private boolean isSendCode = false;
    public ResetPasswordDialog(Context context) {
        super(context);
    }

    @Override
    public void initChildView() {
        this.setCancelable(false);
        btRpBack = getPaletteView("iv_rp_back");
        tvRpTitle = getPaletteView("tv_rp_tips");
        edRpSmsCode = getPaletteView("et_rp_smscode");
        btRpGetSmsCode = getPaletteView("tv_rp_getsmscode");
        edRpPassword = getPaletteView("et_rp_password");
        edRpPasswordConfirm = getPaletteView("et_rp_password_confirm");
        btRpVisibility1 = getPaletteView("iv_rp_vb1");
        btRpVisibility2 = getPaletteView("iv_rp_vb2");
        btRpConfirm = getPaletteView("bt_rp_confirm");

        setPasswordEditTextType(edRpPassword);
        setPasswordEditTextType(edRpPasswordConfirm);

        btRpBack.setOnClickListener(this);
        btRpGetSmsCode.setOnClickListener(this);
        btRpVisibility1.setOnClickListener(this);
        btRpVisibility2.setOnClickListener(this);
        btRpConfirm.setOnClickListener(this);
        // Keeps the first three characters and everything from index 7, so 12345678901 becomes
        // 123****8901; bind_phone must have at least seven characters or substring throws.
        String phone = SdkProxyUtils.bind_phone.substring(0,3)+"****"+SdkProxyUtils.bind_phone.substring(7);
        // The reset_code_tips format string gets the account first and the masked phone second.
        String tips = String.format(SdkResourceUtils.getString(activity,"reset_code_tips"),SdkProxyUtils.resetAccount,phone);
        tvRpTitle.setText(tips);
    }

    @Override
    public String getLayoutName() {
        return "dialog_reset_password";
    }

    @Override
    protected <T extends View> T getPaletteView(String viewName) {
        return rootView.findViewById(SdkResourceUtils.getId(getContext(),viewName));
    }

    //计时
    private Handler handler = new Handler();
    /**
     * Each run subtracts one and shows the result, then reposts itself after one second while time
     * remains. Starting at 60 the label goes from 59s down to 1s. At 0 the flag and counter reset
     * and the original label replaces the 0s text at once.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendCodeTime --;
            btRpGetSmsCode.setText(" "+sendCodeTime +"s ");
            if (sendCodeTime > 0) {
                handler.postDelayed(this, 1000);
            }else {
                isSendCode = false;
                sendCodeTime = 60;
                btRpGetSmsCode.setText(SdkResourceUtils.getString(activity,"login_get_sms_code"));
            }
        }
    };
    private void startCountdownTimer(){
        isSendCode = true;
        // The first tick fires one second after the send, so the label keeps its text until then.
        handler.postDelayed(runnable, 1000);
    }
    private void getSmsCode(){
        if (isSendCode) return;
        // No request is made unless bind_phone passes SdkProxyUtils.isPhone; otherwise the
        // no-phone tip is shown.
        if (SdkProxyUtils.isPhone(SdkProxyUtils.bind_phone)){
            SdkLoginUtils.getInstance().getSmsCode(getLoginInfo(), new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    LogUtil.i("发送验证码回调："+resultMsg);
                    try {
                        JSONObject resultObj = new JSONObject(resultMsg);
                        int code = resultObj.getInt("code");
                        // A delivered reply can still be a refusal: only code 1 in the JSON body
                        // starts the countdown, while other codes show the body's msg and allow an
                        // immediate retry.
                        if (code == 1){
                            startCountdownTimer();
                            SdkProxyUtils.showTips(activity,SdkResourceUtils.getString(activity,"tips_sms_code_already"));
                        }else {
                            SdkProxyUtils.showTips(activity,resultObj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    LogUtil.i("发送验证码回调："+resultMsg+"\n"+resultCode);
                    SdkProxyUtils.showTips(activity,resultMsg);
                }
            });
        }else {
            SdkProxyUtils.showTips(activity,SdkResourceUtils.getString(activity,"tips_no_phone"));
        }
    }
    /**
     * Builds the SMS request from the configured game code, the shared request token, the bound
     * phone and the OAID as the temporary user id.
     */
    private SdkLoginInfo getLoginInfo(){
        SdkLoginInfo info = new SdkLoginInfo();
        info.setGame(SdkConf.getInstance().getGameCode());
        info.setToken(SdkProxyUtils.request_token);
        info.setPhone(SdkProxyUtils.bind_phone);
        info.setTmp_uid(SdkProxyUtils.getOaId());
        return info;
    }
    private void resetConfirm(){
        // Only the first password field and the SMS code are sent; the confirmation field is
        // checked in onClick and never passed on.
        SdkLoginUtils.getInstance().resetPasswordByPhone(activity, edRpPassword.getText().toString(),edRpSmsCode.getText().toString(), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                SdkProxyUtils.showTips(activity,SdkResourceUtils.getString(activity,"tips_reset_suc"));
                // After a successful reset the user goes back to password login; on failure the
                // server message is shown and the typed values remain.
                dismiss();
                DialogFactory.getDialogByType(activity,DialogFactory.TYPE_LOGIN_PASSWORD).show();
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                SdkProxyUtils.showTips(activity,resultMsg);
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v == btRpBack){
            DialogFactory.getDialogByType(activity,DialogFactory.TYPE_FORGET_PASSWORD).show();
            dismiss();
        }else if (v == btRpGetSmsCode){
            getSmsCode();
        }else if (v == btRpVisibility1){
            isPasswordView1 = !isPasswordView1;
            // The visible state shows the ic_dismiss_pwd icon with plain text, and the hidden
            // state shows ic_view_pwd with masked input.
            btRpVisibility1.setImageResource(isPasswordView1?SdkResourceUtils.getDrawableId(activity,"ic_dismiss_pwd"):SdkResourceUtils.getDrawableId(activity,"ic_view_pwd"));
            edRpPassword.setTransformationMethod(isPasswordView1?HideReturnsTransformationMethod.getInstance(): PasswordTransformationMethod.getInstance());
        }else if (v == btRpVisibility2){
            isPasswordView2 = !isPasswordView2;
            btRpVisibility2.setImageResource(isPasswordView2?SdkResourceUtils.getDrawableId(activity,"ic_dismiss_pwd"):SdkResourceUtils.getDrawableId(activity,"ic_view_pwd"));
            edRpPasswordConfirm.setTransformationMethod(isPasswordView2?HideReturnsTransformationMethod.getInstance(): PasswordTransformationMethod.getInstance());
        }else if(v == btRpConfirm){
            // Checks run in order and stop at the first failure: empty SMS code, then either
            // password shorter than six characters, then a mismatch. For example, abc123 and
            // abc124 pass the length check but fail the equality check.
            if (edRpSmsCode.getText().toString().isEmpty()){
                SdkProxyUtils.showTips(activity,SdkResourceUtils.getString(activity,"login_sms_code"));
                return;
            }
            if (edRpPassword.getText().toString().length()<6|| edRpPasswordConfirm.getText().toString().length()<6){
                SdkProxyUtils.showTips(activity,SdkResourceUtils.getString(activity,"tips_password_error"));
                return;
            }
            if (!edRpPassword.getText().toString().equals(edRpPasswordConfirm.getText().toString())){
                SdkProxyUtils.showTips(activity,SdkResourceUtils.getString(activity,"tips_password_different"));
                return;
            }
            resetConfirm();
        }
    }
}
