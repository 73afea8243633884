// Stand-in for the ixrilix SDK's stream response (b.StreamResponse, absent): a content stream and the final URL it came from.
package com.ixrilix.android.ads.b;

import java.io.InputStream;

public class StreamResponse {
    public final InputStream stream;
    public final String url;

    public StreamResponse(InputStream stream, String url) {
        this.stream = stream;
        this.url = url;
    }
}
