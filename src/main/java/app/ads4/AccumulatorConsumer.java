/*
 * Consumer that casts each accepted report to ReportSink and records the captured context and the
 * two strings on it.
 */
package app.ads4;

public final class AccumulatorConsumer implements Consumer {

  public final RequestContext context;
  public final String v1;
  public final String v2;

  public AccumulatorConsumer(RequestContext context, String v1, String v2) {
    this.context = context;
    this.v1 = v1;
    this.v2 = v2;
  }

  @Override
  public void accept(Object report) {
    ((ReportSink) report).record(context, v1, v2);
  }
}
