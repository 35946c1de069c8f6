/*
 * Request callback that reports either a decoded T or a server error type.
 */
package com.raltanor.networks.listeners;

import com.raltanor.networks.ServerErrorTypes;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 自定义请求回调
 */
public abstract class BaseReqListener<T> {
    public abstract void onSuccess(T t);

    public abstract void onFail(ServerErrorTypes serverErrorTypes);

    public final Class<T> getResponseClass() {
        Type superclass = getClass().getGenericSuperclass();
        // Reads T from the direct subclass declaration: a class extending BaseReqListener<User>
        // yields User.class.
        return (Class<T>) ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

}
