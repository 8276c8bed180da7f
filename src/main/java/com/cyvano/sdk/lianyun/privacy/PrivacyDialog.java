/*
 * Shows a non-cancelable consent dialog with agree and disagree buttons under a tips text in which
 * four agreement phrases become tappable, colored links. Agreeing dismisses the dialog and calls
 * SdkProxyUtils.initAgreePrivacy; disagreeing dismisses it and exits the game process. Tapping a
 * link stores a title and a formatted URL in static SdkProxyUtils fields, then opens a
 * PrivacyDetailDialog, which reads those fields while it builds its view.
 */
package com.cyvano.sdk.lianyun.privacy;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.AppUtil;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvPpTips;
    private Button btPpAgree;
    private Button btPpDisagree;

    public PrivacyDialog(Context context) {
        super(context);
    }

    @Override
    public void initChildView() {
        setCancelable(false);
        tvPpTips = getPaletteView("tv_pp_tips");
        btPpAgree = getPaletteView("bt_pp_agree");
        btPpDisagree = getPaletteView("bt_pp_disagree");
        btPpAgree.setOnClickListener(this);
        btPpDisagree.setOnClickListener(this);
        setClickableText(tvPpTips);
    }

    @Override
    public void onClick(View v) {
        if (v == btPpAgree) {
            dismiss();
            SdkProxyUtils.initAgreePrivacy(activity);
        } else if (v == btPpDisagree) {
            dismiss();
            AppUtil.exitGameProcess(activity);
        }
    }

    @Override
    public String getLayoutName() {
        return "dialog_privacy";
    }

    @Override
    protected <T extends View> T getPaletteView(String viewName) {
        return rootView.findViewById(SdkResourceUtils.getId(getContext(), viewName));
    }

    /**
     * Maps values 1 to 4 to link resources in the same order as the phrases in setClickableText;
     * any other value leaves privacy_url as it was.
     */
    private void showPrivacyDetails(int value, String title) {
        SdkProxyUtils.privacy_title = title;
        switch (value) {
            case 1:
                SdkProxyUtils.privacy_url = SdkResourceUtils.getString(activity,"user_agreement_link");
                break;
            case 2:
                SdkProxyUtils.privacy_url = SdkResourceUtils.getString(activity,"user_privacy_link");
                break;
            case 3:
                SdkProxyUtils.privacy_url = SdkResourceUtils.getString(activity,"third_sdk_info");
                break;
            case 4:
                SdkProxyUtils.privacy_url = SdkResourceUtils.getString(activity,"child_protect_protocol");
                break;
        }
        // The link resource is a format template filled with three arguments. For the
        // private_sphere channel they are CDN host, platform channel and channel name; otherwise
        // the second is platform channel plus "/" plus channel and the third is the game code up
        // to its first "-". For example, platform channel p, channel c and game code g-01 give p/c
        // and g.
        if ("private_sphere".equals(SdkProxyUtils.channel)) {
            SdkProxyUtils.privacy_url = String.format(SdkProxyUtils.privacy_url,
                    SdkConf.getInstance().getCdnHost(),
                    SdkConf.getInstance().getPfChannel(),
                    SdkProxyUtils.channel);
        } else {
            SdkProxyUtils.privacy_url = String.format(SdkProxyUtils.privacy_url,
                    SdkConf.getInstance().getCdnHost(),
                    SdkConf.getInstance().getPfChannel() + "/" + SdkProxyUtils.channel,
                    SdkConf.getInstance().getGameCode().split("-")[0]);
        }

        // Opened only after both static fields are set, since the detail dialog reads them during
        // its own setup.
        new PrivacyDetailDialog(activity).show();
    }

    private void setClickableText(TextView textView) {
        String text = SdkResourceUtils.getString(activity, "reading_tips");
        final String[] agreementStrings = {"用户协议", "隐私协议", "第三方信息共享清单", "儿童个人信息保护规则及监护人须知"};
        int sdk_color = activity.getResources().getColor(SdkResourceUtils.getColorId(activity, "sdk_color"));
        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan;
        // For each phrase, its first occurrence in reading_tips gets a click span and a color span
        // over the same range. Index j is passed on as value j + 1, so 隐私协议 at index 1 opens
        // user_privacy_link.
        for (int j = 0; j < agreementStrings.length; j++) {
            final int item = j;
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showPrivacyDetails(item + 1, agreementStrings[item]);
                }
            };
            int startIndex = text.indexOf(agreementStrings[j]);
            int endIndex = startIndex + agreementStrings[j].length();
            ss.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(sdk_color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
        // LinkMovementMethod is what delivers taps inside the text view to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
