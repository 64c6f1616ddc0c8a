/*
 * Evaluates audience filter conditions against string and numeric values. Each evaluator returns a
 * Boolean, and null means the filter could not be evaluated, as opposed to false. For strings,
 * evaluateStringFilter checks the filter, brings the expression and list to the case being
 * matched, then hands off to matchString. For numbers, the typed entry points convert their input
 * to BigDecimal and call evaluateNumeric with a tolerance. Subclasses supply negation, support and
 * type, and applyNegation flips a result while keeping null unchanged.
 */
package app.measurement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.analytics.NumberFilter;
import app.analytics.StringFilter;
import api.client.OO00_2;

public abstract class AudienceFilter {

  public final String name;
  public final int type;
  public Boolean resultBoolean;
  public Long resultLong;
  public Boolean cachedBoolean;
  public Long cachedLong;

  public abstract boolean isNegated();

  public abstract boolean isSupported();

  public abstract int getType();

  public AudienceFilter(String name, int type) {
    this.name = name;
    this.type = type;
  }

  /**
   * Null stays null so an unknown result is never turned into a match by negation.
   */
  public static Boolean applyNegation(Boolean result, boolean negated) {
    if (result == null) {
      return null;
    }
    return negated ? !result.booleanValue() : result;
  }

  public static Boolean matchString(
      String value,
      int matchType,
      boolean matchCaseSensitively,
      String targetValue,
      List operandValues,
      String regexString,
      AppLogger logger) {
    // Type 7 (in-list) needs a non-empty operand list, and every other type needs a target value;
    // otherwise the result is unknown.
    if (matchType == 7) {
      if (operandValues == null || operandValues.isEmpty()) {
        return null;
      }
    } else if (targetValue == null) {
      return null;
    }

    // The regex type (2) is left as is because it gets case-insensitive flags on the pattern
    // instead. For the other types, callers pass targets already uppercased, so "Abc" starts with
    // "ab" becomes "ABC" against "AB", which is true.
    if (!matchCaseSensitively && matchType != 2) {
      value = value.toUpperCase(Locale.ENGLISH);
    }

    // Shifted by one, so case 1 is match type 2 (regex) and case 6 is type 7 (in-list). Type 1 and
    // unknown types fall to null.
    switch (matchType - 1) {
      case 1:
        if (regexString != null) {
          try {
            return Pattern.compile(regexString, !matchCaseSensitively ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0).matcher(value).matches();
          } catch (PatternSyntaxException e) {
            if (logger != null) {
              logger.getWarnLogger().log("Invalid regular expression in REGEXP audience filter. expression", regexString);
            }
            return null;
          }
        }
        return null;
      case 2:
        return value.startsWith(targetValue);
      case 3:
        return value.endsWith(targetValue);
      case 4:
        return value.contains(targetValue);
      case 5:
        return value.equals(targetValue);
      case 6:
        if (operandValues == null) {
          return null;
        }
        return operandValues.contains(value);
      default:
        return null;
    }
  }

