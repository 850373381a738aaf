/*
 * Combines four unrelated callbacks on one stateless class, and a caller picks a role through the
 * interface it uses. As a SQLiteEventStore.Function it turns query rows into a list of
 * TransportContext objects. As an extractor factory it offers only an Mp4Extractor, and as a
 * Bundleable.Creator it rebuilds a HeartRating. It also supplies a "decelerate" easing curve. The
 * four static instances are interchangeable because the class holds no state.
 */
package app.media4;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;
import java.util.Map;

public final class EventRowReader implements Interpolator, SQLiteEventStore.Function, Bundleable.Creator, ExtractorsFactory {
    public static final EventRowReader ACCELERATE_EASING = new EventRowReader();
    public static final EventRowReader DECELERATE_EASING = new EventRowReader();
    public static final EventRowReader MP4_EXTRACTOR = new EventRowReader();
    public static final EventRowReader BUNDLE_CREATOR = new EventRowReader();

    @Override
    public Object apply(Object input){
        Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
        Cursor cursor = (Cursor) input;
        ArrayList arrayList = new ArrayList();
        // Reads from the cursor's current position to the end. The cursor is left exhausted, is
        // not closed here and stays owned by the caller.
        while (cursor.moveToNext()) {
            // Column 1 holds the backend name and column 2 an integer priority converted by
            // PriorityMapping.valueOf. Column 0 is not read.
            TransportContext.Builder extras = TransportContext.builder().setBackendName(cursor.getString(1)).setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
            String string = cursor.getString(3);
            // Column 3 is optional Base64 text decoded with flag 0 (Base64.DEFAULT). A null column
            // gives null extras instead of an empty array.
            arrayList.add(extras.setExtras(string == null ? null : Base64.decode(string, 0)).build());
        }
        return arrayList;
    }
    
    @Override
    public Extractor[] createExtractors(Uri uri, java.util.Map responseHeaders){
        return extractors.ExtractorsFactories.createExtractors(this, uri, responseHeaders);
    }

    @Override
    public Extractor[] createExtractors(){
        return new Extractor[] {new Mp4Extractor()};
    }

    @Override
    public Bundleable fromBundle(Bundle bundle){
        // A missing field-0 key defaults to -1, so a bundle without it fails the check below with
        // IllegalArgumentException.
        boolean z = bundle.getInt(HeartRating.keyForField(0), -1) == 0;
        Assertions.checkArgument(z);
        // Field 1 decides whether a rating was given. If it was, field 2 supplies the heart flag;
        // otherwise an unrated HeartRating is returned. Each missing boolean reads as false.
        return bundle.getBoolean(HeartRating.keyForField(1), false) ? new HeartRating(bundle.getBoolean(HeartRating.keyForField(2), false)) : new HeartRating();
    }

    @Override
    public float getInterpolation(float input){
        return (float) Easing.getInterpolator("decelerate").get(input);
    }

}
