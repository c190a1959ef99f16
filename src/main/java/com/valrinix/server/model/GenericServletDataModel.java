package com.valrinix.server.model;

import java.lang.reflect.Type;

/**
 * Callers of getListType or getFileName must handle null from this model.
 */
public final class GenericServletDataModel extends ServletDataModel {

    // no list type or file name for this model
    @Override
    public Type getListType() {
        return null;
    }

    @Override
    public String getFileName() {
        return null;
    }
}
