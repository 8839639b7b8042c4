// Stand-in for ExoPlayer 2, not the library: only what the app calls (2.8-era shape).
package com.google.android.exoplayer2.upstream;

import java.util.List;
import java.util.Map;

/** A data source over HTTP, which also knows the response headers once open. */
public interface HttpDataSource extends DataSource {
    Map<String, List<String>> getResponseHeaders();
}
