/*
 * Single-method callback that receives one untyped event object.
 */
package app.ads4;

public interface Acceptor {
   void accept(Object event);
}
