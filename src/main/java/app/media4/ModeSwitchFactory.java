/*
 * Implements several extractor, bundle and callback interfaces on one class, and the mode field
 * affects only fromBundle. For HLS chunks, createExtractor picks either a bundled WebVTT extractor
 * or a platform MediaParser that sniffs the input to select a container parser. The remaining
 * members are small standalone callbacks: an Ogg-only extractor factory, a throwable-rethrowing
 * consumer, a bi-function that always returns zero, a minSdkVersion reader and an "anticipate"
 * easing curve.
 */
package app.media4;

import functions.FailableToDoubleBiFunctions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.MediaParser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.source.hls.BundledHlsMediaChunkExtractor;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor;
import com.google.android.exoplayer2.source.hls.MediaParserHlsMediaChunkExtractor;
import com.google.android.exoplayer2.source.hls.WebvttExtractor;
import com.google.android.exoplayer2.source.mediaparser.MediaParserUtil;
import com.google.android.exoplayer2.source.mediaparser.OutputConsumerAdapterV30;
import com.google.android.exoplayer2.util.FileTypes;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.common.collect.ImmutableList;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.FailableToDoubleBiFunction;

public final class ModeSwitchFactory  implements Interpolator, Bundleable.Creator, ExtractorsFactory, HlsExtractorFactory, LibraryVersionComponent.VersionExtractor, Functions.FailableConsumer, FailableToDoubleBiFunction {
    /**
     * Mode 1 makes fromBundle build ClippingProperties, and mode 0 and modes 2 through 7 all build
     * VideoSize. The other methods ignore the mode.
     */
    public static final ModeSwitchFactory VIDEO_SIZE_MODE = new ModeSwitchFactory(0);
    public static final ModeSwitchFactory CLIPPING_MODE = new ModeSwitchFactory(1);
    public static final ModeSwitchFactory MODE_2 = new ModeSwitchFactory(2);
    public static final ModeSwitchFactory MODE_3 = new ModeSwitchFactory(3);
    public static final ModeSwitchFactory MODE_4 = new ModeSwitchFactory(4);
    public static final ModeSwitchFactory MODE_5 = new ModeSwitchFactory(5);
    public static final ModeSwitchFactory MODE_6 = new ModeSwitchFactory(6);
    public static final ModeSwitchFactory MODE_7 = new ModeSwitchFactory(7);

    /**
     * The mode is set once in the constructor and read only by the switch in fromBundle.
     */
    public final int mode;

    public ModeSwitchFactory(int i){
        this.mode = i;
    }

