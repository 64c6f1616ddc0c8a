package app.ads4;

/** Holds a {@link ServiceImpl}. */
public final class ServiceHolder4 {

  public final ServiceImpl service;

  public ServiceHolder4(ServiceImpl service) {
    this.service = service;
  }
}
