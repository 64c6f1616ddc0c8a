/*
 * Serializable record of a stream source: label, identifier, description, enabled flag, keyword
 * and excluded-keyword lists, plus an optional category and tagline. The six-argument constructor
 * leaves category and tagline null, and the eight-argument one sets them. Getters return the
 * stored lists as they are, so callers share them.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class StreamSource implements Serializable {
    public String label;
    public boolean enabled;
    public String identifier;
    public String description;
    /**
     * For serialization to succeed, the list objects assigned here and to excludedKeywords must
     * themselves be serializable.
     */
    public List<String> keywords;
    public List<String> excludedKeywords;
    public String tagline;
    public String category;

    public StreamSource(String label, boolean enabled, String identifier, String description, List<String> keywords, List<String> excludedKeywords) {
        this.label = label;
        this.enabled = enabled;
        this.identifier = identifier;
        this.description = description;
        this.keywords = keywords;
        this.excludedKeywords = excludedKeywords;
    }

    /**
     * Parameter order is category then tagline; both are Strings, so swapping the arguments still
     * compiles.
     */
    public StreamSource(String label, boolean enabled, String identifier, String description, List<String> keywords, List<String> excludedKeywords, String category, String tagline) {
        this.label = label;
        this.enabled = enabled;
        this.identifier = identifier;
        this.description = description;
        this.keywords = keywords;
        this.excludedKeywords = excludedKeywords;
        this.tagline = tagline;
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getExcludedKeywords() {
        return excludedKeywords;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getLabel() {
        return label;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getCategory() {
        return category;
    }

    public String getTagline() {
        return tagline;
    }
}
