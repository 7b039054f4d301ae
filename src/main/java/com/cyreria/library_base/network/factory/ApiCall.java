package com.cyreria.library_base.network.factory;

/**
 * Result type of LoginApi's deprecated userLogin/userRegister, which nothing calls.
 */
public interface ApiCall<T> {
}
