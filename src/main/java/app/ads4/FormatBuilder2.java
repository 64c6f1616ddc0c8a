/*
 * Accumulates optional media metadata in nullable fields: text fields, cover art with its picture
 * type, and integer properties. build then hands the builder to FormatData. A builder starts empty
 * or as a field-by-field copy of an existing FormatData. Setters overwrite one field and return
 * the builder for chaining, while mergeFrom overlays only the non-null fields of another
 * FormatData. Cover art is the one field with a rule: setCoverArt uses the picture type to decide
 * whether to replace art already present.
 */
package app.ads4;

public final class FormatBuilder2 {
    /**
     * Every field is a nullable reference; null means the property is unset, and mergeFrom treats
     * a null source field as absent rather than as a value to copy.
     */
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence author;
    public CharSequence artist;
    public CharSequence album;
    public byte[] coverArt;
    /**
     * pictureType is set only together with coverArt, by setCoverArt, mergeFrom or the copying
     * constructor.
     */
    public Integer pictureType;
    public Integer bitrate;
    public Integer sampleRate;
    public Integer channels;
    public Boolean explicit;
    public Integer trackNumber;
    public Integer discNumber;
    public Integer year;
    public Integer durationSeconds;
    public Integer genreCode;
    public Integer totalTracks;
    public CharSequence comment;
    public CharSequence lyrics;
    public CharSequence copyright;
    public CharSequence encoder;
    public CharSequence composer;
    public Integer rating;

    /**
     * Creates a builder with every field null.
     */
    public FormatBuilder2() {}

    /**
     * Copies each field of formatData as is. coverArt is shared by reference here, unlike
     * mergeFrom and setCoverArt, which clone it. secondTrackNumber is not read, and neither is the
     * Placeholder9 argument.
     */
    public FormatBuilder2(FormatData formatData, Placeholder9 unused) {
        title = formatData.title;
        subtitle = formatData.subtitle;
        author = formatData.author;
        artist = formatData.artist;
        album = formatData.album;
        coverArt = formatData.coverArt;
        pictureType = formatData.pictureType;
        bitrate = formatData.bitrate;
        sampleRate = formatData.sampleRate;
        channels = formatData.channels;
        explicit = formatData.explicit;
        trackNumber = formatData.trackNumber;
        discNumber = formatData.discNumber;
        year = formatData.year;
        durationSeconds = formatData.durationSeconds;
        genreCode = formatData.genreCode;
        totalTracks = formatData.totalTracks;
        comment = formatData.comment;
        lyrics = formatData.lyrics;
        copyright = formatData.copyright;
        encoder = formatData.encoder;
        composer = formatData.composer;
        rating = formatData.rating;
    }

    /**
     * The static getters read the named field of the given builder directly and return null when
     * it is unset; a null builder throws NullPointerException.
     */
    public static CharSequence getCopyright(FormatBuilder2 builder) {
        return builder.copyright;
    }

    public static CharSequence getTitle(FormatBuilder2 builder) {
        return builder.title;
    }

    public static Integer getBitrate(FormatBuilder2 builder) {
        return builder.bitrate;
    }

    public static Integer getDurationSeconds(FormatBuilder2 builder) {
        return builder.durationSeconds;
    }

    public static Integer getSampleRate(FormatBuilder2 builder) {
        return builder.sampleRate;
    }

    public static CharSequence getEncoder(FormatBuilder2 builder) {
        return builder.encoder;
    }

    public static Integer getDiscNumber(FormatBuilder2 builder) {
        return builder.discNumber;
    }

    public static Integer getRating(FormatBuilder2 builder) {
        return builder.rating;
    }

    public static Integer getYear(FormatBuilder2 builder) {
        return builder.year;
    }

    public static CharSequence getComposer(FormatBuilder2 builder) {
        return builder.composer;
    }

    public static Integer getGenreCode(FormatBuilder2 builder) {
        return builder.genreCode;
    }

    public static CharSequence getLyrics(FormatBuilder2 builder) {
        return builder.lyrics;
    }

    public static CharSequence getAuthor(FormatBuilder2 builder) {
        return builder.author;
    }

    public static CharSequence getSubtitle(FormatBuilder2 builder) {
        return builder.subtitle;
    }

    public static Integer getTrackNumber(FormatBuilder2 builder) {
        return builder.trackNumber;
    }

    public static Integer getTotalTracks(FormatBuilder2 builder) {
        return builder.totalTracks;
    }

    public static CharSequence getArtist(FormatBuilder2 builder) {
        return builder.artist;
    }

    public static Boolean isExplicit(FormatBuilder2 builder) {
        return builder.explicit;
    }

    public static CharSequence getAlbum(FormatBuilder2 builder) {
        return builder.album;
    }

    public static Integer getChannels(FormatBuilder2 builder) {
        return builder.channels;
    }

    public static CharSequence getComment(FormatBuilder2 builder) {
        return builder.comment;
    }

    public static byte[] getCoverArt(FormatBuilder2 builder) {
        return builder.coverArt;
    }

    public static Integer getPictureType(FormatBuilder2 builder) {
        return builder.pictureType;
    }

