/*
 * OkGo callback that parses an OkHttp response body as JSON, through Convert, into the type
 * argument that its concrete subclass declares.
 */
package com.talbedor.daojiashop.fileokgocallback;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.talbedor.daojiashop.fileokgo.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ActiveAndCommCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        T t = null;
        ResponseBody rBody = response.body();
        if (rBody == null) {
            return t;
        } else {
            // Reads the type argument from the direct superclass of the runtime class, so this
            // works only for subclasses such as new ActiveAndCommCallback<LzyResponse<X>>() {}; a
            // plain argument like String fails the check below.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if (!(type instanceof ParameterizedType)) {
                throw new IllegalStateException("没有填写泛型参数");
            }
            t = Convert.fromJson(new JsonReader(rBody.charStream()), type);
            // A null parse result closes the response before throwing, so the caller sees an error
            // and not a null value.
            if (t == null) {
                response.close();
                throw new IllegalStateException("服务端接口错误");
            }
            response.close();
        }
        return t;
    }
}
