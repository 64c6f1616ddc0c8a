/*
 * Read-only List<AdFormat> view over a list of raw ints that converts each element only when it is
 * read, so later changes to rawValues show through.
 */
package app.ads4;

import java.util.AbstractList;
import java.util.List;

/** Lazy {@link java.util.AbstractList} adapter over a raw int list of AdFormat values. */
public final class AdFormatList extends AbstractList<AdFormat> {
  public final List<Integer> rawValues;
  public final AdFormatMapper formatMapper;

  public AdFormatList(List<Integer> rawValues, AdFormatMapper formatMapper) {
    this.rawValues = rawValues;
    this.formatMapper = formatMapper;
  }

  @Override
  public AdFormat get(int index) {
    // When fromValue returns null, the element reads as AD_FORMAT_TYPE_UNSPECIFIED, so get never
    // returns null.
    AdFormat value = AdFormat.fromValue(rawValues.get(index));
    if (value == null) {
      return AdFormat.AD_FORMAT_TYPE_UNSPECIFIED;
    }
    return value;
  }

  @Override
  public int size() {
    return rawValues.size();
  }
}
