package io.bhex.baselib.network.listener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callbacks of one request, all run on the main thread: onBefore, then onSuccess or onError,
 * then onFinish. The reply is parsed into the type argument T of the (anonymous) subclass.
 */
public class SimpleResponseListener<T> {

    public void onBefore() {
    }

    public void onSuccess(T response) {
    }

    public void onError(Throwable error) {
    }

    public void onFinish() {
    }

    /** The type argument given to SimpleResponseListener by the class of this listener. */
    public Type getResponseType() {
        Class<?> c = getClass();
        while (c != null && c != SimpleResponseListener.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == SimpleResponseListener.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        return String.class;
    }
}