  /**
   * Comparison types are 2 for less than, 3 for greater than, 4 for equals within a tolerance and
   * 5 for an inclusive between. A missing type or type 1 gives null.
   */
  public static Boolean evaluateNumeric(BigDecimal value, NumberFilter filter, double epsilon) {
    int operationType;
    BigDecimal lowerNumber;
    BigDecimal upperNumber;
    BigDecimal targetNumber;
    OO00_2.OOO(filter);

    // Between needs both bounds, while the other types need the single comparison value.
    if (filter.hasComparisonType() && filter.getComparisonType() != 1) {
      if (filter.getComparisonType() == 5) {
        if (!filter.hasMinComparisonValue() || !filter.hasMaxComparisonValue()) {
          return null;
        }
      } else if (!filter.hasComparisonValue()) {
        return null;
      }
      operationType = filter.getComparisonType();
      if (filter.getComparisonType() == 5) {
        if (MeasurementPayloadHelper.isNumeric(filter.getMinComparisonValue())
            && MeasurementPayloadHelper.isNumeric(filter.getMaxComparisonValue())) {
          try {
            BigDecimal bigDecimalA = new BigDecimal(filter.getMinComparisonValue());
            BigDecimal bigDecimalB = new BigDecimal(filter.getMaxComparisonValue());
            lowerNumber = bigDecimalA;
            upperNumber = bigDecimalB;
            targetNumber = null;
          } catch (NumberFormatException ignored) {
            return null;
          }
        } else {
          return null;
        }
      } else {
        if (!MeasurementPayloadHelper.isNumeric(filter.getComparisonValue())) {
          return null;
        }
        try {
          BigDecimal bigDecimalC = new BigDecimal(filter.getComparisonValue());
          lowerNumber = null;
          upperNumber = null;
          targetNumber = bigDecimalC;
        } catch (NumberFormatException ignored) {
          return null;
        }
      }

      if ((operationType == 5) && (lowerNumber == null)) {
        return null;
      }
      if ((operationType != 5) && (targetNumber == null)) {
        return null;
      }

      switch (operationType - 1) {
        case 1:
          if (targetNumber != null) {
            return value.compareTo(targetNumber) < 0;
          }
          return null;
        case 2:
          if (targetNumber != null) {
            return value.compareTo(targetNumber) > 0;
          }
          return null;
        case 3:
          if (targetNumber == null) {
            return null;
          }
          // With a non-zero epsilon, equality means strictly inside target ± 2·epsilon. For
          // example, evaluateDouble(1.0) uses ulp(1.0) ≈ 2.22e-16, so it accepts values within
          // about 4.44e-16 of the target. A zero epsilon requires compareTo == 0, which ignores
          // scale, so 1.0 equals 1.00.
          if ((epsilon != 0.0D) ? !(
              value.compareTo(targetNumber.subtract(new BigDecimal(epsilon).multiply(new BigDecimal(2))))
              > 0
              && value.compareTo(targetNumber.add(new BigDecimal(epsilon).multiply(new BigDecimal(2))))
              < 0
          )
              : value.compareTo(targetNumber) != 0) {
            return false;
          }
          return true;
        case 4:
          if (lowerNumber == null) return null;
          // Both bounds are inclusive: 5 is between 5 and 10.
          return value.compareTo(lowerNumber) >= 0
              && value.compareTo(upperNumber) <= 0;
        default:
          return null;
      }
    }
    return null;
  }

  public static Boolean evaluateNumericString(String value, NumberFilter filter) {
    if (!MeasurementPayloadHelper.isNumeric(value)) {
      return null;
    }
    try {
      // String input is compared exactly, with no tolerance.
      return evaluateNumeric(new BigDecimal(value), filter, 0.0d);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public static Boolean evaluateDouble(double value, NumberFilter filter) {
    // new BigDecimal(double) throws NumberFormatException for NaN or infinity, which becomes an
    // unknown result.
    try {
      return evaluateNumeric(new BigDecimal(value), filter, Math.ulp(value));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public static Boolean evaluateLong(long value, NumberFilter filter) {
    try {
      return evaluateNumeric(new BigDecimal(value), filter, 0.0d);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public static Boolean evaluateStringFilter(String value, StringFilter filter, AppLogger logger) {
    int type;
    boolean caseSensitive;
    String targetValue;
    List operandValues;

    OO00_2.OOO(filter);
    if (value == null) {
      return null;
    }

    // Type 1 or a missing match type cannot be evaluated, and the same goes for a missing
    // expression or an empty list for type 7.
    if (!filter.hasMatchType() || filter.getMatchType() == 1) {
      return null;
    }
    if (filter.getMatchType() == 7) {
      if (filter.getExpressionListCount() == 0) {
        return null;
      }
    } else if (!filter.hasExpression()) {
      return null;
    }

    type = filter.getMatchType();
    caseSensitive = filter.getCaseSensitive();
    // For case-insensitive matching, the target is uppercased to mirror the value. Regex and
    // in-list are the exceptions: regex relies on pattern flags, and in-list uses the separately
    // uppercased list below.
    if (caseSensitive || type == 2 || type == 7) {
      targetValue = filter.getExpression();
    } else {
      targetValue = filter.getExpression().toUpperCase(Locale.ENGLISH);
    }

    if (filter.getExpressionListCount() != 0) {
      operandValues = filter.getExpressionList();
      if (!caseSensitive) {
        ArrayList transformed = new ArrayList(operandValues.size());
        for (String item : (List<String>) operandValues) {
          transformed.add(item.toUpperCase(Locale.ENGLISH));
        }
        operandValues = Collections.unmodifiableList(transformed);
      }
    } else {
      operandValues = null;
    }

    // Only the regex type takes the expression as a pattern, and it keeps its original case.
    String regexString = (type == 2) ? targetValue : null;

    return matchString(value, type, caseSensitive, targetValue, operandValues, regexString, logger);
  }
}
