/*
 * Immutable value holder for an ad request's title, category and URL. The constructor copies the
 * builder's three public fields through the builder's static readers, so the request keeps
 * whatever the builder held when build was called, nulls included.
 */
package app.ads6;

public final class AdRequest {
  public final String title;
  public final String category;
  public final String url;

  public AdRequest(Builder builder) {
    this.title = Builder.readTitle(builder);
    this.url = Builder.readUrl(builder);
    this.category = Builder.readCategory(builder);
  }

  public String getTitle() {
    return title;
  }

  public String getCategory() {
    return category;
  }

  public String getUrl() {
    return url;
  }

  public static final class Builder {
    public String title;
    public String category;
    public String url;

    public AdRequest build() {
      return new AdRequest(this);
    }

    public static String readTitle(Builder builder) {
      return builder.title;
    }

    public static String readCategory(Builder builder) {
      return builder.category;
    }

    public static String readUrl(Builder builder) {
      return builder.url;
    }
  }
}
