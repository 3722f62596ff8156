// Stand-in for the RichText library's com.zzhoujay.richtext.RichText (not served by the registry): renders HTML into
// a TextView, with the members the app calls: fromHtml(html) starts it, into(textView) shows it.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichText {

    private final String html;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    /**
     * Only what Html.fromHtml renders appears; images in the HTML are not loaded, unlike RichText.
     */
    public void into(TextView textView) {
        textView.setText(Html.fromHtml(html));
    }
}
