/*
 * Wraps Retrofit's stock RxJava 1 adapter. get asks the stock factory for an adapter and wraps any
 * adapter it returns. adapt lets the stock adapter build the Observable, then replaces any error
 * it emits with a RetrofitException from asRetrofitException. Each wrapper keeps the Retrofit
 * instance, so an HTTP failure can later convert its error body.
 */
package es.sytara.bisite.tallazo.ebm_api.utils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Func1;

/**
 * RxJava 1 call adapter whose Observables fail with a {@link RetrofitException} instead of the
 * raw HttpException or IOException, so subscribers can tell network errors from API errors.
 */
public final class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * The stock factory decides which return types are supported. This class only changes how
     * errors are reported.
     */
    private final RxJavaCallAdapterFactory original = RxJavaCallAdapterFactory.create();

    private RxErrorHandlingCallAdapterFactory() {
    }

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A null result means the stock factory does not handle this return type. Returning null
        // as well lets Retrofit try the next registered factory.
        CallAdapter<?, ?> wrapped = original.get(returnType, annotations, retrofit);
        return wrapped == null ? null : new RxCallAdapterWrapper<>(retrofit, wrapped);
    }

    private static final class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> wrapped;

        @SuppressWarnings("unchecked")
        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<?, ?> wrapped) {
            this.retrofit = retrofit;
            // The unchecked cast only fixes the type parameter R. The wrapper hands the same Call
            // on to the stock adapter's adapt.
            this.wrapped = (CallAdapter<R, ?>) wrapped;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object adapt(Call<R> call) {
            Object adapted = wrapped.adapt(call);
            // The services only return Observables; anything else is passed on as it is.
            if (!(adapted instanceof Observable)) {
                return adapted;
            }
            // onErrorResumeNext only replaces the error signal. Items emitted before the error
            // still reach subscribers unchanged.
            return ((Observable<Object>) adapted).onErrorResumeNext(new Func1<Throwable, Observable<Object>>() {
                @Override
                public Observable<Object> call(Throwable throwable) {
                    return Observable.error(asRetrofitException(throwable));
                }
            });
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            // HttpException is checked first because it carries the non-2xx Response that becomes
            // an HTTP-kind error. Any other IOException is classed as network, and everything else
            // as unexpected.
            if (throwable instanceof HttpException) {
                return RetrofitException.httpError(((HttpException) throwable).response(), retrofit, throwable);
            }
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable);
            }
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
