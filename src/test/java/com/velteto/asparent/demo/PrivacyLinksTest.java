/*
 * Checks the first-start privacy dialog's agreement links. It takes the ClickableSpans in the tips
 * text and expects exactly four. For each link it clicks it, and the PrivacyDetailDialog that
 * opens must have a title equal to the span's own text. It then closes the detail with its back
 * button.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cyvano.sdk.lianyun.privacy.PrivacyDetailDialog;
import com.cyvano.sdk.lianyun.privacy.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyLinksTest extends GameTestSupport {

    @Test
    public void eachAgreementLinkOpensItsDetailDialog() {
        TextView tips = view(awaitDialog(PrivacyDialog.class), "tv_pp_tips");
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(4, links.length);
        for (ClickableSpan link : links) {
            link.onClick(tips);
            PrivacyDetailDialog detail = awaitDialog(PrivacyDetailDialog.class);
            // The expected title is the text the span covers, so each link is checked against its
            // own words.
            String title = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            assertEquals(title, ((TextView) view(detail, "tv_pd_title")).getText().toString());
            // Goes back before the next link, so each awaitDialog meets a detail dialog opened by
            // the current link.
            click(detail, "iv_pd_back");
        }
    }
}
