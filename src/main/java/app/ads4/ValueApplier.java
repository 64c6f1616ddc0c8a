package app.ads4;

/** Passes a stored string to a {@link ReportListener}. */
public final class ValueApplier implements ResultConsumer {
  public final String value;

  public ValueApplier(String value) {
    this.value = value;
  }

  @Override
  public void apply(Object target) {
    ((ReportListener) target).setRequestId(value);
  }
}