    @Override
    public HlsMediaChunkExtractor createExtractor(Uri uri, Format format, List list, TimestampAdjuster timestampAdjuster, Map map, ExtractorInput extractorInput) throws IOException {
        HlsExtractorFactory extractorFactory = MediaParserHlsMediaChunkExtractor.FACTORY;
        HlsMediaChunkExtractor mediaParserHlsMediaChunkExtractor;
        // Only an inferred file type equal to 13 takes the WebVTT path, which needs no sniffing.
        // Every other type goes to MediaParser.
        if (FileTypes.inferFileTypeFromMimeType(format.sampleMimeType) == 13) {
            mediaParserHlsMediaChunkExtractor = new BundledHlsMediaChunkExtractor(new WebvttExtractor(format.language, timestampAdjuster), format, timestampAdjuster);
        } else {
            // Records whether the caller supplied caption formats. The flag is passed to both the
            // parser instance and the resulting extractor.
            boolean z = list != null;
            ImmutableList.Builder builder = ImmutableList.builder();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    builder.add(MediaParserUtil.toCaptionsMediaFormat((Format) list.get(i)));
                }
            } else {
                // With no list, the parser is given a single default CEA-608 caption format.
                builder.add(MediaParserUtil.toCaptionsMediaFormat(new Format.Builder().setSampleMimeType("application/cea-608").build()));
            }
            ImmutableList build = builder.build();
            OutputConsumerAdapterV30 outputConsumerAdapterV30 = new OutputConsumerAdapterV30();
            // The adapter gets the caller's list or an empty list. It does not get the CEA-608
            // default built above, so the parser and the adapter can see different caption sets.
            outputConsumerAdapterV30.setMuxedCaptionFormats(list == null ? ImmutableList.of() : list);
            outputConsumerAdapterV30.setTimestampAdjuster(timestampAdjuster);
            // Limits sniffing to six candidate container parsers: FMP4, AC3, AC4, ADTS, MP3 and
            // TS.
            MediaParser mediaParser = MediaParserHlsMediaChunkExtractor.createMediaParserInstance(outputConsumerAdapterV30, format, z, build, MediaParser.PARSER_NAME_FMP4, MediaParser.PARSER_NAME_AC3, MediaParser.PARSER_NAME_AC4, MediaParser.PARSER_NAME_ADTS, MediaParser.PARSER_NAME_MP3, MediaParser.PARSER_NAME_TS);
            MediaParserHlsMediaChunkExtractor.PeekingInputReader peekingInputReader = new MediaParserHlsMediaChunkExtractor.PeekingInputReader(extractorInput, null);
            // This first advance lets the parser choose a container. getParserName on the next
            // line is only meaningful after it.
            mediaParser.advance(peekingInputReader);
            outputConsumerAdapterV30.setSelectedParserName(mediaParser.getParserName());
            // The peeked byte count is handed to the extractor together with the chosen parser.
            mediaParserHlsMediaChunkExtractor = new MediaParserHlsMediaChunkExtractor(mediaParser, outputConsumerAdapterV30, format, z, build, peekingInputReader.totalPeekedBytes);
        }
        return mediaParserHlsMediaChunkExtractor;
    }

    @Override
    public void accept(Object throwable){
        // A non-Throwable argument fails the cast with ClassCastException. Functions.rethrow
        // always throws, so this method never returns normally.
        Functions.rethrow((Throwable) throwable);
    }

    @Override
    public double applyAsDouble(Object input0, Object input1){
        int value = FailableToDoubleBiFunctions.VALUE;
        // Returns 0.0 for any pair of inputs, including nulls.
        return 0.0;
    }

    @Override
    public String extract(Object context){
        Context context2 = (Context) context;
        ApplicationInfo applicationInfo = context2.getApplicationInfo();
        // minSdkVersion exists only from API 24. Older devices and a null ApplicationInfo both
        // yield an empty string, never null.
        return applicationInfo != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(applicationInfo.minSdkVersion) : "";
    }

    @Override
    public Extractor[] createExtractors(){
        return new Extractor[] {new OggExtractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, java.util.Map responseHeaders){
        return extractors.ExtractorsFactories.createExtractors(this, uri, responseHeaders);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle){
        switch (mode) {
            case 1:
                // Fields 0 to 4 are read in order, with defaults 0, Long.MIN_VALUE, false, false
                // and false, so an empty bundle still produces an instance.
                return new MediaItem.ClippingProperties(bundle.getLong(MediaItem.ClippingProperties.keyForField(0), 0), bundle.getLong(MediaItem.ClippingProperties.keyForField(1), Long.MIN_VALUE), bundle.getBoolean(MediaItem.ClippingProperties.keyForField(2), false), bundle.getBoolean(MediaItem.ClippingProperties.keyForField(3), false), bundle.getBoolean(MediaItem.ClippingProperties.keyForField(4), false));
            default:
                // Fields 0 to 2 default to 0 and field 3 defaults to 1.0f. For example, an empty
                // bundle gives a VideoSize of (0, 0, 0, 1.0f).
                return new VideoSize(bundle.getInt(VideoSize.keyForField(0), 0), bundle.getInt(VideoSize.keyForField(1), 0), bundle.getInt(VideoSize.keyForField(2), 0), bundle.getFloat(VideoSize.keyForField(3), 1.0f));
        }
    }

    @Override
    public float getInterpolation(float input){
        // Narrows the double from the named "anticipate" curve to float.
        return (float) Easing.getInterpolator("anticipate").get(input);
    }


}
