package com.ixdavia.app;

/**
 * Result callback of JsonTask: onSuccess with the response, or onFailure with what went wrong.
 */
public interface OnEventListener<T> {
    void onSuccess(T object);

    void onFailure(Exception e);
}
