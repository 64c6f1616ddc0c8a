/*
 * Builds the ordered array of extractor instances to try on a media URI. The Content-Type header
 * picks the first format, the extension of the last path segment picks the second, and
 * defaultOrder supplies the rest, skipping the two picked codes so no format is added twice. The
 * header switch, the extension chain, defaultOrder and addExtractor share one integer code per
 * format, from 0 to 20. Each call creates new extractor objects, and createExtractors is
 * synchronized because addExtractor lazily fills tsSubtitleFormats.
 */
package app.ads4;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorFactory3 {
    /**
     * Fallback order of format codes. It has 20 entries and omits 13, for which addExtractor has
     * no case.
     */
    public static final int[] defaultOrder = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20};
    /**
     * Loader-backed FLAC and MIDI sources whose create may return null; addExtractor handles that
     * case by case.
     */
    public static final ExtensionLoader flacFactory = new ExtensionLoader(FlacExtractorLoader.instance);
    public static final ExtensionLoader midiFactory = new ExtensionLoader(MidiExtractorLoader.instance);
    /**
     * Stays null until the first TS extractor is built, then is set to an empty list and reused.
     */
    public ImmutableList tsSubtitleFormats;
    public final SubtitleParserProvider subtitleParserProvider = new SubtitleParserProvider();

    @Override // app.ads4.ExtractorFactory3
    public final synchronized Extractor[] createExtractors(Uri uri, Map map) {
        ArrayList arrayList = new ArrayList(20);
        String str = null;
        // Only the exact key "Content-Type" and its first value are read. A missing or empty list
        // leaves str null, so the header adds nothing.
        List list2 = (List) map.get("Content-Type");
        if (list2 != null && !list2.isEmpty()) {
            str = (String) list2.get(0);
        }
        int mimeType;
        if (str != null) {
            ArrayList customMimeTypes = MimeTypeRegistry.customMimeTypes;
            // Map legacy MIME type aliases to their standard form
            switch (str) {
                case "audio/x-flac":
                    str = "audio/flac";
                    break;
                case "audio/mp3":
                    str = "audio/mpeg";
                    break;
                case "audio/x-wav":
                    str = "audio/wav";
                    break;
                default:
                    break;
            }
            // String switch matching is exact and case-sensitive, so a value with parameters such
            // as a charset suffix, or with upper-case letters, falls to -1.
            switch (str) {
                case "audio/ac3":
                case "audio/eac3":
                case "audio/eac3-joc":
                    mimeType = 0;
                    break;
                case "audio/ac4":
                    mimeType = 1;
                    break;
                case "audio/amr":
                case "audio/3gpp":
                case "audio/amr-wb":
                    mimeType = 3;
                    break;
                case "audio/flac":
                    mimeType = 4;
                    break;
                case "video/x-flv":
                    mimeType = 5;
                    break;
                case "audio/midi":
                    mimeType = 15;
                    break;
                case "video/x-matroska":
                case "audio/x-matroska":
                case "video/webm":
                case "audio/webm":
                case "application/webm":
                    mimeType = 6;
                    break;
                case "audio/mpeg":
                    mimeType = 7;
                    break;
                case "video/mp4":
                case "audio/mp4":
                case "application/mp4":
                    mimeType = 8;
                    break;
                case "audio/ogg":
                    mimeType = 9;
                    break;
                case "video/mp2p":
                    mimeType = 10;
                    break;
                case "video/mp2t":
                    mimeType = 11;
                    break;
                case "audio/wav":
                    mimeType = 12;
                    break;
                case "text/vtt":
                    mimeType = 13;
                    break;
                case "image/jpeg":
                    mimeType = 14;
                    break;
                case "video/x-msvideo":
                    mimeType = 16;
                    break;
                case "image/png":
                    mimeType = 17;
                    break;
                case "image/webp":
                    mimeType = 18;
                    break;
                case "image/bmp":
                    mimeType = 19;
                    break;
                case "image/heif":
                    mimeType = 20;
                    break;
                default:
                    mimeType = -1;
                    break;
            }
        } else {
            mimeType = -1;
        }
        // Example: Content-Type audio/mp3 becomes audio/mpeg, which is code 7, so Mp3Extractor
        // goes first in the list.
        if (mimeType != -1) {
            addExtractor(mimeType, arrayList);
        }
        // A null last segment gives -1, so only the header and the default order count. Suffix
        // tests are case-sensitive.
        String lastPathSegment = uri.getLastPathSegment();
        // Starts as the AC-4 type, which is kept for ".ac4" names
        int extensionMimeType = 1;
        if (lastPathSegment != null) {
            if (lastPathSegment.endsWith(".ac3") || lastPathSegment.endsWith(".ec3")) {
                extensionMimeType = 0;
            } else if (!lastPathSegment.endsWith(".ac4")) {
                // Branches are tried in order and the first match wins. A test of the form
                // startsWith(prefix, length - n) matches an n-character extension that begins with
                // the prefix, such as .mkv or .mka for .mk at length - 4. A segment shorter than n
                // gives a negative offset, and the test is then false.
                if (lastPathSegment.endsWith(".adts") || lastPathSegment.endsWith(".aac")) {
                    extensionMimeType = 2;
                } else if (lastPathSegment.endsWith(".amr")) {
                    extensionMimeType = 3;
                } else if (lastPathSegment.endsWith(".flac")) {
                    extensionMimeType = 4;
                } else if (lastPathSegment.endsWith(".flv")) {
                    extensionMimeType = 5;
                } else if (lastPathSegment.endsWith(".mid") || lastPathSegment.endsWith(".midi")
                        || lastPathSegment.endsWith(".smf")) {
                    extensionMimeType = 15;
                } else if (lastPathSegment.startsWith(".mk", lastPathSegment.length() - 4)
                        || lastPathSegment.endsWith(".webm")) {
                    extensionMimeType = 6;
                } else if (lastPathSegment.endsWith(".mp3")) {
                    extensionMimeType = 7;
                } else if (lastPathSegment.endsWith(".mp4")
                        || lastPathSegment.startsWith(".m4", lastPathSegment.length() - 4)
                        || lastPathSegment.startsWith(".mp4", lastPathSegment.length() - 5)
                        || lastPathSegment.startsWith(".cmf", lastPathSegment.length() - 5)) {
                    // Example: "clip.m4a" fails endsWith(".mp4"), but ".m4" starts at length 8
                    // minus 4, so the code is 8.
                    extensionMimeType = 8;
                } else if (lastPathSegment.startsWith(".og", lastPathSegment.length() - 4)
                        || lastPathSegment.endsWith(".opus")) {
                    extensionMimeType = 9;
                } else if (lastPathSegment.endsWith(".ps") || lastPathSegment.endsWith(".mpeg")
                        || lastPathSegment.endsWith(".mpg") || lastPathSegment.endsWith(".m2p")) {
                    extensionMimeType = 10;
                } else if (lastPathSegment.endsWith(".ts")
                        || lastPathSegment.startsWith(".ts", lastPathSegment.length() - 4)) {
                    extensionMimeType = 11;
                } else if (lastPathSegment.endsWith(".wav") || lastPathSegment.endsWith(".wave")) {
                    extensionMimeType = 12;
                } else if (lastPathSegment.endsWith(".vtt") || lastPathSegment.endsWith(".webvtt")) {
                    extensionMimeType = 13;
                } else if (lastPathSegment.endsWith(".jpg") || lastPathSegment.endsWith(".jpeg")) {
                    extensionMimeType = 14;
                } else if (lastPathSegment.endsWith(".avi")) {
                    extensionMimeType = 16;
                } else if (lastPathSegment.endsWith(".png")) {
                    extensionMimeType = 17;
                } else if (lastPathSegment.endsWith(".webp")) {
                    extensionMimeType = 18;
                } else if (lastPathSegment.endsWith(".bmp") || lastPathSegment.endsWith(".dib")) {
                    extensionMimeType = 19;
                } else if (lastPathSegment.endsWith(".heic")) {
                    extensionMimeType = 20;
                } else {
                    // Unlisted extensions, including upper-case ones such as .MP4, leave no
                    // extension pick.
                    extensionMimeType = -1;
                }
            }
        } else {
            extensionMimeType = -1;
        }
        // Skipped when the extension code equals the header's code, so the same extractor is not
        // added twice. For example, Content-Type video/mp4 with "a.mp4" adds code 8 only once.
        if (extensionMimeType != -1 && extensionMimeType != mimeType) {
            addExtractor(extensionMimeType, arrayList);
        }
        for (int i : defaultOrder) {
            if (!(i == mimeType || i == extensionMimeType)) {
                addExtractor(i, arrayList);
            }
        }
        Extractor[] extractorArr = new Extractor[arrayList.size()];
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            extractorArr[i2] = (Extractor) arrayList.get(i2);
        }
        return extractorArr;
    }

    /**
     * Appends the extractor or extractors for one format code. Most cases build one new instance,
     * code 8 appends FragmentedMp4Extractor before Mp4Extractor, and code 13 or an unknown code
     * appends nothing.
     */
    public final void addExtractor(int i, List list) {
        Object instance;
        switch (i) {
            case 0:
                instance = new Ac3Extractor();
                list.add(instance);
                return;
            case 1:
                instance = new Ac4Extractor();
                list.add(instance);
                return;
            case 2:
                instance = new AdtsExtractor(0);
                list.add(instance);
                return;
            case 3:
                instance = new AmrExtractor(0);
                list.add(instance);
                return;
            case 4:
                // Prefers the extractor from flacFactory and falls back to the built-in
                // FlacExtractor when it returns null.
                Extractor extractor = flacFactory.create(0);
                if (extractor != null) {
                    list.add(extractor);
                    return;
                } else {
                    instance = new FlacExtractor(0);
                    list.add(instance);
                    return;
                }
            case 5:
                instance = new FlvExtractor();
                list.add(instance);
                return;
            case 6:
                instance = new MatroskaExtractor(0);
                list.add(instance);
                return;
            case 7:
                instance = new Mp3Extractor(0);
                list.add(instance);
                return;
            case 8:
                list.add(new FragmentedMp4Extractor(0, null));
                instance = new Mp4Extractor(0);
                list.add(instance);
                return;
            case 9:
                instance = new OggExtractor();
                list.add(instance);
                return;
            case 10:
                instance = new MpegPsExtractor();
                list.add(instance);
                return;
            case 11:
                // Lazy default, set once and then shared by later TS extractors from this factory.
                if (tsSubtitleFormats == null) {
                    tsSubtitleFormats = ImmutableList.of();
                }
                // Each TS extractor gets its own new TimestampAdjuster starting at 0.
                list.add(new TsExtractor(1, new TimestampAdjuster(0L), new TsPayloadReaderFactory(0, tsSubtitleFormats), 112800));
                return;
            case 12:
                instance = new WavExtractor();
                list.add(instance);
                return;
            case 14:
                instance = new JpegExtractor(0);
                list.add(instance);
                return;
            case 15:
                // MIDI has no built-in fallback, so if midiFactory yields null, code 15 adds
                // nothing.
                Extractor extractor2 = midiFactory.create();
                if (extractor2 != null) {
                    list.add(extractor2);
                }
                return;
            case 16:
                instance = new AviExtractor();
                list.add(instance);
                return;
            case 17:
                instance = new PngExtractor();
                list.add(instance);
                return;
            case 18:
                instance = new WebpSniffer();
                list.add(instance);
                return;
            case 19:
                instance = new BmpExtractor();
                list.add(instance);
                return;
            case 20:
                instance = new HeifSniffingExtractor();
                list.add(instance);
                return;
            default:
                return;
        }
    }
}
