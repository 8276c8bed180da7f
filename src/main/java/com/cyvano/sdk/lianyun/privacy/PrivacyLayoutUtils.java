/*
 * Static helper that turns the 用户协议 and 隐私协议 phrases of the text_privacy_cb string into colored
 * links on a given TextView. A tap on either link stores its title and a formatted URL in static
 * SdkProxyUtils fields, then opens a PrivacyDetailDialog, which reads those fields when it sets
 * itself up.
 */
package com.cyvano.sdk.lianyun.privacy;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.SdkResourceUtils;

public class PrivacyLayoutUtils {

    public static void setClickableText(final Activity activity, TextView textView) {
        String text = SdkResourceUtils.getString(activity, "text_privacy_cb");
        final String[] agreementStrings = {"用户协议", "隐私协议"};
        int sdk_color = activity.getResources().getColor(SdkResourceUtils.getColorId(activity, "sdk_color"));
        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan;
        // Only the first occurrence of each phrase is linked; index 0 maps to value 1, the user
        // agreement link, and index 1 to value 2, the privacy link.
        for (int j = 0; j < agreementStrings.length; j++) {
            final int item = j;
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showPrivacyDetails(activity, item + 1, agreementStrings[item]);
                }
            };
            int startIndex = text.indexOf(agreementStrings[j]);
            int endIndex = startIndex + agreementStrings[j].length();
            ss.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(sdk_color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(ss);
        // Without LinkMovementMethod the text view would not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void showPrivacyDetails(Activity activity, int value, String title) {
        SdkProxyUtils.privacy_title = title;
        switch (value) {
            case 1:
                SdkProxyUtils.privacy_url = SdkResourceUtils.getString(activity,"user_agreement_link");
                break;
            case 2:
                SdkProxyUtils.privacy_url = SdkResourceUtils.getString(activity,"user_privacy_link");
                break;
        }
        // The resource URL is a format template. private_sphere fills it with CDN host, platform
        // channel and channel; other channels get CDN host, platform channel plus "/" plus
        // channel, and the game code before its first "-".
        if ("private_sphere".equals(SdkProxyUtils.channel)) {
            SdkProxyUtils.privacy_url = String.format(SdkProxyUtils.privacy_url, SdkConf.getInstance().getCdnHost(), SdkConf.getInstance().getPfChannel(), SdkProxyUtils.channel);
        } else {
            SdkProxyUtils.privacy_url = String.format(SdkProxyUtils.privacy_url, SdkConf.getInstance().getCdnHost(), SdkConf.getInstance().getPfChannel() + "/" + SdkProxyUtils.channel, SdkConf.getInstance().getGameCode().split("-")[0]);
        }
        new PrivacyDetailDialog(activity).show();
    }
}
