/*
 * Holds one shared, preconfigured Jackson mapper and two helpers: one turns JSON text into a model
 * instance and the other turns a model back into JSON. The mapper is built once when the class
 * loads and is configured fully in its constructor, so getObjectMapper hands the same ready
 * instance to every caller.
 */
package com.http.network.task;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

/**
 * The app's one JSON mapper: maps the fields of the models (not their getters/setters), leaves
 * out nulls and ignores unknown properties.
 */
public class ObjectMapperFactory extends ObjectMapper {
    private static final ObjectMapperFactory MAPPER = new ObjectMapperFactory();

    private ObjectMapperFactory() {
        // Order matters: the first call turns off detection of every accessor and the second turns
        // fields of any visibility back on. Getters such as ResponseWork.isSuccess() therefore add
        // no success property, and transient fields end up with no accessor at all.
        setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        // With NON_NULL, a model whose message is null produces JSON without a message key.
        setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Keys in the JSON with no matching field are skipped instead of raising an error.
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // A model with no mapped fields is written as {} rather than failing.
        configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }

    public static ObjectMapperFactory getObjectMapper() {
        return MAPPER;
    }

    public <T> T json2Model(String json, Class<T> cls) throws IOException {
        return readValue(json, cls);
    }

    public String model2JsonStr(Object model) {
        try {
            return writeValueAsString(model);
        } catch (JsonProcessingException e) {
            // Wraps the checked exception as unchecked, so callers need no try block; json2Model
            // instead passes IOException on.
            throw new IllegalArgumentException(e);
        }
    }
}
