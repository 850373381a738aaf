/*
 * Returns an empty, unmodifiable header map for any data source, without reading the source.
 */
package app.media;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

public final class DataSourceUtil {
    public static Map emptyHeaders(DataSource dataSource) {
        return Collections.emptyMap();
    }
}
