/*
 * Contract for turning an error of type T into a displayable message.
 */
package es.sytara.bisite.tallazo.network.retrofit;

public interface IErrorMessageDeterminer<T> {
    String getErrorMessage(T e, boolean isPullToRefresh);
}
