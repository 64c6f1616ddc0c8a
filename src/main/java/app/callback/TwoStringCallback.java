/*
 * Callback contract that delivers a pair of strings through its single method.
 */
package app.callback;

public interface  TwoStringCallback {

        void onStrings(String value1, String value2);

}
