/*
 * Returns whatever data source the given HTTP data source factory creates; a null factory throws
 * NullPointerException.
 */
package app.media;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class DataSourceFactoryUtil {
    public static DataSource createDataSource(HttpDataSource.Factory factory) {
        return factory.createDataSource();
    }
}
