/*
 * Extends the shared GetMainBean and hooks into Gson through @JsonAdapter. The factory reads the
 * JSON with Gson's ordinary adapter and then copies the parent's getLed() value into the public
 * led field.
 */
package com.bralevo.data.bean;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 淘宝商城首页（同 com.nornero.bean.GetMainBean，同一接口）：公告 led 另作公开字段
 */
@JsonAdapter(GetMainBean.Reader.class)
public class GetMainBean extends com.nornero.bean.GetMainBean {
    /**
     * Because the field is transient, Gson's reflective adapter neither reads nor writes led, so
     * it is set only by the factory after parsing.
     */
    public transient String led;

    /** 按父类读取，再取出公告 */
    static class Reader implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would
            // otherwise use, and calling it cannot recurse back into this factory.
            final TypeAdapter<T> fields = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    fields.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    T bean = fields.read(in);
                    // A JSON null gives a null bean, which is returned untouched.
                    if (bean != null) ((GetMainBean) bean).led = ((GetMainBean) bean).getLed();
                    return bean;
                }
            };
        }
    }
}
