/*
 * Supplier that, on each get, obtains a RequestHandler from its provider and wraps it in a new
 * RequestHandlerWrapper.
 */
package app.ads4;

public final class RequestProvider implements Supplier {
  public final Provider2 provider;

  public RequestProvider(Provider2 provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    RequestHandler delegate = (RequestHandler) provider.get();
    return new RequestHandlerWrapper(delegate);
  }
}
