// Stand-in for the ixrilix SDK's ad content (b.AdContent, absent): an ad's HTML, its address and width, and whether it uses MRAID.
package com.ixrilix.android.ads.b;

public class AdContent {
    public String html;
    public String url;
    public String width;
    public boolean mraidEnabled;

    public String getHtml() {
        return html;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public void setMraidEnabled(boolean mraidEnabled) {
        this.mraidEnabled = mraidEnabled;
    }
}
