package com.syrino.android.data.json;

import java.io.Serializable;

/**
 * Base of the JSON data classes that the server sends and Gson fills. Written in Java so that the
 * callers may read isEmpty both as a call and as a property.
 */
public abstract class JsonData implements Serializable
{
    public abstract boolean isEmpty();

    public boolean isNotEmpty()
    {
        return !isEmpty();
    }
}