    /**
     * Each setter stores its argument unchecked and returns this so calls can be chained; passing
     * null clears the field.
     */
    public final FormatBuilder2 setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public final FormatBuilder2 setDurationSeconds(Integer durationSeconds) {
        this.durationSeconds = durationSeconds;
        return this;
    }

    public final FormatBuilder2 setComposer(CharSequence composerName) {
        this.composer = composerName;
        return this;
    }

    public final FormatBuilder2 setDiscNumber(Integer discNumber) {
        this.discNumber = discNumber;
        return this;
    }

    public final FormatBuilder2 setEncoder(CharSequence encoder) {
        this.encoder = encoder;
        return this;
    }

    public final FormatBuilder2 setYear(Integer year) {
        this.year = year;
        return this;
    }

    public final FormatBuilder2 setGenreCode(Integer genreCode) {
        this.genreCode = genreCode;
        return this;
    }

    public final FormatBuilder2 setTrackNumber(Integer trackNumber) {
        this.trackNumber = trackNumber;
        return this;
    }

    public final FormatBuilder2 setTotalTracks(Integer totalTracks) {
        this.totalTracks = totalTracks;
        return this;
    }

    public final FormatBuilder2 setComment(CharSequence comment) {
        this.comment = comment;
        return this;
    }

    public final FormatBuilder2 setSampleRate(Integer sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public final FormatBuilder2 setBitrate(Integer bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    /**
     * Passes this builder and a null second argument to the FormatData constructor; the builder's
     * own fields are neither copied nor reset here.
     */
    public final FormatData build() {
        return new FormatData(this, null);
    }

    public final FormatBuilder2 setAlbum(CharSequence album) {
        this.album = album;
        return this;
    }

    public final FormatBuilder2 setLyrics(CharSequence lyrics) {
        this.lyrics = lyrics;
        return this;
    }

    public final FormatBuilder2 setCopyright(CharSequence copyrightText) {
        this.copyright = copyrightText;
        return this;
    }

    /**
     * Overlays source onto this builder field by field and leaves a field untouched wherever
     * source holds null; a null source changes nothing.
     */
    public final FormatBuilder2 mergeFrom(FormatData source) {
        if (source == null) return this;

        if (source.title != null) this.title = source.title;
        if (source.subtitle != null) this.subtitle = source.subtitle;
        if (source.author != null) this.author = source.author;
        if (source.artist != null) this.artist = source.artist;
        if (source.album != null) this.album = source.album;
        // The art is cloned, so later writes to the source array do not reach this builder.
        // pictureType is carried along with it even when null, and setCoverArt's type-3 rule does
        // not apply on this path.
        if (source.coverArt != null) {
            Integer type = source.pictureType;
            this.coverArt = source.coverArt.clone();
            this.pictureType = type;
        }
        if (source.bitrate != null) this.bitrate = source.bitrate;
        if (source.sampleRate != null) this.sampleRate = source.sampleRate;
        if (source.channels != null) this.channels = source.channels;
        if (source.explicit != null) this.explicit = source.explicit;
        // secondTrackNumber is applied first, so trackNumber on the next line overwrites it when
        // both are set: 7 and 3 give 3, while 7 and null give 7.
        if (source.secondTrackNumber != null) this.trackNumber = source.secondTrackNumber;
        if (source.trackNumber != null) this.trackNumber = source.trackNumber;
        if (source.discNumber != null) this.discNumber = source.discNumber;
        if (source.year != null) this.year = source.year;
        if (source.durationSeconds != null) this.durationSeconds = source.durationSeconds;
        if (source.genreCode != null) this.genreCode = source.genreCode;
        if (source.totalTracks != null) this.totalTracks = source.totalTracks;
        if (source.comment != null) this.comment = source.comment;
        if (source.lyrics != null) this.lyrics = source.lyrics;
        if (source.copyright != null) this.copyright = source.copyright;
        if (source.encoder != null) this.encoder = source.encoder;
        if (source.composer != null) this.composer = source.composer;
        if (source.rating != null) this.rating = source.rating;

        return this;
    }

    /**
     * Replaces the art when none is stored, when the new type is 3, or when the stored type is not
     * 3. A stored type 3 with new type 6 is skipped. A stored type 6 with new type 3, or stored 6
     * with new 4, clones and stores the array with its type. When the condition holds, a null
     * array throws NullPointerException at clone.
     */
    public final FormatBuilder2 setCoverArt(byte[] coverArt, int pictureType) {
        // Existing type-3 art is only replaced by new type-3 art.
        if (this.coverArt == null || Util.areEqual(Integer.valueOf(pictureType), 3) || !Util.areEqual(this.pictureType, 3)) {
            this.coverArt = coverArt.clone();
            this.pictureType = Integer.valueOf(pictureType);
        }
        return this;
    }

    public final FormatBuilder2 setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public final FormatBuilder2 setArtist(CharSequence artist) {
        this.artist = artist;
        return this;
    }

    public final FormatBuilder2 setAuthor(CharSequence author) {
        this.author = author;
        return this;
    }
}
