/* Stand-in for OkGo's Response (com.lzy.okgo), written for this project. */
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
